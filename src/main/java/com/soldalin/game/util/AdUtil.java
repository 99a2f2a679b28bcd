/*
 * Wraps an ad SDK's loader: each method builds request parameters from an ad type, sometimes with
 * a container view or total timeout, and hands them to loadADAsync with a callback that decides
 * where the outcome goes. Results reach the game through AppNative calls, ListenerRegistry,
 * EventBus events, or nowhere at all for the fire-and-forget requests. Some show methods chain
 * into preload methods: a render dialog requests a new dialog preload whatever its outcome, and a
 * cached reward video requests a new reward preload once its SHOW_SUCCESS log entry arrives. The
 * splash callback changes shared state in AppNative before asking for permissions.
 */
package com.soldalin.game.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.norrovex.adbase.InitializeManager;
import com.norrovex.adbase.callback.ADBannerCallback;
import com.norrovex.adbase.callback.ADInsertCallback;
import com.norrovex.adbase.callback.ADSplashCallback;
import com.norrovex.adbase.callback.ADVideoCallback;
import com.norrovex.adbase.helper.HelperManager;
import com.norrovex.adbase.loader.ADLoader;
import com.norrovex.adbase.model.ADEntry;
import com.norrovex.adbase.model.AdParamsBuilder;
import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.model.LogKey;
import com.norrovex.adbase.type.ADType;
import com.norrovex.adbase.util.ADLog;
import com.soldalin.game.AppActivity;
import com.soldalin.game.AppNative;
import com.soldalin.game.model.CidInfo;
import com.soldalin.game.model.UserInfo;
import com.soldalin.game.model.event.AdSuccessEvent;
import com.soldalin.game.support.ListenerRegistry;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class AdUtil {

    /**
     * The request is fire-and-forget: every callback is empty, so neither success nor failure
     * reaches the game. It is also invoked again from showRenderDialogAd after each render
     * attempt.
     */
    public static void preloadDialogAd(final Activity activity) {
        //缓存插屏广告
        ADLoader.getInstance().loadADAsync(
                AdParamsBuilder.createAdType(activity, ADType.PRELOAD_DIALOG),
                new ADBannerCallback() {
                    @Override
                    public void onSuccess(ADEntry adEntry, int width, int height) {
                    }

                    @Override
                    public void onError(int code, String message) {
                    }

                    @Override
                    public void printLog(LogEntry logEntry) {
                    }
                });
    }

    /**
     * Returns without a request when ads are closed. The show methods call it only when the
     * reward-video cache flag is on.
     */
    public static void preloadRewardVideo(Activity activity) {
        // Depends on AppActivity.instance being set before the first call; a null instance throws
        // here instead of skipping the preload.
        if(AppActivity.instance.isAdClose()){
            return;
        }
        //缓存激励视频，全屏
        ADLoader.getInstance().loadADAsync(
                AdParamsBuilder.createAdType(
                        activity,
                        ADType.PRELOAD_REWARD_VIDEO),
                new ADVideoCallback() {
                    @Override
                    public boolean abortAD(AdParamsBuilder params) {
                        // Answers false for every request, so this callback never asks to abort.
                        return false;
                    }

                    @Override
                    public void onSuccess(boolean isComplete) {
                        // Success is only logged; the game gets no notice that a cached video is
                        // ready.
                        ADLog.i("\u6fc0\u52b1\u89c6\u9891\u7f13\u5b58\u6210\u529f");
                    }

                    //缓存失败回调
                    @Override
                    public void onError(int code, String message) {
                        ADLog.i("\u6fc0\u52b1\u89c6\u9891\u7f13\u5b58\u5931\u8d25\uff0ccode = " + code + " , msg = " + message);
                    }

                    @Override
                    public void printLog(LogEntry logEntry) {
                    }
                }
        );
    }

    /**
     * 为用户信息追加cid
     */
    public static void appendCidInfo(CidInfo info) {
        // A null info skips the call entirely, so nothing is appended.
        if (info == null) {
            return;
        }
        // Fields are copied as they are, so a null field becomes a null value under its key.
        HashMap<String, String> cidInfo = new HashMap<>();
        cidInfo.put("cid", info.cid);
        cidInfo.put("at", info.at);
        cidInfo.put("st", info.st);
        cidInfo.put("re_attr", info.re_attr);
        HelperManager.getInstance().appendUserInfo(cidInfo);
    }

    /**
     * Same pattern as appendCidInfo, but the "uid" key takes its value from info.uuid.
     */
    public static void appendUserInfo(UserInfo info) {
        if (info == null) {
            return;
        }
        HashMap<String, String> userInfo = new HashMap<>();
        userInfo.put("uid", info.uuid);
        userInfo.put("ct", info.create_time);
        userInfo.put("token", info.token);
        HelperManager.getInstance().appendUserInfo(userInfo);
    }

    //显示banner 广告
    public static void showBannerAd(Activity activity, ViewGroup container) {
        // The container goes with the request. The error and log callbacks are empty, so a failed
        // banner produces no call into AppNative.
        ADLoader.getInstance().loadADAsync(
                AdParamsBuilder
                        .createAdType(activity, ADType.BANNER)
                        .setContainer(container),
                new ADBannerCallback() {
                    @Override
                    public void onSuccess(ADEntry adInfo, int width, int height) {
                        // Only the height is passed on; width and errors are dropped.
                        AppNative.onBannerAdCallback(adInfo, height);
                    }

                    @Override
                    public void onError(int code, String message) {

                    }

                    @Override
                    public void printLog(LogEntry logEntry) {

                    }
                }
        );
    }

    /**
     * 渲染插屏广告
     */
    public static void showRenderDialogAd(Activity activity, ViewGroup parent) {


        // Both outcomes call preloadDialogAd with the same activity captured here, so the activity
        // must still be usable when the callback fires.
        ADLoader.getInstance().loadADAsync(
                AdParamsBuilder.createAdType(activity, ADType.RENDER_DIALOG)
                        .setContainer(parent),
                new ADBannerCallback() {
                    @Override
                    public void onSuccess(ADEntry adInfo, int width, int height) {

                        //显示自渲染插屏后，缓存新的自渲染插屏
                        preloadDialogAd(activity);
                    }

                    @Override
                    public void onError(int code, String message) {
                        //失败后同样缓存新的自渲染插屏
                        preloadDialogAd(activity);
                    }

                    @Override
                    public void printLog(LogEntry logInfo) {
                    }
                });

    }


    /**
     * 显示插屏广告
     */
    public static void showInsertAd(Activity activity) {

        // No callback reaches the game and no follow-up preload is requested, unlike
        // showRenderDialogAd.
        ADLoader.getInstance().loadADAsync(
                AdParamsBuilder.createAdType(activity, ADType.INSERT_SCREEN),
                new ADInsertCallback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError(int resultCode, String errorReason) {

                    }

                    @Override
                    public void printLog(LogEntry logInfo) {

                    }
                }
        );
    }

    /**
     * 展示激励视频
     *
     * @param activity
     */
    public static void showRewardVideo(Activity activity) {
        // Both settings are read fresh on every call, so a change in InitializeManager takes
        // effect on the next show.
        boolean useCache = InitializeManager.getInstance().enableRVCache();
        int rvTimeout = InitializeManager.getInstance().getRvTimeout();

        ADLog.i("\u8c03\u7528\u6fc0\u52b1\u89c6\u9891\uff0c\u662f\u5426\u5f00\u542f\u7f13\u5b58\u673a\u5236 \uff1a"+useCache+", \u662f\u5426\u5f00\u542f\u8d85\u65f6 \uff1a"+rvTimeout);

        // The cache flag picks the type; for example, useCache true selects RENDER_REWARD_VIDEO
        // and later triggers a preload in printLog, while false selects REWARD_VIDEO with no
        // preload.
        ADType adType = useCache ? ADType.RENDER_REWARD_VIDEO : ADType.REWARD_VIDEO;
        ADLoader.getInstance().loadADAsync(AdParamsBuilder.createAdType(activity, adType).setTotalTimeout(rvTimeout),
                new ADVideoCallback() {
                    //--激励视频播放结束回调，参数true表示播放到最后,false表示中间跳过
                    @Override
                    public void onSuccess(boolean isComplete) {
                        // Success is not delivered straight away: a lambda is registered, and
                        // AppNative.onVideoCallback(true, isComplete, "") runs only when
                        // ListenerRegistry runs its listeners. The error path below calls
                        // AppNative directly.
                        ListenerRegistry.getInstance().addListener(() -> AppNative.onVideoCallback(true,isComplete,""));
                    }

                    //--激励视频相关错误回调,resultCode错误代码 errorReason错误原因//
                    @Override
                    public void onError(int resultCode, String errorReason) {
                        // Failure reports false for both flags and passes the SDK's reason text
                        // on.
                        AppNative.onVideoCallback(false,false,errorReason);
                    }

                    @Override
                    public void printLog(LogEntry logInfo) {

                        // Only the SHOW_SUCCESS log key acts; other log entries are ignored.
                        // videoAdLoadSuccessCallback fires for both ad types, while the preload
                        // happens only with caching on.
                        if (logInfo.getLogKey() == LogKey.SHOW_SUCCESS) {
                            //--激励视频--非渲染不可用此方法--//
                            if (useCache)
                            preloadRewardVideo(activity);

                            AppNative.videoAdLoadSuccessCallback(true,"");
                        }
                    }

                    @Override
                    public boolean abortAD(AdParamsBuilder adParamsBuilder) {
                        return false;
                    }
                }
        );
    }


    /**
     * 展示激励视频
     *
     * @param activity
     */
    public static void showRewardVideoWithEvent(Activity activity) {
        // Sends the same request as showRewardVideo, but results go out as AdSuccessEvent posts on
        // the default EventBus, and nothing is called on AppNative.
        boolean useCache = InitializeManager.getInstance().enableRVCache();
        int rvTimeout = InitializeManager.getInstance().getRvTimeout();

        ADLog.i("\u8c03\u7528\u6fc0\u52b1\u89c6\u9891\uff0c\u662f\u5426\u5f00\u542f\u7f13\u5b58\u673a\u5236 \uff1a"+useCache+", \u662f\u5426\u5f00\u542f\u8d85\u65f6 \uff1a"+rvTimeout);

        ADType adType = useCache ? ADType.RENDER_REWARD_VIDEO : ADType.REWARD_VIDEO;
        ADLoader.getInstance().loadADAsync(AdParamsBuilder.createAdType(activity, adType).setTotalTimeout(rvTimeout),
                new ADVideoCallback() {
                    //--激励视频播放结束回调，参数true表示播放到最后,false表示中间跳过
                    @Override
                    public void onSuccess(boolean isComplete) {
                        // A skipped video (isComplete false) posts "fail", the same as an error,
                        // so subscribers cannot tell the two apart.
                        if (isComplete){
                            EventBus.getDefault().post(new AdSuccessEvent("success"));
                        } else {
                            EventBus.getDefault().post(new AdSuccessEvent("fail"));
                        }

                    }

                    //--激励视频相关错误回调,resultCode错误代码 errorReason错误原因//
                    @Override
                    public void onError(int resultCode, String errorReason) {
                        EventBus.getDefault().post(new AdSuccessEvent("fail"));
                    }

                    @Override
                    public void printLog(LogEntry logInfo) {

                        // Unlike showRewardVideo, no videoAdLoadSuccessCallback is sent here; only
                        // the preload is requested.
                        if (logInfo.getLogKey() == LogKey.SHOW_SUCCESS) {
                            //--激励视频--非渲染不可用此方法--//
                            if (useCache){
                                preloadRewardVideo(activity);
                            }

                        }
                    }

                    @Override
                    public boolean abortAD(AdParamsBuilder adParamsBuilder) {
                        return false;
                    }
                }
        );
    }

    /**
     * 展示开屏广告
     *
     * @param activity
     * @param container
     */
    public static void showSplashAd(Activity activity, ViewGroup container) {

        ADLoader.getInstance().loadADAsync(
                AdParamsBuilder
                        .createAdType(activity, ADType.SPLASH)
                        .setContainer(container),
                new ADSplashCallback() {

                    // Runs on both success and error, so the startup flow continues even when the
                    // splash ad fails. It hides and empties the container, and sets sharePending
                    // before requestPermission runs, so that call already sees the flag.
                    private void dismiss() {
                        container.setVisibility(View.GONE);
                        container.removeAllViews();
                        AppNative.sharePending = true;
                        AppNative.requestPermission(null);
                    }

                    @Override
                    public void onSuccess() {
                        dismiss();
                    }

                    @Override
                    public void onError(int resultCode, String errorReason) {
                        dismiss();
                    }

                    @Override
                    public void printLog(LogEntry logInfo) {

                    }
                }
        );
    }


}
