/*
 * Receives the outcome of a splash ad request. A loaded ad's view is added straight to the
 * container through the loader, and a SplashInteractionListener is attached to the ad. Errors and
 * timeouts are logged and sent to the splash callback as SHOW_FAIL entries followed by onError.
 * The callback may be null, in which case failures are only written to the error log.
 */
package com.norrovex.ad.csj;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.norrovex.adbase.callback.ADSplashCallback;
import com.norrovex.adbase.model.ErrorCode;
import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.model.LogKey;
import com.norrovex.adbase.util.ADLog;

class SplashLoadListener implements TTAdNative.SplashAdListener {
    final CSJLoaderImpl loader;
    final String posId;
    final ADSplashCallback splashCallback;
    final ViewGroup container;

    SplashLoadListener(CSJLoaderImpl loader, String posId, ADSplashCallback splashCallback, ViewGroup container) {
        this.loader = loader;
        this.posId = posId;
        this.splashCallback = splashCallback;
        this.container = container;
    }

    @Override
    public void onError(int code, String message) {
        ADLog.e("STARRY-AD-CSJ", "loadSplash failed id = " + posId + ", code = " + code + ", msg = " + message);
        if (splashCallback != null) {
            splashCallback.printLog(LogEntry.newInstance(LogKey.SHOW_FAIL, loader.getADVendorType().getVendor())
                    .setPosId(posId).setCode(code).setMsg(message));
            splashCallback.onError(code, message);
        }
    }

    @Override
    public void onSplashAdLoad(TTSplashAd ad) {
        ADLog.d("STARRY-AD-CSJ", "loadSplash onSplashAdLoad() id = " + posId);
        // The view is added before the interaction listener is attached, and no success is
        // reported to the callback here.
        View splashView = ad.getSplashView();
        loader.addADToContainer(container, splashView);
        ad.setSplashInteractionListener(new SplashInteractionListener(this));
    }

    @Override
    public void onTimeout() {
        // A timeout carries no vendor code, so the library's CODE_TIMEOUT is used for both the log
        // entry and onError.
        ADLog.e("STARRY-AD-CSJ", "loadSplash failed id = " + posId + ", code = " + ErrorCode.CODE_TIMEOUT + ", msg = timeout");
        if (splashCallback != null) {
            splashCallback.printLog(LogEntry.newInstance(LogKey.SHOW_FAIL, loader.getADVendorType().getVendor())
                    .setPosId(posId).setCode(ErrorCode.CODE_TIMEOUT).setMsg("load timeout"));
            splashCallback.onError(ErrorCode.CODE_TIMEOUT, "request timeout");
        }
    }
}
