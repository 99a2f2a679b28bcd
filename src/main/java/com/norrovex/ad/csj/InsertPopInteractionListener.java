/*
 * Tracks rendering and display of a native express interstitial pop-up loaded by
 * InsertPopLoadListener. The ad is rendered first and shown only from onRenderSuccess, on the
 * activity kept by the load listener. Success is logged and reported right after that show call. A
 * render failure is logged as SHOW_FAIL and passed to onError. Dismiss, click and show events only
 * go to the debug log here, so clicks on this format are not logged to the callback.
 */
package com.norrovex.ad.csj;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.model.LogKey;
import com.norrovex.adbase.util.ADLog;

class InsertPopInteractionListener implements TTNativeExpressAd.AdInteractionListener {
    private static final String AD_TAG = "STARRY-AD-CSJ";

    final InsertPopLoadListener loadListener;
    /**
     * The same ad this listener was attached to, kept so that onRenderSuccess can show it.
     */
    final TTNativeExpressAd expressAd;

    InsertPopInteractionListener(InsertPopLoadListener loadListener, TTNativeExpressAd ad) {
        this.loadListener = loadListener;
        this.expressAd = ad;
    }

    @Override
    public void onAdDismiss() {
        ADLog.d(AD_TAG, "loadInsertPop onAdDismiss()");
    }

    @Override
    public void onAdClicked(View view, int type) {
        ADLog.d(AD_TAG, "loadInsertPop onAdClicked() id = " + loadListener.posId);
    }

    @Override
    public void onAdShow(View view, int type) {
        ADLog.d(AD_TAG, "loadInsertPop onAdShow()");
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        ADLog.e(AD_TAG, "loadInsertPop failed id = " + loadListener.posId + ", code = " + code + ", msg = " + msg);
        if (loadListener.callback != null) {
            loadListener.callback.printLog(LogEntry.newInstance(LogKey.SHOW_FAIL, loadListener.loader.getADVendorType()
                    .getVendor()).setPosId(loadListener.posId).setCode(code).setMsg(msg));
            loadListener.callback.onError(code, msg);
        }
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        ADLog.d(AD_TAG, "loadInsertPop succeed id = " + loadListener.posId
                + ", width = " + width + ", height = " + height);
        expressAd.showInteractionExpressAd(loadListener.activity);
        if (loadListener.callback != null) {
            loadListener.callback.printLog(LogEntry.newInstance(LogKey.SHOW_SUCCESS,
                    loadListener.loader.getADVendorType().getVendor())
                    .setPosId(loadListener.posId));
            loadListener.callback.onSuccess();
        }
    }

}
