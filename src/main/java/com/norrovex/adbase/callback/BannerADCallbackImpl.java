package com.norrovex.adbase.callback;

import com.norrovex.adbase.model.AdParamsBuilder;
import com.norrovex.adbase.model.FinallyADEvent;

/**
 * Banner/弹窗广告的 vendor callback; the loader gives onSuccess and onError.
 */
public abstract class BannerADCallbackImpl extends BaseADCallbackImpl implements ADBannerCallback {

    public BannerADCallbackImpl(AdParamsBuilder paramsBuilder, FinallyADEvent finallyADEvent) {
        super(paramsBuilder, finallyADEvent);
    }
}
