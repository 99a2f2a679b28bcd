package com.norrovex.adbase.callback;

import com.norrovex.adbase.model.AdParamsBuilder;
import com.norrovex.adbase.model.FinallyADEvent;

/**
 * 激励视频的 vendor callback; the loader gives onSuccess and onError.
 */
public abstract class VideoADCallbackImpl extends BaseADCallbackImpl implements ADVideoCallback {

    public VideoADCallbackImpl(AdParamsBuilder paramsBuilder, FinallyADEvent finallyADEvent) {
        super(paramsBuilder, finallyADEvent);
    }

    /**
     * A render of a cached video shows it.
     */
    @Override
    public boolean abortAD(AdParamsBuilder builder) {
        return false;
    }
}
