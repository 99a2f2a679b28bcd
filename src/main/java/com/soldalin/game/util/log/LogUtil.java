/*
 * Thin wrappers over Android's log under one shared tag, debug at debug level and log at info
 * level.
 */
package com.soldalin.game.util.log;

import android.util.Log;

/**
 * 日志：debug 为调试信息，log 为上传、统计等流程的记录
 */
public class LogUtil {

    private static final String TAG = "mlzb";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void log(String msg) {
        Log.i(TAG, msg);
    }
}
