package com.norrovex.adbase.callback;

import com.norrovex.adbase.model.AdParamsBuilder;
import com.norrovex.adbase.model.FinallyADEvent;

/**
 * 积分墙广告的 vendor callback; the loader gives onSuccess and onError.
 */
public abstract class OfferWallADCallbackImpl extends BaseADCallbackImpl implements ADBannerCallback {

    public OfferWallADCallbackImpl(AdParamsBuilder paramsBuilder, FinallyADEvent finallyADEvent) {
        super(paramsBuilder, finallyADEvent);
    }
}
