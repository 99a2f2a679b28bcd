package com.norrovex.adbase.callback;

import com.norrovex.adbase.model.AdParamsBuilder;

/**
 * 激励视频回调
 */
public interface ADVideoCallback extends BaseADCallback {

    /**
     * After a show: sent on close, true when the reward was earned. After a preload: false, the
     * video is cached.
     */
    void onSuccess(boolean rewarded);

    /**
     * Asked when the vendor has the video ready; true drops it instead of showing it.
     */
    boolean abortAD(AdParamsBuilder builder);
}
