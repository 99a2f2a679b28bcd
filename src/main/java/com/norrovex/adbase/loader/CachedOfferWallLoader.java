/*
 * Loads an offer-wall ad in two phases. A load fetches a vendor entry from a retrying ids source,
 * stores it in cachedEntry and has the VendorLoaderManager cache the ad; show() later loads again
 * from that stored entry without fetching. A failed load fetches again with refreshed config and
 * retries while the ids source allows, so the listener gets only success or the last error, and
 * the source is reset after either. isCacheReady() lets callers test whether the latest load
 * logged CACHE_AD_SUC before calling show().
 */
package com.norrovex.adbase.loader;

import com.norrovex.adbase.InitializeManager;
import com.norrovex.adbase.ids.RetryingIdsEntry;
import com.norrovex.adbase.ids.IdsEntrySource;
import com.norrovex.adbase.callback.ADBannerCallback;
import com.norrovex.adbase.callback.OfferWallADCallbackImpl;
import com.norrovex.adbase.model.ADEntry;
import com.norrovex.adbase.model.ADVendorEntry;
import com.norrovex.adbase.model.AdParamsBuilder;
import com.norrovex.adbase.model.ErrorCode;
import com.norrovex.adbase.model.FinallyADEvent;
import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.model.LogKey;
import com.norrovex.adbase.util.ADLog;

/**
 * 预缓存积分墙加载器
 */
public class CachedOfferWallLoader extends BaseTimeoutLoader {

    private AdParamsBuilder paramsBuilder;
    private final IdsEntrySource idsEntry;
    /**
     * Holds the entry from the most recent fetch, kept across calls so show() can reuse it. A
     * fetch that returns null leaves it null, and show() then reports CODE_AD_NULL.
     */
    private ADVendorEntry cachedEntry;
    /**
     * True once a load logs CACHE_AD_SUC. show() and each new load clear it.
     */
    private boolean cacheReady;

    /**
     * The offer-wall ids entry from the InitializeManager singleton is wrapped in this loader's
     * own RetryingIdsEntry, on which canRetry and reset are called.
     */
    public CachedOfferWallLoader(AdParamsBuilder paramsBuilder) {
        this.idsEntry = new RetryingIdsEntry(InitializeManager.getInstance().getOfferWallIdsEntry());
        this.paramsBuilder = paramsBuilder;
    }

    /**
     * The entry is stored before loading so that a later show() uses the same one.
     */
    private void onEntryFetched(VendorLoaderManager manager, ADBannerCallback cachedOfferWallCallback, ADVendorEntry entry) {
        cachedEntry = entry;
        loadWithCachedEntry(true, manager, cachedOfferWallCallback);
    }

    /**
     * Shared body of both load paths. isAsync only decides which path a retry goes through, so a
     * sync load keeps retrying synchronously from inside the vendor callback.
     */
    private void loadWithCachedEntry(boolean isAsync, VendorLoaderManager manager, final ADBannerCallback listener) {
        // A null entry or manager ends the load at once with CODE_AD_NULL and no retry, and resets
        // the ids source just as a final failure does.
        if (cachedEntry == null || manager == null) {
            listener.onError(ErrorCode.CODE_AD_NULL, "fetched ad ids entry is null");
            idsEntry.reset();
            ADLog.e("load dialog failed, cause ADVendorEntry is null, maybe has not ids configuration");
            return;
        }
        paramsBuilder.setADVendorEntry(cachedEntry);
        // cachedEntry is now this load's entry, which is not cached yet.
        cacheReady = false;
        // A new event record is made for each attempt and handed to the callback base class, so a
        // retry starts with fresh flags.
        FinallyADEvent finallyADEvent = new FinallyADEvent();
        manager.loadAD(paramsBuilder, cachedEntry.getVendorType(), cachedEntry.getPosId(), new OfferWallADCallbackImpl(paramsBuilder, finallyADEvent) {
            @Override
            public void onError(int code, String msg) {
                // 可重试时重新加载
                if (idsEntry.canRetry()) {
                    // The retry fetches again with isRefreshConfig true and the same listener, and
                    // the caller sees no error for this attempt. For example, if canRetry answers
                    // true twice and then false, three failures in a row produce one
                    // listener.onError.
                    if (isAsync) {
                        loadAsync(manager, true, listener);
                    } else {
                        loadSync(manager, true, listener);
                    }
                } else {
                    // isFinallyError is set only on the failure that no retry follows.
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
                    listener.onSuccess(adEntry, width, height);
                }
                // The source is reset on success as well as on final failure, so every finished
                // load leaves the ids source reset.
                idsEntry.reset();
            }

            @Override
            public void printLog(LogEntry logEntry) {
                // The flags are set before super.printLog runs, so anything it reads from
                // finallyADEvent already reflects them.
                if (logEntry.getLogKey() == LogKey.CACHE_AD_SUC) {
                    cacheReady = true;
                    finallyADEvent.hasOnceADSucceed = true;
                }
                super.printLog(logEntry);
                if (listener != null) {
                    listener.printLog(logEntry);
                }
            }
        });
    }

    /**
     * The new builder applies to later loads, to retries and to show(). A callback that already
     * exists keeps the builder it was constructed with.
     */
    public void setParamsBuilder(AdParamsBuilder paramsBuilder) {
        this.paramsBuilder = paramsBuilder;
    }

    public boolean isCacheReady() {
        return cacheReady;
    }

    public void loadSync(VendorLoaderManager manager, boolean isRefreshConfig, final ADBannerCallback listener) {
        cachedEntry = idsEntry.fetchEntry(isRefreshConfig);
        loadWithCachedEntry(false, manager, listener);
    }

    public void loadAsync(VendorLoaderManager manager, boolean isRefreshConfig, final ADBannerCallback listener) {
        idsEntry.fetchEntryAsync(isRefreshConfig, entry -> onEntryFetched(manager, listener, entry));
    }

    /**
     * 使用已获取的广告位配置显示积分墙
     */
    public void show(VendorLoaderManager manager, final ADBannerCallback listener) {
        // An earlier load must have stored a non-null entry. Unlike the load path, this path
        // leaves the ids source as it is.
        if (cachedEntry == null || manager == null) {
            listener.onError(ErrorCode.CODE_AD_NULL, "fetched ad ids entry is null");
            ADLog.e("load dialog failed, cause ADVendorEntry is null, maybe has not ids configuration");
            return;
        }
        // cacheReady is cleared before the vendor call, so isCacheReady() is false from the moment
        // a show starts, whatever its outcome.
        cacheReady = false;
        paramsBuilder.setADVendorEntry(cachedEntry);
        FinallyADEvent finallyADEvent = new FinallyADEvent();
        manager.loadAD(paramsBuilder, cachedEntry.getVendorType(), cachedEntry.getPosId(), new OfferWallADCallbackImpl(paramsBuilder, finallyADEvent) {
            @Override
            public void onError(int code, String msg) {
                // A show error is not retried and triggers no new fetch; it goes straight to the
                // listener, marked final.
                finallyADEvent.isFinallyError = true;
                if (listener != null) {
                    listener.onError(code, msg);
                }
            }

            @Override
            public void onSuccess(ADEntry adEntry, int width, int height) {
                if (listener != null) {
                    listener.onSuccess(adEntry, width, height);
                }
            }

            @Override
            public void printLog(LogEntry logEntry) {
                // Success here is keyed on SHOW_SUCCESS rather than CACHE_AD_SUC, so this callback
                // never sets cacheReady back to true.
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
}
