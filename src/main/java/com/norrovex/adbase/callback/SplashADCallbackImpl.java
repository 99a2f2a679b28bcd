package com.norrovex.adbase.callback;

import com.norrovex.adbase.model.AdParamsBuilder;
import com.norrovex.adbase.model.FinallyADEvent;

/**
 * 开屏广告的 vendor callback; the loader gives onSuccess and onError.
 */
public abstract class SplashADCallbackImpl extends BaseADCallbackImpl implements ADSplashCallback {

    public SplashADCallbackImpl(AdParamsBuilder paramsBuilder, FinallyADEvent finallyADEvent) {
        super(paramsBuilder, finallyADEvent);
    }
}
