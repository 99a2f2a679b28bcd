package com.norrovex.adbase.callback;

import com.norrovex.adbase.model.AdParamsBuilder;
import com.norrovex.adbase.model.FinallyADEvent;

/**
 * 插屏广告的 vendor callback; the loader gives onSuccess and onError.
 */
public abstract class InsertADCallbackImpl extends BaseADCallbackImpl implements ADInsertCallback {

    public InsertADCallbackImpl(AdParamsBuilder paramsBuilder, FinallyADEvent finallyADEvent) {
        super(paramsBuilder, finallyADEvent);
    }
}
