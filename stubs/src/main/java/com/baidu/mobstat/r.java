// Stand-in for Baidu Mobile Stats' StatService, under the name its callers use: keeps the channel
// and whether stats were started; nothing is sent anywhere.
package com.baidu.mobstat;

import android.content.Context;

public class r {

    private static String channel;
    private static boolean started;

    /** setAppChannel(context, channel, withActivity) */
    public static void c(Context context, String appChannel, boolean withActivity) {
        channel = appChannel;
    }

    /** start(context) */
    public static void d(Context context) {
        started = true;
    }
}
