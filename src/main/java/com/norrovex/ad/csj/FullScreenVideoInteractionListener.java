/*
 * Receives playback events for a full-screen video ad that FullScreenVideoLoadListener has already
 * shown, and reads the position id, loader and callback from that load listener instead of holding
 * its own copies. Showing the ad logs SHOW_SUCCESS and calls onSuccess, so the caller hears of
 * success when the ad is displayed, not when the video ends. A bar click logs CLICK_AD. Close,
 * completion and skip are only written to the debug log.
 */
package com.norrovex.ad.csj;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.model.LogKey;
import com.norrovex.adbase.util.ADLog;

class FullScreenVideoInteractionListener implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
    private static final String AD_TAG = "STARRY-AD-CSJ";

    /**
     * Shared with the load listener that created this object. Its callback may be null, so each
     * use checks it first.
     */
    final FullScreenVideoLoadListener loadListener;

    FullScreenVideoInteractionListener(FullScreenVideoLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void onAdShow() {
        ADLog.d(AD_TAG, "loadInsertScreen succeed id = " + loadListener.posId);
        if (loadListener.callback != null) {
            loadListener.callback.printLog(LogEntry.newInstance(LogKey.SHOW_SUCCESS,
                    loadListener.loader.getADVendorType().getVendor())
                    .setPosId(loadListener.posId));
            loadListener.callback.onSuccess();
        }
    }

    @Override
    public void onAdVideoBarClick() {
        ADLog.d(AD_TAG, "loadInsertScreen onAdVideoBarClick() id = " + loadListener.posId);
        if (loadListener.callback != null) {
            loadListener.callback.printLog(LogEntry.newInstance(LogKey.CLICK_AD,
                    loadListener.loader.getADVendorType().getVendor())
                    .setPosId(loadListener.posId));
        }
    }

    @Override
    public void onAdClose() {
        ADLog.d(AD_TAG, "loadInsertScreen onAdClose()");
    }

    @Override
    public void onVideoComplete() {
        ADLog.d(AD_TAG, "loadInsertScreen onVideoComplete()");
    }

    @Override
    public void onSkippedVideo() {
        ADLog.d(AD_TAG, "loadInsertScreen onSkippedVideo()");
    }

}
