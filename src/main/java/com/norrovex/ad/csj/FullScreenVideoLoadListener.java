/*
 * Handles the outcome of a full-screen video load for one position id. A load error is logged as
 * SHOW_FAIL and passed to the callback's onError. A loaded ad gets a
 * FullScreenVideoInteractionListener built from this object and is shown at once on the stored
 * activity. Success and click reporting then happen in that listener. Both cache notifications
 * only write to the debug log.
 */
package com.norrovex.ad.csj;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.norrovex.adbase.callback.ADInsertCallback;
import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.model.LogKey;
import com.norrovex.adbase.util.ADLog;

class FullScreenVideoLoadListener implements TTAdNative.FullScreenVideoAdListener {
    private static final String AD_TAG = "STARRY-AD-CSJ";

    final CSJLoaderImpl loader;
    final String posId;
    final ADInsertCallback callback;
    final Activity activity;

    FullScreenVideoLoadListener(CSJLoaderImpl loader, String posId, ADInsertCallback callback, Activity activity) {
        this.loader = loader;
        this.posId = posId;
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void onError(int code, String message) {
        ADLog.e(AD_TAG, "loadInsertScreen failed id = " + posId + ", code = " + code + ", msg = " + message);
        if (callback != null) {
            callback.printLog(LogEntry.newInstance(LogKey.SHOW_FAIL, loader.getADVendorType()
                    .getVendor()).setPosId(posId).setCode(code).setMsg(message));
            callback.onError(code, message);
        }
    }

    @Override
    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
        ADLog.d(AD_TAG, "loadInsertScreen onFullScreenVideoAdLoad()");
        // Attached before the show call so the interaction listener is in place when display
        // events arrive; it reads posId, loader and callback from this object.
        ad.setFullScreenVideoAdInteractionListener(new FullScreenVideoInteractionListener(this));
        ad.showFullScreenVideoAd(activity);
    }

    @Override
    public void onFullScreenVideoCached() {
        ADLog.d(AD_TAG, "loadInsertScreen onFullScreenVideoCached()");
    }

    @Override
    public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
        ADLog.d(AD_TAG, "loadInsertScreen onFullScreenVideoCached(tt)");
    }
}
