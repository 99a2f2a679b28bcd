/*
 * Wraps android.util.Log behind one static toggle: every method checks it and writes nothing while
 * it is off, which it is until setLogToggle(true) is called.
 */
package com.norrovex.adbase.util;

import android.util.Log;

/**
 * 广告日志, written only while the toggle (ADSDKBuilder.isDebug) is on.
 */
public class ADLog {

    private static final String TAG = "STARRY-AD";
    /**
     * One switch for the whole process, false by default.
     */
    private static boolean logToggle;

    public static void setLogToggle(boolean toggle) {
        logToggle = toggle;
    }

    /**
     * The single-argument forms log under TAG; w exists only in the tagged form.
     */
    public static void v(String msg) {
        v(TAG, msg);
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void i(String msg) {
        if (logToggle) Log.i(TAG, msg);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void v(String tag, String msg) {
        if (logToggle) Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (logToggle) Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        if (logToggle) Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (logToggle) Log.e(tag, msg);
    }
}
