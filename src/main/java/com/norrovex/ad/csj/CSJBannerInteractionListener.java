/*
 * Turns the express banner's render and click events into results for the banner callback held by
 * the owning BannerLoadListener. A successful render with a view adds that view to the container
 * and reports success with the ad wrapped in an ADEntry. A render failure reports the error and
 * then passes the container and ad to autoRecycleAD. Clicks are recorded as CLICK_AD entries, and
 * shows are only written to the debug log.
 */
package com.norrovex.ad.csj;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.norrovex.adbase.model.ADEntry;
import com.norrovex.adbase.model.ErrorCode;
import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.model.LogKey;
import com.norrovex.adbase.util.ADLog;

class CSJBannerInteractionListener implements TTNativeExpressAd.ExpressAdInteractionListener {
    final BannerLoadListener bannerListener;
    final TTNativeExpressAd ad;

    CSJBannerInteractionListener(BannerLoadListener bannerListener, TTNativeExpressAd ad) {
        this.bannerListener = bannerListener;
        this.ad = ad;
    }

    @Override
    public void onAdClicked(View view, int type) {
        ADLog.d("STARRY-AD-CSJ", "loadBanner onAdClicked() id = " + bannerListener.posId);
        if (bannerListener.bannerCallback != null) {
            bannerListener.bannerCallback.printLog(LogEntry.newInstance(LogKey.CLICK_AD, bannerListener.loader.getADVendorType().getVendor())
                    .setPosId(bannerListener.posId));
        }
    }

    @Override
    public void onAdShow(View view, int type) {
        ADLog.d("STARRY-AD-CSJ", "loadBanner onAdShow()");
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        ADLog.e("STARRY-AD-CSJ", "loadBanner failed id = " + bannerListener.posId + ", code = " + code + ", msg = " + msg);
        if (bannerListener.bannerCallback != null) {
            bannerListener.bannerCallback.printLog(LogEntry.newInstance(LogKey.SHOW_FAIL, bannerListener.loader.getADVendorType().getVendor())
                    .setPosId(bannerListener.posId).setCode(code).setMsg(msg));
            bannerListener.bannerCallback.onError(code, msg);
        }
        // Runs even when the callback is null, so the loader gets the ad back on every render
        // failure.
        bannerListener.loader.autoRecycleAD(bannerListener.container, ad);
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        // A null view is reported as CODE_AD_NULL without a SHOW_FAIL entry and without touching
        // the container.
        if (view == null) {
            ADLog.e("STARRY-AD-CSJ", "loadBanner onRenderSuccess() ad view is null id");
            if (bannerListener.bannerCallback != null) {
                bannerListener.bannerCallback.onError(ErrorCode.CODE_AD_NULL, "ad view is null");
            }
            return;
        }
        ADLog.d("STARRY-AD-CSJ", "loadBanner succeed id = " + bannerListener.posId + ", width = " + width + ", height = " + height);
        // The view is placed in the container before onSuccess, so the callback sees the banner
        // already attached.
        bannerListener.loader.addADToContainer(bannerListener.container, view);
        if (bannerListener.bannerCallback != null) {
            bannerListener.bannerCallback.printLog(LogEntry.newInstance(LogKey.SHOW_SUCCESS, bannerListener.loader.getADVendorType().getVendor())
                    .setPosId(bannerListener.posId));
            // Width and height are truncated by the int cast, so 320.7 becomes 320.
            bannerListener.bannerCallback.onSuccess(new ADEntry(bannerListener.loader.getADVendorType(), ad), (int) width, (int) height);
        }
    }
}
