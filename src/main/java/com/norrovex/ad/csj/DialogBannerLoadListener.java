/*
 * Receives the outcome of a dialog banner request. On success it takes the first ad, applies the
 * configured slide interval, wires CSJDialogBannerInteractionListener and
 * CSJDialogBannerDislikeListener, and starts rendering. The rest of the flow runs in those
 * listeners, which read this object's loader, container, callback and position id. Failures and
 * empty results go to the dialog callback when one is set, and are always written to the error
 * log.
 */
package com.norrovex.ad.csj;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.norrovex.adbase.InitializeManager;
import com.norrovex.adbase.callback.ADBannerCallback;
import com.norrovex.adbase.model.ADStratifiedModel;
import com.norrovex.adbase.model.ErrorCode;
import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.model.LogKey;
import com.norrovex.adbase.util.ADLog;

import java.util.List;

class DialogBannerLoadListener implements TTAdNative.NativeExpressAdListener {
    final String posId;
    final Activity activity;
    final CSJLoaderImpl loader;
    final ViewGroup container;
    /**
     * Optional; a null callback only turns off reporting, and the ad is still rendered and placed.
     */
    final ADBannerCallback dialogCallback;

    DialogBannerLoadListener(CSJLoaderImpl loader, String posId, ADBannerCallback callback, ViewGroup container, Activity activity) {
        this.loader = loader;
        this.posId = posId;
        this.dialogCallback = callback;
        this.container = container;
        this.activity = activity;
    }

    /**
     * Vendor load error: it is logged, recorded as SHOW_FAIL with the vendor code, then forwarded.
     */
    @Override
    public void onError(int code, String message) {
        ADLog.e("STARRY-AD-CSJ", "loadDialogBanner failed id = " + posId + ", code = " + code + ", msg = " + message);
        if (dialogCallback != null) {
            dialogCallback.printLog(LogEntry.newInstance(LogKey.SHOW_FAIL, loader.getADVendorType().getVendor())
                    .setPosId(posId).setCode(code).setMsg(message));
            dialogCallback.onError(code, message);
        }
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
        if (list != null && !list.isEmpty()) {
            // Only index 0 is used; extra ads are not rendered.
            TTNativeExpressAd ad = list.get(0);
            ADStratifiedModel adStratifiedModel = InitializeManager.getInstance().getADStratifiedModel();
            // With no stratified model the value is 0 and no interval is set; a value of 15 is
            // sent as 15000.
            int dialogSlideTime = adStratifiedModel != null ? adStratifiedModel.dialogSlideTime : 0;
            if (dialogSlideTime > 0) {
                ad.setSlideIntervalTime(dialogSlideTime * 1000);
            }
            // Render results arrive through this listener, not through this class, so it is set
            // before rendering.
            ad.setExpressInteractionListener(new CSJDialogBannerInteractionListener(this, ad));
            ad.setDislikeCallback(activity, new CSJDialogBannerDislikeListener(this, ad));
            ad.render();
        } else {
            // A null or empty list is reported with CODE_AD_NULL; here onError is called before
            // the SHOW_FAIL entry is recorded.
            ADLog.e("STARRY-AD-CSJ", "loadDialogBanner onNativeExpressAdLoad() id = " + posId + ", code = " + ErrorCode.CODE_AD_NULL + ", msg = ad is null");
            if (dialogCallback != null) {
                dialogCallback.onError(ErrorCode.CODE_AD_NULL, "fetched banner is null");
                dialogCallback.printLog(LogEntry.newInstance(LogKey.SHOW_FAIL, loader.getADVendorType().getVendor())
                        .setPosId(posId).setCode(ErrorCode.CODE_AD_NULL).setMsg("ad null"));
            }
        }
    }
}
