package com.norrovex.adbase.callback;

/**
 * 开屏广告回调; onSuccess comes when the splash ends.
 */
public interface ADSplashCallback extends BaseADCallback {

    void onSuccess();
}
