/*
 * Receives the result of a native express interstitial request and starts rendering the first
 * returned ad. SDK errors are logged as SHOW_FAIL and forwarded to onError. A null or empty list
 * is reported as CODE_AD_NULL without a SHOW_FAIL log entry. The fields are read by
 * InsertPopInteractionListener, which shows the ad once rendering succeeds.
 */
package com.norrovex.ad.csj;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.norrovex.adbase.callback.ADInsertCallback;
import com.norrovex.adbase.model.ErrorCode;
import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.model.LogKey;
import com.norrovex.adbase.util.ADLog;

import java.util.List;

class InsertPopLoadListener implements TTAdNative.NativeExpressAdListener {
    private static final String AD_TAG = "STARRY-AD-CSJ";

    final CSJLoaderImpl loader;
    final String posId;
    final ADInsertCallback callback;
    final Activity activity;

    InsertPopLoadListener(CSJLoaderImpl loader, String posId, ADInsertCallback callback, Activity activity) {
        this.loader = loader;
        this.posId = posId;
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void onError(int code, String message) {
        ADLog.e(AD_TAG, "loadInsertPop failed id = " + posId + ", code = " + code + ", msg = " + message);
        if (callback != null) {
            callback.printLog(LogEntry.newInstance(LogKey.SHOW_FAIL, loader.getADVendorType()
                    .getVendor()).setPosId(posId).setCode(code).setMsg(message));
            callback.onError(code, message);
        }
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        ADLog.d(AD_TAG, "loadInsertPop onNativeExpressAdLoad()");
        if (ads == null || ads.isEmpty()) {
            ADLog.e(AD_TAG, "loadInsertPop ad view is null");
            if (callback != null) {
                callback.onError(ErrorCode.CODE_AD_NULL, "fetched insertScreen is null");
            }
            return;
        }
        // Only the first ad is used; any further ads in the list are ignored.
        TTNativeExpressAd ad = ads.get(0);
        ad.setExpressInteractionListener(new InsertPopInteractionListener(this, ad));
        // render() does not show the ad; display waits for onRenderSuccess in the listener
        // attached just above.
        ad.render();
    }
}
