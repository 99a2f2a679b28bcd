/*
 * Handles the dislike dialog of an offer-wall express ad. Choosing a reason hands the container
 * and ad to the loader's autoRecycleAD, while cancelling or opening the dialog is only logged. The
 * container comes from the OfferWallLoadListener that created this listener.
 */
package com.norrovex.ad.csj;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.norrovex.adbase.util.ADLog;

class OfferWallDislikeListener implements TTAdDislike.DislikeInteractionCallback {
    private static final String AD_TAG = "STARRY-AD-CSJ";

    final OfferWallLoadListener loadListener;
    final TTNativeExpressAd expressAd;

    OfferWallDislikeListener(OfferWallLoadListener loadListener, TTNativeExpressAd expressAd) {
        this.loadListener = loadListener;
        this.expressAd = expressAd;
    }

    @Override
    public void onSelected(int position, String reason, boolean enforce) {
        ADLog.d(AD_TAG, "loadOfferWall onSelected() reason = " + reason + ", b = " + position + ", s = " + reason);
        // Runs for any selected reason, whatever the enforce flag.
        loadListener.loader.autoRecycleAD(loadListener.container, expressAd);
    }

    @Override
    public void onCancel() {
        ADLog.d(AD_TAG, "loadOfferWall onCancel() ");
    }

    @Override
    public void onShow() {
        ADLog.d(AD_TAG, "loadOfferWall onShow() ");
    }
}
