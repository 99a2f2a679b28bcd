/*
 * Loads a rewarded video by picking a vendor and position id from the video id selector, handing
 * the load to VendorLoaderManager, and relaying one final result to the caller's ADVideoCallback.
 * The constructor starts the overall timeout, so the clock covers id fetching and every retry.
 * Each attempt wraps the caller's callback in a VideoADCallbackImpl that retries on error while
 * the selector allows it. It sets callbackDone once a success, a final error or a shown ad has
 * been passed on. If the timer finishes first, onTimeout reports CODE_TIMEOUT unless callbackDone
 * is set, and the aborted flag then mutes later vendor results.
 */
package com.norrovex.adbase.loader;

import com.norrovex.adbase.InitializeManager;
import com.norrovex.adbase.selector.IdsSelector;
import com.norrovex.adbase.selector.VideoIdsSelector;
import com.norrovex.adbase.callback.ADVideoCallback;
import com.norrovex.adbase.callback.BaseADCallback;
import com.norrovex.adbase.callback.VideoADCallbackImpl;
import com.norrovex.adbase.model.ADVendorEntry;
import com.norrovex.adbase.model.AdParamsBuilder;
import com.norrovex.adbase.model.ErrorCode;
import com.norrovex.adbase.model.FinallyADEvent;
import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.model.LogKey;
import com.norrovex.adbase.util.ADLog;

/**
 * 激励视频加载类
 * <p>
 * 功能 ：
 * 1. 在加载对应广告 vendor 时检测是否重试
 * 2. 使用 IdsSelector 选取广告 id
 * 3. 设置广告最长超时时间
 * 4. 提供同步、异步加载两种模式
 */
public class VideoADLoader extends BaseTimeoutLoader {

    private final IdsSelector idsSelector;
    private final AdParamsBuilder adParamsBuilder;

    private ADVideoCallback videoCallback;  //视频回调的外部引用
    /**
     * Set once the caller has received onSuccess, a final onError or a SHOW_SUCCESS log; onTimeout
     * checks it so a timeout never follows an outcome already delivered.
     */
    private boolean callbackDone;          //调用外部回调中的结果方法，无论成功失败，只会调用一次

    // 本轮加载的最终事件
    private FinallyADEvent finallyEvent;

    public VideoADLoader(AdParamsBuilder adParamsBuilder) {
        super();
        //开始计时
        startTimeout(adParamsBuilder);

        //广告 id 选择器
        idsSelector = new VideoIdsSelector(InitializeManager.getInstance().getVideoIdsEntry());
        //广告参数
        this.adParamsBuilder = adParamsBuilder;
    }

    /**
     * 对外暴露的异步加载方法
     *
     * @param vendorLoaderManager VendorLoaderManager
     * @param forceRefresh        是否要强制刷新广告配置列表
     * @param callback            回调
     */
    public void loadAsync(VendorLoaderManager vendorLoaderManager, boolean forceRefresh, ADVideoCallback callback) {
        idsSelector.fetchEntryAsync(forceRefresh, entry -> loadWithEntry(vendorLoaderManager, callback, entry));
    }

    /**
     * 使用同步方式 加载激励视频
     *
     * @param vendorLoaderManager VendorLoaderManager
     * @param forceRefresh        是否要强制刷新广告配置列表
     * @param callback            回调
     */
    @Deprecated
    public void loadSync(VendorLoaderManager vendorLoaderManager, boolean forceRefresh, ADVideoCallback callback) {
        // Passes whatever fetchEntry returns, null included, to loadVendorAd, which reports
        // CODE_AD_NULL when it is null.
        loadVendorAd(false, vendorLoaderManager, callback, idsSelector.fetchEntry(forceRefresh));
    }

    /**
     * 异步获取广告 id 后的加载
     */
    private void loadWithEntry(VendorLoaderManager vendorLoaderManager, ADVideoCallback callback, ADVendorEntry adVendorEntry) {
        loadVendorAd(true, vendorLoaderManager, callback, adVendorEntry);
    }

    private void loadVendorAd(boolean isAsync, VendorLoaderManager vendorLoaderManager, ADVideoCallback callback, ADVendorEntry entry) {
        // A missing entry or manager ends the round: the caller gets CODE_AD_NULL and the timer is
        // cancelled so no timeout follows.
        if (entry == null || vendorLoaderManager == null) {
            callback.onError(ErrorCode.CODE_AD_NULL, "fetched ad ids entry is null");
            ADLog.e("load video failed, cause ADVendorEntry is null, maybe has not ids configuration");
            cancelTimer();
            return;
        }

        // Kept so onTimeout can reach the caller; it is set only once an entry exists, so a
        // timeout before the first attempt reports nothing.
        this.videoCallback = callback;

        adParamsBuilder.setADVendorEntry(entry);

        // A fresh event per attempt, so flags from a failed vendor do not carry into the next one.
        finallyEvent = new FinallyADEvent();

        vendorLoaderManager.loadAD(adParamsBuilder, entry.getVendorType(), entry.getPosId(),
                new VideoADCallbackImpl(adParamsBuilder, finallyEvent) {

                    @Override
                    public boolean abortAD(AdParamsBuilder adParamsBuilder) {
                        boolean isAbort = callback.abortAD(adParamsBuilder);

                        // The builder's cached abort flag only stops the timer; the returned
                        // answer depends only on the caller's choice and this loader's timeout.
                        if (isAbort || adParamsBuilder.isAbort()) {
                            //cancel timer
                            VideoADLoader.this.cancelTimer();
                        }
                        return VideoADLoader.this.isAborted() || isAbort;
                    }

                    @Override
                    public void onError(int code, String msg) {
                        //判断是否触发重试，仅当 canRetry 为 true 且当前未 abort 时才会重试
                        if (idsSelector.canRetry() && !VideoADLoader.this.isAborted()) {
                            // A retry keeps the mode of the first call and forces a refresh; the
                            // timer keeps running, so all attempts count against one total.
                            if (isAsync) {
                                //异步加载的重试也走异步加载
                                VideoADLoader.this.loadAsync(vendorLoaderManager, true, callback);
                            } else {
                                //同步加载激励视频
                                VideoADLoader.this.loadSync(vendorLoaderManager, true, callback);
                            }
                            return;
                        }

                        // Once the timeout has fired, a final error is dropped here, because
                        // onTimeout will already have reported CODE_TIMEOUT if no outcome had been
                        // delivered.
                        if (!VideoADLoader.this.isAborted() && callback != null) {
                            //一轮广告切换中的独立变量
                            finallyEvent.isFinallyError = true;
                            //回调外抛，链路到此终点
                            callback.onError(code, msg);
                            callbackDone = true;
                            //若已经调用了外抛，则停止超时判断
                            VideoADLoader.this.abort(false);
                        }
                    }

                    @Override
                    public void onSuccess(boolean rewarded) {
                        // A success after the timeout is not forwarded; unlike onError it does not
                        // stop the timer, which printLog does on SHOW_SUCCESS.
                        if (!VideoADLoader.this.isAborted() && callback != null) {
                            //回调外抛，链路到此终点
                            callback.onSuccess(rewarded);
                            callbackDone = true;
                        }
                    }

                    @Override
                    public void printLog(LogEntry logEntry) {
                        // cost_time is whole seconds since the countdown began, taken from the
                        // last tick.
                        logEntry.addExtraData("cost_time", VideoADLoader.this.getElapsedSeconds());

                        if (logEntry.getLogKey() == LogKey.SHOW_SUCCESS) {
                            // Marked before super.printLog, so the shared event already records a
                            // shown ad when the base implementation runs.
                            finallyEvent.hasOnceADSucceed = true;
                        }

                        super.printLog(logEntry);

                        if (callback != null) {
                            callback.printLog(logEntry);
                        }

                        // A shown ad ends the chain: callbackDone blocks the timeout error, and
                        // abort(false) stops the timer without marking the loader aborted.
                        if (logEntry.getLogKey() == LogKey.SHOW_SUCCESS) {
                            callbackDone = true;
                            //同上面 onError(), 终点，不再计时
                            VideoADLoader.this.abort(false);
                        }
                    }
                });
    }

    @Override
    protected void onTimeout() {
        //超时回调
        if (!callbackDone && videoCallback != null) {
            // Marks this round's event as ending in error, as the final onError path does.
            finallyEvent.isFinallyError = true;
            videoCallback.onError(ErrorCode.CODE_TIMEOUT, ErrorCode.CODE_TIMEOUT_MSG);
        }
    }
}
