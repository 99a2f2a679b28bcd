package com.norrovex.adbase.callback;

import com.norrovex.adbase.InitializeManager;
import com.norrovex.adbase.helper.HelperManager;
import com.norrovex.adbase.model.AdParamsBuilder;
import com.norrovex.adbase.model.FinallyADEvent;
import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.util.ADLog;

/**
 * The callback a loader hands the vendor: printLog reports each ad event with the request's
 * entry, the round's final flags and the user info kept by HelperManager.
 */
public abstract class BaseADCallbackImpl implements BaseADCallback {

    private final AdParamsBuilder paramsBuilder;
    private final FinallyADEvent finallyADEvent;

    public BaseADCallbackImpl(AdParamsBuilder paramsBuilder, FinallyADEvent finallyADEvent) {
        this.paramsBuilder = paramsBuilder;
        this.finallyADEvent = finallyADEvent;
    }

    @Override
    public void printLog(LogEntry logEntry) {
        logEntry.addExtraData("ad_type", String.valueOf(paramsBuilder.getAdType()))
                .addExtraData("pos_id", paramsBuilder.getAdVendorEntry().getPosId())
                .addExtraData("ad_tag", InitializeManager.getInstance().getADTag())
                .addExtraData("is_finally_error", finallyADEvent.isFinallyError)
                .addExtraData("has_once_succeed", finallyADEvent.hasOnceADSucceed)
                .getExtraMap().putAll(HelperManager.getInstance().getUserInfo());
        ADLog.d(logEntry.toString());
    }
}
