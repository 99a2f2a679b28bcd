/*
 * Follows playback of a rewarded video shown by RewardVideoLoadListener and decides which reward
 * result the caller gets. Showing logs SHOW_SUCCESS and a bar click logs CLICK_AD. onSuccess is
 * sent only when the ad closes, and it carries the rewarded flag built up by the completion and
 * verification events. A video error is reported through onError with CODE_AD_NULL. The load
 * listener creates a new instance for each loaded ad, so the flag starts false for every playback.
 */
package com.norrovex.ad.csj;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.norrovex.adbase.model.ErrorCode;
import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.model.LogKey;
import com.norrovex.adbase.util.ADLog;

class RewardVideoInteractionListener implements TTRewardVideoAd.RewardAdInteractionListener {
    private static final String AD_TAG = "STARRY-AD-CSJ";

    final RewardVideoLoadListener loadListener;
    /**
     * Set by onVideoComplete, then to the verification's result by onRewardVerify, and read only
     * in onAdClose, so the callback learns of the reward only when the ad closes.
     */
    private boolean rewarded;

    RewardVideoInteractionListener(RewardVideoLoadListener loadListener) {
        this.loadListener = loadListener;
        this.rewarded = false;
    }

    @Override
    public void onAdShow() {
        ADLog.d(AD_TAG, "loadRewardVideo succeed id = " + loadListener.posId);
        if (loadListener.callback != null) {
            loadListener.callback.printLog(LogEntry.newInstance(LogKey.SHOW_SUCCESS,
                    loadListener.loader.getADVendorType().getVendor())
                    .setPosId(loadListener.posId));
        }
    }

    @Override
    public void onAdVideoBarClick() {
        ADLog.d(AD_TAG, "loadRewardVideo onAdVideoBarClick()  id = " + loadListener.posId);
        if (loadListener.callback != null) {
            loadListener.callback.printLog(LogEntry.newInstance(LogKey.CLICK_AD,
                    loadListener.loader.getADVendorType().getVendor())
                    .setPosId(loadListener.posId));
        }
    }

    @Override
    public void onAdClose() {
        ADLog.d(AD_TAG, "loadRewardVideo onAdClose() id = " + loadListener.posId);
        if (loadListener.callback != null) {
            // onSuccess is sent on close even without a reward. Its argument is false without a
            // completion, or after a refused verification.
            loadListener.callback.onSuccess(rewarded);
        }
    }

    @Override
    public void onVideoComplete() {
        // Example: complete, then verify false, gives onSuccess(false) on close; complete with no
        // verify event gives onSuccess(true).
        rewarded = true;
        ADLog.d(AD_TAG, "loadRewardVideo onVideoComplete()");
    }

    @Override
    public void onVideoError() {
        // Unlike load failures, this path writes no SHOW_FAIL entry and logs at debug level. The
        // callback is told before the log line is written.
        int code = ErrorCode.CODE_AD_NULL;
        if (loadListener.callback != null) {
            loadListener.callback.onError(code, "fetched video error, sdk callback error");
        }
        ADLog.d(AD_TAG, "loadRewardVideo failed id = " + loadListener.posId
                + ", code = " + code + ", msg = " + "fetched video error, sdk callback error");
    }

    @Override
    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg) {
        // Only the boolean is kept; amount, name, code and message are not forwarded to the
        // callback.
        rewarded = rewardVerify;
        ADLog.d(AD_TAG, "loadRewardVideo onRewardVerify() reward = " + rewardVerify + ", id = " + loadListener.posId + ", code = " + rewardAmount + ", msg = " + rewardName);
    }

    @Override
    public void onSkippedVideo() {
        ADLog.d(AD_TAG, "loadRewardVideo onSkippedVideo()");
    }

}
