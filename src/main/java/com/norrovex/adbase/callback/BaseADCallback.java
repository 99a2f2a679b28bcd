/*
 * Every ad type's callback extends this: errors with code and message, event logs.
 */
package com.norrovex.adbase.callback;

import com.norrovex.adbase.model.LogEntry;

/**
 * 广告回调的公共部分
 */
public interface BaseADCallback {

    void onError(int code, String msg);

    void printLog(LogEntry logEntry);
}
