/*
 * Insert-screen and insert-pop success carries no arguments; failures come through onError.
 */
package com.norrovex.adbase.callback;

/**
 * 插屏广告回调
 */
public interface ADInsertCallback extends BaseADCallback {

    void onSuccess();
}
