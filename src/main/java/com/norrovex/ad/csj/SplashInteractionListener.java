/*
 * Reports splash ad events to the splashCallback held by its SplashLoadListener. Display logs
 * SHOW_SUCCESS and a click logs CLICK_AD. onSuccess is sent when the user skips or when the ad's
 * time runs out, so the caller treats either ending as the splash being done.
 */
package com.norrovex.ad.csj;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.model.LogKey;
import com.norrovex.adbase.util.ADLog;

class SplashInteractionListener implements TTSplashAd.AdInteractionListener {
    private static final String AD_TAG = "STARRY-AD-CSJ";

    final SplashLoadListener loadListener;

    SplashInteractionListener(SplashLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void onAdClicked(View view, int type) {
        ADLog.d(AD_TAG, "loadSplash onADClicked() id = " + loadListener.posId);
        if (loadListener.splashCallback != null) {
            loadListener.splashCallback.printLog(LogEntry.newInstance(LogKey.CLICK_AD,
                    loadListener.loader.getADVendorType().getVendor())
                    .setPosId(loadListener.posId));
        }
    }

    @Override
    public void onAdShow(View view, int type) {
        ADLog.d(AD_TAG, "loadSplash onAdShow()");
        // Display is only logged; completion waits for skip or time-over.
        if (loadListener.splashCallback != null) {
            loadListener.splashCallback.printLog(LogEntry.newInstance(LogKey.SHOW_SUCCESS,
                    loadListener.loader.getADVendorType().getVendor())
                    .setPosId(loadListener.posId));
        }
    }

    @Override
    public void onAdSkip() {
        ADLog.d(AD_TAG, "loadSplash onAdSkip() id = " + loadListener.posId);
        // Skipping ends the splash just as time-over does, with onSuccess, so nothing tells the
        // callback which of the two happened.
        if (loadListener.splashCallback != null) {
            loadListener.splashCallback.onSuccess();
        }
    }

    @Override
    public void onAdTimeOver() {
        ADLog.d(AD_TAG, "loadSplash onAdTimeOver() id = " + loadListener.posId);
        if (loadListener.splashCallback != null) {
            loadListener.splashCallback.onSuccess();
        }
    }

}
