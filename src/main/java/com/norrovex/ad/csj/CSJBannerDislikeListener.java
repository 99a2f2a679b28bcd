/*
 * Handles the dislike menu of a rendered banner: picking a reason hands the container and ad to
 * the loader's autoRecycleAD, while showing or cancelling the menu is only logged.
 */
package com.norrovex.ad.csj;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.norrovex.adbase.util.ADLog;

class CSJBannerDislikeListener implements TTAdDislike.DislikeInteractionCallback {
    final BannerLoadListener bannerListener;
    final TTNativeExpressAd ad;

    CSJBannerDislikeListener(BannerLoadListener bannerListener, TTNativeExpressAd ad) {
        this.bannerListener = bannerListener;
        this.ad = ad;
    }

    @Override
    public void onCancel() {
        ADLog.d("STARRY-AD-CSJ", "loadBanner onCancel()");
    }

    @Override
    public void onSelected(int position, String value, boolean isSelectDislike) {
        ADLog.d("STARRY-AD-CSJ", "loadBanner onSelected() reason = " + value + ", b = " + position + ", s = " + value);
        // The container comes from the shared BannerLoadListener, so this acts on the same
        // container the banner view was added to on render success.
        bannerListener.loader.autoRecycleAD(bannerListener.container, ad);
    }

    @Override
    public void onShow() {
        ADLog.d("STARRY-AD-CSJ", "loadBanner onShow()");
    }
}
