// Stand-in for the MSA OAID SDK's JLibrary: the real one loads the SDK's native library; there is
// none on this host.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {

    public static void InitEntry(Context context) {
    }
}
