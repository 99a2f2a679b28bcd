/*
 * Receives the result of an offer-wall native express request for one position id and container.
 * SDK errors are logged as SHOW_FAIL and sent to onError. On success the first ad gets an
 * OfferWallInteractionListener and an OfferWallDislikeListener, both sharing this object's fields,
 * and is then rendered. Placing it in the container is left to the render callback.
 */
package com.norrovex.ad.csj;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.norrovex.adbase.callback.ADBannerCallback;
import com.norrovex.adbase.model.ErrorCode;
import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.model.LogKey;
import com.norrovex.adbase.util.ADLog;

import java.util.List;

class OfferWallLoadListener implements TTAdNative.NativeExpressAdListener {
    private static final String AD_TAG = "STARRY-AD-CSJ";

    final CSJLoaderImpl loader;
    final String posId;
    final ADBannerCallback callback;
    /**
     * The view group the rendered ad is added to; it is also passed to autoRecycleAD on render
     * failure or a dislike.
     */
    final ViewGroup container;
    final Activity activity;

    OfferWallLoadListener(CSJLoaderImpl loader, String posId, ADBannerCallback callback, ViewGroup container, Activity activity) {
        this.loader = loader;
        this.posId = posId;
        this.callback = callback;
        this.container = container;
        this.activity = activity;
    }

    @Override
    public void onError(int code, String message) {
        ADLog.e(AD_TAG, "loadOfferWall failed id = " + posId + ", code = " + code + ", msg = " + message);
        if (callback != null) {
            callback.printLog(LogEntry.newInstance(LogKey.SHOW_FAIL, loader.getADVendorType()
                    .getVendor()).setPosId(posId).setCode(code).setMsg(message));
            callback.onError(code, message);
        }
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        ADLog.d(AD_TAG, "loadOfferWall onNativeExpressAdLoad()");
        // A list whose first element is null counts as empty and is reported as CODE_AD_NULL; the
        // error is logged only when a callback exists.
        if (ads == null || ads.isEmpty() || ads.get(0) == null) {
            if (callback != null) {
                ADLog.e(AD_TAG, "loadOfferWall ad view is null");
                callback.onError(ErrorCode.CODE_AD_NULL, "ad view is null");
            }
            return;
        }
        TTNativeExpressAd ad = ads.get(0);
        ad.setExpressInteractionListener(new OfferWallInteractionListener(this, ad));
        ad.setDislikeCallback(activity, new OfferWallDislikeListener(this, ad));
        ad.render();
    }
}
