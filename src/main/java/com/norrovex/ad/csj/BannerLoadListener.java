/*
 * Receives the result of a banner express-ad request and, on success, prepares the first returned
 * ad for display. It sets the ad's slide interval, renders it, and attaches the interaction and
 * dislike listeners defined alongside it. Those listeners read this object's fields to reach the
 * loader, container, callback and position id, so one instance holds the state of a single banner
 * request. Load failures and empty results are logged and reported to the banner callback, which
 * may be null.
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

class BannerLoadListener implements TTAdNative.NativeExpressAdListener {
    final String posId;
    final Activity activity;
    final CSJLoaderImpl loader;
    final ViewGroup container;
    /**
     * May be null; every use below is guarded, so a null callback silences reporting but not
     * logging or rendering.
     */
    final ADBannerCallback bannerCallback;

    BannerLoadListener(CSJLoaderImpl loader, String posId, ADBannerCallback callback, ViewGroup container, Activity activity) {
        this.loader = loader;
        this.posId = posId;
        this.bannerCallback = callback;
        this.container = container;
        this.activity = activity;
    }

    /**
     * SDK load failure: the vendor code and message are passed on unchanged, recorded as a
     * SHOW_FAIL entry before the callback's onError.
     */
    @Override
    public void onError(int code, String message) {
        ADLog.e("STARRY-AD-CSJ", "loadBanner failed id = " + posId + ", code = " + code + ", msg = " + message);
        if (bannerCallback != null) {
            bannerCallback.printLog(LogEntry.newInstance(LogKey.SHOW_FAIL, loader.getADVendorType().getVendor())
                    .setPosId(posId).setCode(code).setMsg(message));
            bannerCallback.onError(code, message);
        }
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
        if (list != null && !list.isEmpty()) {
            // Only the first ad is used; any further ads in the list are ignored.
            TTNativeExpressAd ad = list.get(0);
            ADStratifiedModel adStratifiedModel = InitializeManager.getInstance().getADStratifiedModel();
            // A missing stratified model counts as 0, which skips the interval call; a value of 30
            // becomes 30000 passed to setSlideIntervalTime.
            int dialogSlideTime = adStratifiedModel != null ? adStratifiedModel.dialogSlideTime : 0;
            if (dialogSlideTime > 0) {
                ad.setSlideIntervalTime(dialogSlideTime * 1000);
            }
            ad.render();
            ad.setExpressInteractionListener(new CSJBannerInteractionListener(this, ad));
            ad.setDislikeCallback(activity, new CSJBannerDislikeListener(this, ad));
        } else {
            // A null or empty list is reported with the library's own CODE_AD_NULL rather than a
            // vendor code.
            ADLog.e("STARRY-AD-CSJ", "loadBanner failed id = " + posId + ", code = " + ErrorCode.CODE_AD_NULL + ", msg = ad is null");
            if (bannerCallback != null) {
                bannerCallback.onError(ErrorCode.CODE_AD_NULL, "fetched banner is null");
                bannerCallback.printLog(LogEntry.newInstance(LogKey.SHOW_FAIL, loader.getADVendorType().getVendor())
                        .setPosId(posId).setCode(ErrorCode.CODE_AD_NULL).setMsg("ad null"));
            }
        }
    }
}
