/*
 * Loads an insert pop ad through the VendorLoaderManager, using a vendor entry fetched from a
 * retrying ids source either synchronously or asynchronously. The entry is passed straight through
 * and never stored. When a vendor load fails and the source still allows a retry, a new entry is
 * fetched with refreshed config and loaded through the same kind of path. The listener hears only
 * success or the last failure, and the ids source is reset after either.
 */
package com.norrovex.adbase.loader;

import com.norrovex.adbase.InitializeManager;
import com.norrovex.adbase.ids.RetryingIdsEntry;
import com.norrovex.adbase.ids.IdsEntrySource;
import com.norrovex.adbase.callback.ADInsertCallback;
import com.norrovex.adbase.callback.InsertADCallbackImpl;
import com.norrovex.adbase.model.ADVendorEntry;
import com.norrovex.adbase.model.AdParamsBuilder;
import com.norrovex.adbase.model.ErrorCode;
import com.norrovex.adbase.model.FinallyADEvent;
import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.model.LogKey;
import com.norrovex.adbase.util.ADLog;

/**
 * 插屏(弹出)加载器
 */
public class InsertPopLoader extends BaseTimeoutLoader {

    /**
     * This loader's own RetryingIdsEntry wraps the insert pop ids entry from InitializeManager.
     * canRetry decides retries, and reset is called when a load ends.
     */
    private final IdsEntrySource idsEntry;
    /**
     * The builder is shared across loads, and each load writes its entry into it before calling
     * the manager.
     */
    private final AdParamsBuilder paramsBuilder;

    public InsertPopLoader(AdParamsBuilder paramsBuilder) {
        this.idsEntry = new RetryingIdsEntry(InitializeManager.getInstance().getInsertPopIdsEntry());
        this.paramsBuilder = paramsBuilder;
    }

    private void onEntryFetched(VendorLoaderManager manager, ADInsertCallback insertPopCallback, ADVendorEntry entry) {
        loadWithEntry(true, manager, insertPopCallback, entry);
    }

    /**
     * isAsync only chooses the path a retry goes through. A sync retry runs inside the vendor
     * callback.
     */
    private void loadWithEntry(boolean isAsync, VendorLoaderManager manager, final ADInsertCallback listener, ADVendorEntry entry) {
        // A null entry or manager ends the load with CODE_AD_NULL and no retry, and the ids source
        // is reset.
        if (entry == null || manager == null) {
            listener.onError(ErrorCode.CODE_AD_NULL, "fetched ad ids entry is null");
            idsEntry.reset();
            ADLog.e("load insert pop failed, cause ADVendorEntry is null, maybe has not ids configuration");
            return;
        }
        paramsBuilder.setADVendorEntry(entry);
        // A new record is made per attempt, so each retry starts with cleared flags.
        FinallyADEvent finallyADEvent = new FinallyADEvent();
        manager.loadAD(paramsBuilder, entry.getVendorType(), entry.getPosId(), new InsertADCallbackImpl(paramsBuilder, finallyADEvent) {
            @Override
            public void onSuccess() {
                if (listener != null) {
                    listener.onSuccess();
                }
                idsEntry.reset();
            }

            @Override
            public void onError(int code, String msg) {
                // 可重试时重新加载
                if (idsEntry.canRetry()) {
                    // The retry fetches again with isRefreshConfig true and the same listener. For
                    // example, if canRetry answers true once and then false, that means two vendor
                    // loads and a single listener.onError.
                    if (isAsync) {
                        loadAsync(manager, true, listener);
                    } else {
                        loadSync(manager, true, listener);
                    }
                } else {
                    // The error is marked final only when no retry follows.
                    finallyADEvent.isFinallyError = true;
                    if (listener != null) {
                        listener.onError(code, msg);
                    }
                    idsEntry.reset();
                }
            }

            @Override
            public void printLog(LogEntry logEntry) {
                // Success is keyed on SHOW_SUCCESS and flagged before super.printLog, so the flag
                // is already set when super.printLog runs.
                if (logEntry.getLogKey() == LogKey.SHOW_SUCCESS) {
                    finallyADEvent.hasOnceADSucceed = true;
                }
                super.printLog(logEntry);
                if (listener != null) {
                    listener.printLog(logEntry);
                }
            }
        });
    }

    public void loadSync(VendorLoaderManager manager, boolean isRefreshConfig, final ADInsertCallback listener) {
        loadWithEntry(false, manager, listener, idsEntry.fetchEntry(isRefreshConfig));
    }

    public void loadAsync(VendorLoaderManager manager, boolean isRefreshConfig, final ADInsertCallback listener) {
        idsEntry.fetchEntryAsync(isRefreshConfig, entry -> onEntryFetched(manager, listener, entry));
    }
}
