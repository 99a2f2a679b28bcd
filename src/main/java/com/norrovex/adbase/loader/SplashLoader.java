package com.norrovex.adbase.loader;

import com.norrovex.adbase.InitializeManager;
import com.norrovex.adbase.ids.RetryingIdsEntry;
import com.norrovex.adbase.ids.IdsEntrySource;
import com.norrovex.adbase.callback.ADSplashCallback;
import com.norrovex.adbase.callback.SplashADCallbackImpl;
import com.norrovex.adbase.model.ADVendorEntry;
import com.norrovex.adbase.model.AdParamsBuilder;
import com.norrovex.adbase.model.ErrorCode;
import com.norrovex.adbase.model.FinallyADEvent;
import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.model.LogKey;
import com.norrovex.adbase.util.ADLog;

/**
 * 开屏广告加载器
 */
public class SplashLoader extends BaseTimeoutLoader {

    /**
     * Wraps the splash ids source. canRetry() here decides whether a failed load runs again, and
     * reset() is called whenever a round ends in success or final failure.
     */
    private final IdsEntrySource idsEntry;
    private final AdParamsBuilder paramsBuilder;

    public SplashLoader(AdParamsBuilder paramsBuilder) {
        this.idsEntry = new RetryingIdsEntry(InitializeManager.getInstance().getSplashIdsEntry());
        this.paramsBuilder = paramsBuilder;
    }

    private void onEntryFetched(VendorLoaderManager manager, ADSplashCallback splashCallback, ADVendorEntry entry) {
        loadWithEntry(true, manager, splashCallback, entry);
    }

    /**
     * Runs one attempt with a fetched entry. isAsync keeps the mode of the call that started the
     * round, so a retry re-enters through the same public method.
     */
    private void loadWithEntry(boolean isAsync, VendorLoaderManager myVendorAD, final ADSplashCallback listener, ADVendorEntry entry) {
        // A missing entry or manager ends the round at once: CODE_AD_NULL goes to the listener and
        // the ids source is reset.
        if (entry == null || myVendorAD == null) {
            listener.onError(ErrorCode.CODE_AD_NULL, "fetched ad ids entry is null");
            idsEntry.reset();
            ADLog.e("load splash failed, cause ADVendorEntry is null, maybe has not ids configuration");
            return;
        }
        // paramsBuilder is shared by every load of this loader, so each attempt overwrites its
        // entry.
        paramsBuilder.setADVendorEntry(entry);
        // A new FinallyADEvent per attempt, so a retry starts with clear flags.
        FinallyADEvent finallyADEvent = new FinallyADEvent();
        myVendorAD.loadAD(paramsBuilder, entry.getVendorType(), entry.getPosId(), new SplashADCallbackImpl(paramsBuilder, finallyADEvent) {
            @Override
            public void onError(int i, String s) {
                // 可重试时重新加载
                if (idsEntry.canRetry()) {
                    // Retries always pass isRefreshConfig as true. A sync retry runs inside this
                    // callback.
                    if (isAsync) {
                        loadAsync(myVendorAD, true, listener);
                    } else {
                        loadSync(myVendorAD, true, listener);
                    }
                } else {
                    // Reached only when no retry is left, so only the last failure is marked
                    // final.
                    finallyADEvent.isFinallyError = true;
                    if (listener != null) {
                        listener.onError(i, s);
                    }
                    idsEntry.reset();
                }
            }

            @Override
            public void onSuccess() {
                if (listener != null) {
                    listener.onSuccess();
                }
                idsEntry.reset();
            }

            @Override
            public void printLog(LogEntry entry) {
                // Set before super.printLog so the parent callback, built with this same event
                // object, sees the success.
                if (entry.getLogKey() == LogKey.SHOW_SUCCESS) {
                    finallyADEvent.hasOnceADSucceed = true;
                }
                super.printLog(entry);
                if (listener != null) {
                    listener.printLog(entry);
                }
            }
        });
    }

    public void loadSync(VendorLoaderManager myVendorAD, boolean isRefreshConfig, final ADSplashCallback listener) {
        loadWithEntry(false, myVendorAD, listener, idsEntry.fetchEntry(isRefreshConfig));
    }

    public void loadAsync(VendorLoaderManager myVendorAD, boolean isRefreshConfig, final ADSplashCallback listener) {
        idsEntry.fetchEntryAsync(isRefreshConfig, entry -> onEntryFetched(myVendorAD, listener, entry));
    }
}
