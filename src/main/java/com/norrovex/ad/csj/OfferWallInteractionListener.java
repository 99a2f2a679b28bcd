/*
 * Follows rendering and clicks of an offer-wall native express ad, using the container, position
 * id and callback of its OfferWallLoadListener. A successful render passes the rendered view and
 * container to the loader's addADToContainer, logs SHOW_SUCCESS and gives the callback an ADEntry
 * wrapping the ad, together with the rendered size. A failed render logs SHOW_FAIL, reports
 * onError and hands the ad to autoRecycleAD. Clicks are logged as CLICK_AD, and the show event
 * only goes to the debug log.
 */
package com.norrovex.ad.csj;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.norrovex.adbase.model.ADEntry;
import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.model.LogKey;
import com.norrovex.adbase.util.ADLog;

class OfferWallInteractionListener implements TTNativeExpressAd.ExpressAdInteractionListener {
    private static final String AD_TAG = "STARRY-AD-CSJ";

    final OfferWallLoadListener loadListener;
    final TTNativeExpressAd expressAd;

    OfferWallInteractionListener(OfferWallLoadListener loadListener, TTNativeExpressAd ad) {
        this.loadListener = loadListener;
        this.expressAd = ad;
    }

    @Override
    public void onAdClicked(View view, int type) {
        ADLog.d(AD_TAG, "loadOfferWall onAdClicked() id = " + loadListener.posId);
        if (loadListener.callback != null) {
            loadListener.callback.printLog(LogEntry.newInstance(LogKey.CLICK_AD,
                    loadListener.loader.getADVendorType().getVendor())
                    .setPosId(loadListener.posId));
        }
    }

    @Override
    public void onAdShow(View view, int type) {
        ADLog.d(AD_TAG, "loadOfferWall onAdShow()");
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        ADLog.e(AD_TAG, "loadOfferWall failed id = " + loadListener.posId + ", code = " + code + ", msg = " + msg);
        if (loadListener.callback != null) {
            loadListener.callback.printLog(LogEntry.newInstance(LogKey.SHOW_FAIL, loadListener.loader.getADVendorType()
                    .getVendor()).setPosId(loadListener.posId).setCode(code).setMsg(msg));
            loadListener.callback.onError(code, msg);
        }
        // Outside the null check, so the ad is handed over for recycling even when no callback was
        // given.
        loadListener.loader.autoRecycleAD(loadListener.container, expressAd);
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        ADLog.d(AD_TAG, "loadOfferWall succeed id = " + loadListener.posId
                + ", width = " + width + ", height = " + height);
        loadListener.loader.addADToContainer(loadListener.container, view);
        if (loadListener.callback != null) {
            loadListener.callback.printLog(LogEntry.newInstance(LogKey.SHOW_SUCCESS,
                    loadListener.loader.getADVendorType().getVendor())
                    .setPosId(loadListener.posId));
            // The float size is truncated toward zero, e.g. 359.8 by 120.5 becomes 359 by 120.
            loadListener.callback.onSuccess(new ADEntry(loadListener.loader.getADVendorType(),
                    expressAd), (int) width, (int) height);
        }
    }
}
