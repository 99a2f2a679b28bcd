/*
 * Receives the result of a rewarded video load and, unless the callback vetoes it, shows the ad at
 * once on the stored activity. Load errors are logged as SHOW_FAIL and passed to onError. On load,
 * the builder's cached-abort flag is set to true and the callback's abortAD decides whether to
 * stop. The flag is cleared only when showing goes ahead, so a vetoed load leaves it true.
 */
package com.norrovex.ad.csj;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.norrovex.adbase.callback.ADVideoCallback;
import com.norrovex.adbase.model.AdParamsBuilder;
import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.model.LogKey;
import com.norrovex.adbase.util.ADLog;

class RewardVideoLoadListener implements TTAdNative.RewardVideoAdListener {
    private static final String AD_TAG = "STARRY-AD-CSJ";

    final CSJLoaderImpl loader;
    final String posId;
    final ADVideoCallback callback;
    final AdParamsBuilder builder;
    final Activity activity;

    RewardVideoLoadListener(CSJLoaderImpl loader, String posId, ADVideoCallback callback, AdParamsBuilder builder, Activity activity) {
        this.loader = loader;
        this.posId = posId;
        this.callback = callback;
        this.builder = builder;
        this.activity = activity;
    }

    @Override
    public void onError(int code, String message) {
        ADLog.e(AD_TAG, "loadRewardVideo failed id = " + posId
                + ", code = " + code + ", msg = " + message);
        if (callback != null) {
            callback.printLog(LogEntry.newInstance(LogKey.SHOW_FAIL, loader.getADVendorType()
                    .getVendor()).setPosId(posId).setCode(code).setMsg(message));
            callback.onError(code, message);
        }
    }

    @Override
    public void onRewardVideoCached() {
        ADLog.d(AD_TAG, "loadRewardVideo onRewardVideoCached()");
    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd rewardAd) {
        ADLog.d(AD_TAG, "loadRewardVideo onRewardVideoAdLoad()");
        // Set before abortAD is asked, so the callback sees the flag as true while it decides.
        builder.setCachedAbort(true);
        //拦截广告回调
        if (callback != null) {
            boolean abort = callback.abortAD(builder);
            if (abort) {
                ADLog.w(AD_TAG, "loadRewardVideo abort = " + true);
                // A vetoed ad is neither shown nor reported to onSuccess or onError.
                return;
            }
        }
        // Reached when there is no callback or abortAD returned false; in both cases the ad is
        // shown.
        builder.setCachedAbort(false);
        rewardAd.setRewardAdInteractionListener(new RewardVideoInteractionListener(this));
        rewardAd.showRewardVideoAd(activity);
    }

    @Override
    public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
        ADLog.d(AD_TAG, "loadRewardVideo onRewardVideoCached(tt)");
    }

}
