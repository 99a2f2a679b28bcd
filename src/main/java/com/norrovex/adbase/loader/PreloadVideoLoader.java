/*
 * Preloads a video ad and plays it later. A load fetches an entry, keeps it in cachedEntry and has
 * the VendorLoaderManager load it with abortAD returning false; renderVideo() then loads again
 * from the stored entry. Load failures refetch with refreshed config and retry while the ids
 * source allows. The listener gets the rewarded flag on success or only the last error, and the
 * source is reset after either. cacheReady turns true when a load logs CACHE_AD_SUC and is cleared
 * only by renderVideo().
 */
package com.norrovex.adbase.loader;

import com.norrovex.adbase.InitializeManager;
import com.norrovex.adbase.ids.RetryingIdsEntry;
import com.norrovex.adbase.ids.IdsEntrySource;
import com.norrovex.adbase.callback.ADVideoCallback;
import com.norrovex.adbase.callback.VideoADCallbackImpl;
import com.norrovex.adbase.model.ADVendorEntry;
import com.norrovex.adbase.model.AdParamsBuilder;
import com.norrovex.adbase.model.ErrorCode;
import com.norrovex.adbase.model.FinallyADEvent;
import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.model.LogKey;
import com.norrovex.adbase.util.ADLog;

/**
 * 预缓存视频加载器
 */
public class PreloadVideoLoader extends BaseTimeoutLoader {

    private AdParamsBuilder paramsBuilder;
    private final IdsEntrySource idsEntry;
    /**
     * Set by every fetch, including a null result, in both loadSync and onEntryFetched;
     * renderVideo() reads it.
     */
    private ADVendorEntry cachedEntry;
    /**
     * Only a load's CACHE_AD_SUC log sets it, and only renderVideo() clears it.
     */
    private boolean cacheReady;

    public PreloadVideoLoader(AdParamsBuilder paramsBuilder) {
        // The video ids entry from InitializeManager is wrapped in this loader's own
        // RetryingIdsEntry.
        this.idsEntry = new RetryingIdsEntry(InitializeManager.getInstance().getVideoIdsEntry());
        this.paramsBuilder = paramsBuilder;
    }

    /**
     * The entry is stored before loading, so renderVideo() later uses the same one.
     */
    private void onEntryFetched(VendorLoaderManager manager, ADVideoCallback videoCallback, ADVendorEntry entry) {
        cachedEntry = entry;
        loadWithEntry(true, manager, videoCallback, entry);
    }

    /**
     * isAsync only chooses the retry path. A sync retry runs inside the vendor callback and
     * refetches synchronously.
     */
    private void loadWithEntry(boolean isAsync, VendorLoaderManager manager, final ADVideoCallback listener, ADVendorEntry entry) {
        // A null entry or manager ends the load with CODE_AD_NULL and no retry, and the ids source
        // is reset.
        if (entry == null || manager == null) {
            listener.onError(ErrorCode.CODE_AD_NULL, "fetched ad ids entry is null");
            idsEntry.reset();
            ADLog.e("load preload video failed, cause ADVendorEntry is null, maybe has not ids configuration");
            return;
        }
        paramsBuilder.setADVendorEntry(entry);
        // A new record is made for each attempt, so a retry does not see flags from the failed
        // one.
        FinallyADEvent finallyADEvent = new FinallyADEvent();
        manager.loadAD(paramsBuilder, entry.getVendorType(), entry.getPosId(), new VideoADCallbackImpl(paramsBuilder, finallyADEvent) {
            @Override
            public void onSuccess(boolean rewarded) {
                if (listener != null) {
                    // The rewarded flag is passed on unchanged.
                    listener.onSuccess(rewarded);
                }
                idsEntry.reset();
            }

            @Override
            public void onError(int code, String msg) {
                // 可重试时重新加载
                if (idsEntry.canRetry()) {
                    // The retry refetches with isRefreshConfig true and the same listener, which
                    // also replaces cachedEntry. Example: if canRetry answers true, true, then
                    // false, that gives three vendor loads and one onError.
                    if (isAsync) {
                        loadAsync(manager, true, listener);
                    } else {
                        loadSync(manager, true, listener);
                    }
                } else {
                    // isFinallyError is set only when no retry follows.
                    finallyADEvent.isFinallyError = true;
                    if (listener != null) {
                        listener.onError(code, msg);
                    }
                    idsEntry.reset();
                }
            }

            @Override
            public void printLog(LogEntry logEntry) {
                // Cache success sets both flags before super.printLog, so anything it reads from
                // finallyADEvent already sees hasOnceADSucceed.
                if (logEntry.getLogKey() == LogKey.CACHE_AD_SUC) {
                    finallyADEvent.hasOnceADSucceed = true;
                    cacheReady = true;
                }
                super.printLog(logEntry);
                if (listener != null) {
                    listener.printLog(logEntry);
                }
            }

            @Override
            public boolean abortAD(AdParamsBuilder builder) {
                return false;
            }
        });
    }

    /**
     * The new builder applies to later loads, retries and renderVideo(). Callbacks already created
     * keep the builder they were built with.
     */
    public void setParamsBuilder(AdParamsBuilder paramsBuilder) {
        this.paramsBuilder = paramsBuilder;
    }

    public boolean isCacheReady() {
        return cacheReady;
    }

    public void loadSync(VendorLoaderManager manager, boolean isRefreshConfig, final ADVideoCallback listener) {
        // The assignment stores the fetched entry, even a null one, before loading, just as
        // onEntryFetched does.
        loadWithEntry(false, manager, listener, cachedEntry = idsEntry.fetchEntry(isRefreshConfig));
    }

    public void loadAsync(VendorLoaderManager manager, boolean isRefreshConfig, final ADVideoCallback listener) {
        idsEntry.fetchEntryAsync(isRefreshConfig, entry -> onEntryFetched(manager, listener, entry));
    }

    /**
     * 使用已获取的广告位配置呈现视频
     */
    public void renderVideo(VendorLoaderManager manager, final ADVideoCallback videoADCallback) {
        // An earlier load must have stored a non-null entry. This path does not touch the ids
        // source.
        if (cachedEntry == null || manager == null) {
            videoADCallback.onError(ErrorCode.CODE_AD_NULL, "fetched ad ids entry is null");
            ADLog.e("load render video failed, cause ADVendorEntry is null, maybe has not ids configuration");
            return;
        }
        // cacheReady is cleared before the vendor call, so isCacheReady() is false from the moment
        // rendering starts.
        cacheReady = false;
        paramsBuilder.setADVendorEntry(cachedEntry);
        FinallyADEvent finallyADEvent = new FinallyADEvent();
        manager.loadAD(paramsBuilder, cachedEntry.getVendorType(), cachedEntry.getPosId(), new VideoADCallbackImpl(paramsBuilder, finallyADEvent) {
            @Override
            public void onSuccess(boolean rewarded) {
                if (videoADCallback != null) {
                    videoADCallback.onSuccess(rewarded);
                }
            }

            @Override
            public void onError(int code, String msg) {
                // Render errors are not retried; they go to the callback marked final.
                finallyADEvent.isFinallyError = true;
                if (videoADCallback != null) {
                    videoADCallback.onError(code, msg);
                }
            }

            @Override
            public void printLog(LogEntry logEntry) {
                // SHOW_SUCCESS marks this render as succeeded. A CACHE_AD_SUC logged here would
                // not set cacheReady.
                if (logEntry.getLogKey() == LogKey.SHOW_SUCCESS) {
                    finallyADEvent.hasOnceADSucceed = true;
                }
                super.printLog(logEntry);
                if (videoADCallback != null) {
                    videoADCallback.printLog(logEntry);
                }
            }
        });
    }
}
