/*
 * Loads an offer-wall ad in one step. An entry fetched from a retrying ids source is written into
 * the params builder and loaded by the VendorLoaderManager, and success reports the ad entry and
 * its size. A failure fetches a new entry with refreshed config and loads again while the source
 * allows a retry, so the listener sees success or one final error; the source is reset after
 * either. Unlike CachedOfferWallLoader, nothing is stored between calls.
 */
package com.norrovex.adbase.loader;

import com.norrovex.adbase.InitializeManager;
import com.norrovex.adbase.ids.RetryingIdsEntry;
import com.norrovex.adbase.ids.IdsEntrySource;
import com.norrovex.adbase.callback.ADBannerCallback;
import com.norrovex.adbase.callback.OfferWallADCallbackImpl;
import com.norrovex.adbase.model.ADEntry;
import com.norrovex.adbase.model.ADStratifiedEntry;
import com.norrovex.adbase.model.ADVendorEntry;
import com.norrovex.adbase.model.AdParamsBuilder;
import com.norrovex.adbase.model.ErrorCode;
import com.norrovex.adbase.model.FinallyADEvent;
import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.model.LogKey;
import com.norrovex.adbase.util.ADLog;

/**
 * 积分墙加载器
 */
public class OfferWallLoader extends BaseTimeoutLoader {

    /**
     * This instance's RetryingIdsEntry, which answers canRetry and is reset when a load ends.
     */
    private final IdsEntrySource idsEntry;
    private final AdParamsBuilder paramsBuilder;

    public OfferWallLoader(AdParamsBuilder paramsBuilder) {
        // By default the loader uses the offer-wall ids entry from the InitializeManager
        // singleton.
        this(paramsBuilder, InitializeManager.getInstance().getOfferWallIdsEntry());
    }

    /**
     * This constructor accepts any stratified entry, so a subclass can load from another source
     * with the same retry handling.
     */
    protected OfferWallLoader(AdParamsBuilder paramsBuilder, ADStratifiedEntry stratifiedEntry) {
        this.idsEntry = new RetryingIdsEntry(stratifiedEntry);
        this.paramsBuilder = paramsBuilder;
    }

    private void onEntryFetched(VendorLoaderManager manager, ADBannerCallback offerWallCallback, ADVendorEntry entry) {
        loadWithEntry(true, manager, offerWallCallback, entry);
    }

    /**
     * isAsync only decides whether a retry goes through loadAsync or loadSync. A sync retry runs
     * inside the vendor callback.
     */
    private void loadWithEntry(boolean isAsync, VendorLoaderManager manager, final ADBannerCallback listener, ADVendorEntry entry) {
        // A null entry or manager ends the load with CODE_AD_NULL and no retry, and the ids source
        // is reset.
        if (entry == null || manager == null) {
            listener.onError(ErrorCode.CODE_AD_NULL, "fetched ad ids entry is null");
            idsEntry.reset();
            ADLog.e("load dialog failed, cause ADVendorEntry is null, maybe has not ids configuration");
            return;
        }
        paramsBuilder.setADVendorEntry(entry);
        // A new record is made for each attempt and handed to the callback base class.
        FinallyADEvent finallyADEvent = new FinallyADEvent();
        manager.loadAD(paramsBuilder, entry.getVendorType(), entry.getPosId(), new OfferWallADCallbackImpl(paramsBuilder, finallyADEvent) {
            @Override
            public void onError(int code, String msg) {
                // 可重试时重新加载
                if (idsEntry.canRetry()) {
                    // The retry refetches with isRefreshConfig true and the same listener.
                    // Example: if canRetry answers true twice and then false, three vendor
                    // failures lead to one listener.onError.
                    if (isAsync) {
                        loadAsync(manager, true, listener);
                    } else {
                        loadSync(manager, true, listener);
                    }
                } else {
                    // Only the failure with no retry after it is marked final.
                    finallyADEvent.isFinallyError = true;
                    if (listener != null) {
                        listener.onError(code, msg);
                    }
                    idsEntry.reset();
                }
            }

            @Override
            public void onSuccess(ADEntry adEntry, int width, int height) {
                if (listener != null) {
                    // The ad entry, its width and its height are passed on unchanged.
                    listener.onSuccess(adEntry, width, height);
                }
                // The source is reset after success too, so every finished load leaves it reset.
                idsEntry.reset();
            }

            @Override
            public void printLog(LogEntry logEntry) {
                // Success is keyed on SHOW_SUCCESS and flagged before super.printLog sees
                // finallyADEvent.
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

    public void loadSync(VendorLoaderManager manager, boolean isRefreshConfig, final ADBannerCallback listener) {
        loadWithEntry(false, manager, listener, idsEntry.fetchEntry(isRefreshConfig));
    }

    public void loadAsync(VendorLoaderManager manager, boolean isRefreshConfig, final ADBannerCallback listener) {
        idsEntry.fetchEntryAsync(isRefreshConfig, entry -> onEntryFetched(manager, listener, entry));
    }
}
