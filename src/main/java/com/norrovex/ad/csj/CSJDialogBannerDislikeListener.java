/*
 * Dislike menu handling for the dialog banner path: choosing a reason passes the
 * DialogBannerLoadListener's container and the ad to autoRecycleAD, and the show and cancel events
 * are only logged.
 */
package com.norrovex.ad.csj;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.norrovex.adbase.util.ADLog;

class CSJDialogBannerDislikeListener implements TTAdDislike.DislikeInteractionCallback {
    final DialogBannerLoadListener dialogListener;
    final TTNativeExpressAd ad;

    CSJDialogBannerDislikeListener(DialogBannerLoadListener dialogListener, TTNativeExpressAd ad) {
        this.dialogListener = dialogListener;
        this.ad = ad;
    }

    @Override
    public void onCancel() {
        ADLog.d("STARRY-AD-CSJ", "loadDialogBanner onCancel()");
    }

    @Override
    public void onSelected(int position, String value, boolean isSelectDislike) {
        ADLog.d("STARRY-AD-CSJ", "loadDialogBanner onSelected() reason = " + value + ", b = " + position + ", s = " + value);
        // No callback method is called on a dislike; only the loader acts on it.
        dialogListener.loader.autoRecycleAD(dialogListener.container, ad);
    }

    @Override
    public void onShow() {
        ADLog.d("STARRY-AD-CSJ", "loadDialogBanner onShow()");
    }
}
