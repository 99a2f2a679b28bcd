// Stand-in for the GDT ad SDK's GDTAdSdk: init; the stand-in's placeholder ads need no set-up.
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTAdSdk {
    public static void init(Context context, String appId) {
    }
}
