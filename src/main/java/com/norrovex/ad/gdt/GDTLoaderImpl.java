/*
 * Implements the GDT ad SDK side of the ad loader interface: it initialises the SDK, then turns
 * each load request into a splash, interstitial, reward video, banner or dialog-banner request.
 * loadAD is the single entry point and dispatches on the request's ad type to one private loader
 * per format. Each loader builds an SDK listener that relays results to the caller's callback as
 * log entries plus onSuccess or onError. Preload and render pairs share state through fields:
 * preloadDialog fills adPreloadViews for renderDialog, and preloadRewardVideo sets the cache flags
 * and ad objects that renderRewardVideo later shows. initSDK must run first, because every loader
 * except the interstitial builds its SDK object from mContext.
 */
package com.norrovex.ad.gdt;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.cfg.MultiProcessFlag;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo2.ExpressRewardVideoAD;
import com.qq.e.ads.rewardvideo2.ExpressRewardVideoAdListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.status.SDKStatus;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.VideoAdValidity;
import com.norrovex.adbase.InitializeManager;
import com.norrovex.adbase.builder.ADSDKBuilder;
import com.norrovex.adbase.builder.IADTypeLoader;
import com.norrovex.adbase.callback.ADBannerCallback;
import com.norrovex.adbase.callback.ADInsertCallback;
import com.norrovex.adbase.callback.ADSplashCallback;
import com.norrovex.adbase.callback.ADVideoCallback;
import com.norrovex.adbase.callback.BaseADCallback;
import com.norrovex.adbase.model.ADEntry;
import com.norrovex.adbase.model.ADStratifiedModel;
import com.norrovex.adbase.model.AdParamsBuilder;
import com.norrovex.adbase.model.ErrorCode;
import com.norrovex.adbase.type.ADType;
import com.norrovex.adbase.type.ADVendorType;
import com.norrovex.adbase.util.ADLog;
import com.norrovex.adbase.util.ADSPUtils;
import com.norrovex.adbase.util.MsgUtils;
import com.norrovex.adbase.util.StarryUtils;
import com.soldalin.mlzb.R;

import java.util.List;
import java.util.Map;

/**
 * GDT sdk load request and ad life cycle management
 *
 */

public class GDTLoaderImpl implements IADTypeLoader {

    private static final String TAG = "STARRY-AD-GDT";
    /**
     * Application context saved by initSDK. The splash, reward video and native express
     * constructors all take it, so it stays null and those loads cannot work until initSDK has
     * run.
     */
    private Context mContext;
    /**
     * Latest non-express reward video object. loadRewardVideo and preloadRewardVideo both replace
     * it, and their listeners and renderRewardVideo call showAD on this field, not on the instance
     * a listener was created with.
     */
    private RewardVideoAD rewardVideoAD;
    /**
     * Latest express reward video object, used in the same way as rewardVideoAD for style "1"
     * requests. A new load or preload replaces it.
     */
    private ExpressRewardVideoAD expressRewardVideoAD;
    /**
     * Current splash object. The splash listener's onADLoaded reads this field. It is assigned in
     * loadSplash before fetchAndShowIn starts the request, so it is already set when that callback
     * fires.
     */
    private SplashAD splashAD;
    /**
     * Fallback sizes read from InitializeManager in initSDK. loadAD uses index 0 as width and
     * index 1 as height whenever the request gives no positive size. They stay null if initSDK
     * never ran or threw.
     */
    private int[] mBannerWH, mDialogWH;

    /**
     * Interstitial object of the most recent loadInsertScreen call. Its listener shows the ad
     * through this field once onADReceive fires.
     */
    private UnifiedInterstitialAD unifiedInterstitialAD;

    /**
     * 预加载的弹窗广告view
     */
    private List<NativeExpressADView> adPreloadViews;

    /**
     * 预加载激励视频是否已缓存可用
     */
    private boolean isRewardCache;
    /**
     * Set only when the express preload reports onVideoCached. renderRewardVideo clears it after
     * showing, or when it finds no usable ad, so each cached express video is shown at most once.
     */
    private boolean isExpressRewardCache;

    /**
     * Callback given by the latest successful renderRewardVideo for the non-express path. The
     * preload listener sends show, click and close events here, because the preload callback only
     * hears about caching. Null means those events are logged and dropped.
     */
    private ADVideoCallback mRewardVideoCallback;
    /**
     * Express counterpart of mRewardVideoCallback. renderRewardVideo sets it before showAD and
     * clears it when it falls back to a fresh load.
     */
    private ADVideoCallback mExpressRewardVideoCallback;

    /**
     * GDT SDK 添加广告view到根布局
     *
     * @param isDialog true : loadDialogBanner 弹窗样式
     */
    private void addADToContainer(ViewGroup container, View adView, ViewGroup.LayoutParams param,
                                  boolean isDialog) {
        // A null container adds nothing, so the ad view is never attached. Callers that report
        // success afterwards still do so.
        if (container != null) {
            // Old children are removed first, so a container holds a single ad (or a single
            // close-button wrapper) at a time.
            if (container.getChildCount() > 0) {
                container.removeAllViews();
            }
            // 如果是弹窗banner需要添加关闭按钮
            ADStratifiedModel stratifiedModel = InitializeManager.getInstance().getADStratifiedModel();
            // The wrapper with a close button is used only when the caller asks for dialog style
            // and the stratified config has showGdtDialogCloseBtn equal to 1. With no config
            // loaded, dialog ads are added bare.
            if (isDialog && stratifiedModel != null && stratifiedModel.showGdtDialogCloseBtn == 1) {
                // create close button parent layout
                RelativeLayout dialogView = (RelativeLayout) LayoutInflater.from(container.getContext())
                        .inflate(R.layout.dialog_banner_parent, container, false);
                // add popup view to user view tree
                if (param == null) {
                    // With no layout params the wrapper uses the container's defaults. Otherwise
                    // the same param object is later passed to the ad view as well.
                    container.addView(dialogView);
                } else {
                    container.addView(dialogView, param);
                }
                // get child and replace
                container = dialogView.findViewById(R.id.rlContent);
                // add close button listener
                ViewGroup finalContainer = container;
                // The lambda needs an effectively final copy, because container was just
                // reassigned to the inner rlContent. A click empties only that inner layout. The
                // wrapper stays in the caller's container, and the ad view is detached but not
                // destroyed.
                dialogView.findViewById(R.id.closeBtn).setOnClickListener(v -> finalContainer.removeAllViews());
            }

            // When the wrapper was inflated, container now points at its inner layout, so the ad
            // lands inside the wrapper. Otherwise it goes straight into the caller's container.
            if (param == null) {
                container.addView(adView);
            } else {
                container.addView(adView, param);
            }
        }
    }

    /**
     * Only native express views (banner and dialog results) are destroyed. Entries from other
     * formats, or a preload entry that wraps a list, fall through and nothing happens. The view is
     * not removed from its parent here.
     */
    @Override
    public void recycleAD(ADEntry adEntry) {
        if (adEntry == null) return;
        Object adObject = adEntry.getAdView();
        if (adObject instanceof NativeExpressADView) {
            ((NativeExpressADView) adObject).destroy();
            ADLog.d(TAG, "recycle gdt banner ad");
        }
    }

    /**
     * Failure paths that have no ad view use this overload, so only the container is emptied.
     */
    private void autoRecycleAD(ViewGroup container){
        autoRecycleAD(container, null);
    }

    /**
     * Empties the container, which also removes a dialog close-button wrapper, and then destroys
     * the view when it is a native express view. Passing a null view just clears the container.
     */
    private void autoRecycleAD(ViewGroup container, Object adView) {
        if (container != null) {
            if (container.getChildCount() > 0) {
                container.removeAllViews();
            }
        }

        if (adView == null) return;

        if (adView instanceof NativeExpressADView) {
            ((NativeExpressADView) adView).destroy();
        }
    }

    /**
     * Must run before any loadAD. Every exception is caught and only logged, so a failed init
     * leaves mBannerWH and mDialogWH null, and later sizes fall back to 0.
     */
    @Override
    public void initSDK(Context context, ADSDKBuilder adSDKBuilder) {
        mContext = context;
        try {
            ADVendorType vendorType = getADVendorType();
            InitializeManager manager = InitializeManager.getInstance();
            // 读取分层加载配置
            ADSPUtils.getInstance(context).getObject("stratified_ad_config", ADStratifiedModel.class);
            // The app id is looked up per vendor, here always GDT, through the shared
            // InitializeManager.
            GDTAdSdk.init(mContext, manager.getAppId(vendorType));
            // 开启多进程支持
            MultiProcessFlag.setMultiProcess(true);
            // 缓存广告view WH
            mBannerWH = manager.getADTypeWH(vendorType, ADType.BANNER);
            // Dialog sizes serve DIALOG_BANNER, PRELOAD_DIALOG and RENDER_DIALOG alike. BANNER
            // uses mBannerWH from the line above.
            mDialogWH = manager.getADTypeWH(vendorType, ADType.DIALOG_BANNER);

            ADLog.v("init GDT sdk succeed current version is = " +
                    SDKStatus.getIntegrationSDKVersion());
        }catch (Exception e){
            e.printStackTrace();
            ADLog.e("init GDT sdk Exception msg = " + MsgUtils.getError(e));
        }
    }

    /**
     * Dispatches one request by ad type. cb is cast to the callback type that the format expects,
     * so a mismatched callback throws ClassCastException. The activity reference must itself be
     * non-null, but the activity it holds may be null, and each loader checks that.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <Callback> void loadAD(AdParamsBuilder builder, String posId, Callback cb) {
        // Width and height stay 0 for formats that take no size.
        int width = 0, height = 0;
        ADType adType = builder.getAdType();
        // Read once up front even for formats that ignore it, such as SPLASH and the preload
        // cases.
        Activity activity = builder.getActivityRef().get();
        switch (adType) {
            case SPLASH :
                loadSplash(builder, posId, ((ADSplashCallback) cb));
                break;
            // INSERT_POP and INSERT_SCREEN share one loader. The boolean picks popup (false) or
            // full screen (true) for both the load call and the show call.
            case INSERT_POP :
                loadInsertScreen(posId, false, activity, ((ADInsertCallback) cb));
                break;
            case INSERT_SCREEN :
                loadInsertScreen(posId, true, activity, ((ADInsertCallback) cb));
                break;
            case REWARD_VIDEO :
                loadRewardVideo(builder, activity, posId, ((ADVideoCallback) cb));
                break;
            // The preload stores a cached video and reports it. A later RENDER_REWARD_VIDEO
            // request shows it, or does a full load if nothing valid is cached.
            case PRELOAD_REWARD_VIDEO :
                preloadRewardVideo(builder, posId, ((ADVideoCallback) cb));
                break;
            case RENDER_REWARD_VIDEO :
                renderRewardVideo(builder, activity, posId, ((ADVideoCallback) cb));
                break;
            case BANNER : {
                // A positive request size wins, and the cached size is used only otherwise.
                // Example: builder width 0 with mBannerWH {600, 100} gives 600 x 100, while
                // builder width 320 with the same array gives 320 x 100.
                width = builder.getWidth() > 0 ? builder.getWidth() :
                        (mBannerWH != null && mBannerWH.length != 0 ? mBannerWH[0] : 0);
                height = builder.getHeight() > 0 ? builder.getHeight() :
                        (mBannerWH != null && mBannerWH.length != 0 ? mBannerWH[1] : 0);
                loadBanner(posId, adType, builder.getContainerRef().get(), width,
                        height, ((ADBannerCallback) cb));
            }
                break;
            // The dialog size source and the dialog-style load, with its close button.
            case DIALOG_BANNER : {
                // Same fallback rule as BANNER, but against mDialogWH.
                width = builder.getWidth() > 0 ? builder.getWidth() :
                        (mDialogWH != null && mDialogWH.length != 0 ? mDialogWH[0] : 0);
                height = builder.getHeight() > 0 ? builder.getHeight() :
                        (mDialogWH != null && mDialogWH.length != 0 ? mDialogWH[1] : 0);
                loadDialogBanner(posId, adType, builder.getContainerRef().get(), width,
                        height, ((ADBannerCallback) cb));
            }
                break;
            // The preload needs no container. It only fetches views and keeps them in
            // adPreloadViews for RENDER_DIALOG.
            case PRELOAD_DIALOG : {
                width = builder.getWidth() > 0 ? builder.getWidth() :
                        (mDialogWH != null && mDialogWH.length != 0 ? mDialogWH[0] : 0);
                height = builder.getHeight() > 0 ? builder.getHeight() :
                        (mDialogWH != null && mDialogWH.length != 0 ? mDialogWH[1] : 0);
                preloadDialog(posId, width, height, ((ADBannerCallback) cb));
            }
                break;
            // The container is needed here because the cached view, or a fresh fallback load, is
            // added to it.
            case RENDER_DIALOG : {
                width = builder.getWidth() > 0 ? builder.getWidth() :
                        (mDialogWH != null && mDialogWH.length != 0 ? mDialogWH[0] : 0);
                height = builder.getHeight() > 0 ? builder.getHeight() :
                        (mDialogWH != null && mDialogWH.length != 0 ? mDialogWH[1] : 0);
                renderDialog(posId, builder.getContainerRef().get(), width,
                        height, ((ADBannerCallback) cb));
            }
                break;
            // The offerwall formats are refused at once with CODE_NOT_SUPPORT. Per the log line,
            // the caller is expected to try another vendor.
            case OFFERWALL_BANNER :
            case RENDER_OFFERWALL_BANNER :
            case PRELOAD_OFFERWALL_BANNER : {
                ((ADBannerCallback) cb).onError(ErrorCode.CODE_NOT_SUPPORT, "not support");
                ADLog.e("this ad type not support , switch other vendor now.");
            }
                break;
            // Any other type is ignored without calling the callback, so the caller gets no result
            // at all.
            default:
                break;
        }
    }

    private ADVendorType getADVendorType() {
        return ADVendorType.GDT;
    }

    /**
     * 加载开屏广告，构造SplashAD
     */
    private void loadSplash(AdParamsBuilder builder, String posId, ADSplashCallback callback) {
        // Splash needs a container. A null one is reported as CODE_PARAMS_NULL before any SDK
        // object is built. The callback is dereferenced here without the null checks the listener
        // uses.
        ViewGroup container = builder.getContainerRef().get();
        // The stratified config is read once per load and captured by the listener. A config
        // change during the request does not affect it.
        ADStratifiedModel stratifiedModel = InitializeManager.getInstance().getADStratifiedModel();
        ADLog.d(TAG, "loadSplash id = " + posId);
        if (container == null) {
            ADLog.e(TAG, "loadSplash params error ！！！ container must be not null");
            callback.onError(ErrorCode.CODE_PARAMS_NULL, "container is null");
            return;
        }

        // Success is reported on dismissal, not on presentation. onADExposure only writes a
        // showSuccess log entry, so the caller's flow continues once the splash goes away.
        SplashADListener splashADListener = new SplashADListener() {
            @Override
            public void onADDismissed() {
                ADLog.d(TAG, "loadSplash succeed id = " + posId);
                if (callback != null) callback.onSuccess();
            }

            @Override
            public void onNoAD(AdError adError) {
                ADLog.e(TAG, "loadSplash failed id = " + posId + ", code = " +
                        adError.getErrorCode() + ", msg = " + adError.getErrorMsg());
                if (callback != null) {
                    callback.printLog(GDTLogEntry.showError(posId, adError.getErrorCode(),
                            adError.getErrorMsg()));
                    callback.onError(adError.getErrorCode(), adError.getErrorMsg());
                }
            }

            @Override
            public void onADPresent() {
                ADLog.d(TAG, "loadSplash onADPresent()");
            }

            @Override
            public void onADClicked() {
                ADLog.d(TAG, "loadSplash onADClicked() id = " + posId);
                if (callback != null) callback.printLog(GDTLogEntry.click(posId));
            }

            /**
             * 分层配置开启开屏下载弹窗时设置下载确认监听
             */
            @Override
            public void onADLoaded(long expireTimestamp) {
                ADLog.d(TAG, "loadSplash onADLoaded()");
                // The download-confirm listener is attached only when the stratified config
                // enables the splash download dialog. It is attached after the ad has loaded, on
                // the splashAD field.
                if (stratifiedModel != null && stratifiedModel.isOpenSplashDialog()) {
                    splashAD.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
                }
            }

            @Override
            public void onADExposure() {
                ADLog.d(TAG, "loadSplash succeed id = " + posId);
                if (callback != null) callback.printLog(GDTLogEntry.showSuccess(posId));
            }

            @Override
            public void onADTick(long countTime) {
                ADLog.v(TAG, "loadSplash onADTick() countTime = " + countTime + "ms");
            }
        };

        // 设置开屏可接受的最大时长
        int timeOut = 0;
        // Building a new SplashAD replaces the field that the previous splash listener would read.
        splashAD = new SplashAD(mContext, posId, splashADListener, timeOut);
        // The container is emptied before fetchAndShowIn draws into it, so earlier content does
        // not stay under the splash.
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        // One call both fetches the ad and displays it in the container. Results come back only
        // through splashADListener.
        splashAD.fetchAndShowIn(container);
    }

    private void loadInsertScreen(String posId, boolean isFullScreen, Activity activity,
                                  ADInsertCallback callback) {
        ADLog.d(TAG, "loadInsertScreen is fullscreen = " + isFullScreen + ", GDT id = " + posId);
        // An interstitial needs an Activity to show. A null one fails fast with CODE_PARAMS_NULL,
        // and the callback is not null-checked on this path.
        if (activity == null) {
            callback.onError(ErrorCode.CODE_PARAMS_NULL, "activity is null");
            ADLog.e(TAG, "loadInsertScreen params error ！！！ activity must be not null");
            return;
        }

        UnifiedInterstitialADListener interstitialADListener = new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                // The ad is shown as soon as it arrives, with the same full-screen flag used for
                // loading. It reads the unifiedInterstitialAD field, so this relies on no later
                // loadInsertScreen having replaced it first.
                if (isFullScreen) {
                    unifiedInterstitialAD.showFullScreenAD(activity);
                } else {
                    unifiedInterstitialAD.showAsPopupWindow(activity);
                }
                ADLog.d(TAG, "loadInsertScreen onADReceive()");
            }

            @Override
            public void onVideoCached() {
                ADLog.d(TAG, "loadInsertScreen onVideoCached()");
            }

            @Override
            public void onNoAD(AdError adError) {
                ADLog.e(TAG, "loadInsertScreen failed id = " + posId + ", code = " +
                        adError.getErrorCode() + ", msg = " + adError.getErrorMsg());
                if (callback != null) {
                    callback.printLog(GDTLogEntry.showError(posId, adError.getErrorCode(),
                            adError.getErrorMsg()));
                    callback.onError(adError.getErrorCode(), adError.getErrorMsg());
                }
            }

            @Override
            public void onADOpened() {
                ADLog.d(TAG, "loadInsertScreen onADOpened()");
            }

            @Override
            public void onADExposure() {
                ADLog.d(TAG, "loadInsertScreen onADExposure() succeed id = " + posId);
                if (callback != null) callback.printLog(GDTLogEntry.showSuccess(posId));
            }

            @Override
            public void onADClicked() {
                ADLog.d(TAG, "loadInsertScreen onADClicked() id = " + posId);
                if (callback != null) callback.printLog(GDTLogEntry.click(posId));
            }

            @Override
            public void onADLeftApplication() {
                ADLog.d(TAG, "loadInsertScreen onADLeftApplication()");
            }

            @Override
            public void onADClosed() {
                ADLog.d(TAG, "loadInsertScreen onADClosed() id = " + posId);
                // Closing the interstitial is what counts as success for the caller.
                if (callback != null) callback.onSuccess();
            }

            @Override
            public void onRenderSuccess() {
                ADLog.d(TAG, "loadInsertScreen onRenderSuccess()");
            }

            @Override
            public void onRenderFail() {
                ADLog.d(TAG, "loadInsertScreen onRenderFail()");
            }
        };

        // Overwrites the field that earlier listeners also read. The object is built with the
        // activity, not mContext.
        unifiedInterstitialAD = new UnifiedInterstitialAD(activity, posId, interstitialADListener);
        // 自动播放配置
        VideoOption videoOption =
                new VideoOption.Builder()
                        .setAutoPlayMuted(false)
                        .setAutoPlayPolicy(1)
                        .build();
        // Video options are set before loading so they apply to this request. Muted autoplay is
        // off.
        unifiedInterstitialAD.setVideoOption(videoOption);
        // The load call has to match the show call in onADReceive: loadFullScreenAD pairs with
        // showFullScreenAD, and loadAD pairs with showAsPopupWindow.
        if (isFullScreen) {
            unifiedInterstitialAD.loadFullScreenAD();
        } else {
            unifiedInterstitialAD.loadAD();
        }
    }

    private void loadRewardVideo(AdParamsBuilder builder, Activity activity, String posId,
                                 ADVideoCallback callback) {
        // getAdVendorEntry must be non-null. Its style string picks the SDK flavour, and the same
        // check appears in preloadRewardVideo and renderRewardVideo.
        String style = builder.getAdVendorEntry().getStyle();
        ADLog.d(TAG, "loadRewardVideo id = " + posId + " , style = " + style);
        // Exactly "1" selects the express path. Any other value, null included, falls to the
        // native RewardVideoAD path.
        if ("1".equals(style)) {
            // 模版渲染 Rewarded Video Express
            ExpressRewardVideoAdListener expressRewardVideoAdListener = new ExpressRewardVideoAdListener() {
                // 是否完成视频观看 下发奖励条件
                private boolean isCompleteReward = false;

                @Override
                public void onAdLoaded() {
                    ADLog.d(TAG, "loadRewardVideo onAdLoaded()");
                }

                @Override
                public void onVideoCached() {
                    ADLog.d(TAG, "loadRewardVideo onVideoCached()");
                    // The flag is true while abortAD runs, and it stays true if the callback
                    // aborts. It is reset to false only when the video is about to be shown.
                    builder.setCachedAbort(true);
                    if (callback != null) {
                        boolean abort = callback.abortAD(builder);
                        if (abort) {
                            ADLog.w(TAG, "show video onVideoCached() GDT abort = " + abort);
                            return;
                        }
                    }
                    builder.setCachedAbort(false);
                    // Showing happens only after caching, so playback does not start before the
                    // video is local. This calls the field, which any later express load has
                    // replaced.
                    expressRewardVideoAD.showAD(activity);
                }

                @Override
                public void onShow() {
                    ADLog.d(TAG, "loadRewardVideo succeed id = " + posId);
                    if (callback != null) callback.printLog(GDTLogEntry.showSuccess(posId));
                }

                @Override
                public void onExpose() {
                    ADLog.d(TAG, "loadRewardVideo onExpose()");
                }

                @Override
                public void onReward(Map<String, Object> map) {
                    // The reward is granted if either onReward or onVideoComplete fires. The flag
                    // lives in this listener, so each load starts at false.
                    isCompleteReward = true;
                    ADLog.d(TAG, "loadRewardVideo onReward()");
                }

                @Override
                public void onClick() {
                    ADLog.d(TAG, "loadRewardVideo onADClick() id = " + posId);
                    if (callback != null) callback.printLog(GDTLogEntry.click(posId));
                }

                @Override
                public void onVideoComplete() {
                    isCompleteReward = true;
                    ADLog.d(TAG, "loadRewardVideo onVideoComplete()");
                }

                @Override
                public void onClose() {
                    ADLog.d(TAG, "loadRewardVideo onClose() " +
                            "reward = " + isCompleteReward + ", id = " + posId);
                    // The caller hears success only on close, with the reward flag. Example: user
                    // closes before completion, neither event fired, so onSuccess(false).
                    if (callback != null) callback.onSuccess(isCompleteReward);
                }

                @Override
                public void onError(AdError adError) {
                    ADLog.e(TAG, "loadRewardVideo failed id = " + posId + ", code = " +
                            adError.getErrorCode() + ", msg = " + adError.getErrorMsg());
                    if (callback != null) {
                        callback.printLog(GDTLogEntry.showError(posId, adError.getErrorCode(),
                                adError.getErrorMsg()));
                        callback.onError(adError.getErrorCode(), adError.getErrorMsg());
                    }
                }
            };
            // Built with mContext. The activity is used only at showAD time.
            expressRewardVideoAD = new ExpressRewardVideoAD(mContext, posId,
                    expressRewardVideoAdListener);
            expressRewardVideoAD.loadAD();
        } else {
            // 原生渲染 Reward Video
            RewardVideoADListener rewardVideoADListener = new RewardVideoADListener() {
                // 是否完成视频观看 下发奖励条件
                private boolean isCompleteReward = false;

                @Override
                public void onADLoad() {
                    ADLog.d(TAG, "loadRewardVideo onADLoad()");
                }

                @Override
                public void onVideoCached() {
                    ADLog.d(TAG, "loadRewardVideo onVideoCached()");
                    // Same abort handshake as the express branch. This branch shows without an
                    // Activity; the express branch passes the activity.
                    builder.setCachedAbort(true);
                    boolean abort = callback.abortAD(builder);
                    if (abort) {
                        ADLog.w(TAG, "loadRewardVideo abort = " + abort);
                        return;
                    }
                    builder.setCachedAbort(false);
                    // The native path's showAD takes no Activity argument.
                    rewardVideoAD.showAD();
                }

                @Override
                public void onADShow() {
                    ADLog.d(TAG, "loadRewardVideo succeed id = " + posId);
                    if (callback != null) callback.printLog(GDTLogEntry.showSuccess(posId));
                }

                @Override
                public void onADExpose() {
                    ADLog.d(TAG, "loadRewardVideo onADExpose()");
                }

                @Override
                public void onReward(Map<String, Object> map) {
                    isCompleteReward = true;
                    ADLog.d(TAG, "loadRewardVideo onReward()");
                }

                @Override
                public void onADClick() {
                    ADLog.d(TAG, "loadRewardVideo onADClick() id = " + posId);
                    if (callback != null) callback.printLog(GDTLogEntry.click(posId));
                }

                @Override
                public void onVideoComplete() {
                    isCompleteReward = true;
                    ADLog.d(TAG, "loadRewardVideo onVideoComplete()");
                }

                @Override
                public void onADClose() {
                    ADLog.d(TAG, "loadRewardVideo onADClose() " +
                            "reward = " + isCompleteReward + ", id = " + posId);
                    if (callback != null) callback.onSuccess(isCompleteReward);
                }

                @Override
                public void onError(AdError adError) {
                    ADLog.e(TAG, "loadRewardVideo failed id = " + posId + ", code = " +
                            adError.getErrorCode() + ", msg = " + adError.getErrorMsg());
                    if (callback != null) {
                        callback.printLog(GDTLogEntry.showError(posId, adError.getErrorCode(),
                                adError.getErrorMsg()));
                        callback.onError(adError.getErrorCode(), adError.getErrorMsg());
                    }
                }
            };
            // Replaces the shared field, which also drops any video cached earlier by
            // preloadRewardVideo.
            rewardVideoAD = new RewardVideoAD(mContext, posId, rewardVideoADListener);
            rewardVideoAD.loadAD();
        }
    }

    /**
     * Loads one native express ad, renders it and puts it into the container. Success is reported
     * only from onRenderSuccess after the view is attached. The type parameter is not read.
     */
    private void loadBanner(String posId, ADType type, ViewGroup container, int width, int height,
                            ADBannerCallback cb) {
        ADLog.d(TAG, "loadBanner id = " + posId + " width = " + width + ", height = " + height);
        // Checked up front so that the listener's later addADToContainer and autoRecycleAD calls
        // have a container to work with.
        if (container == null) {
            ADLog.e(TAG, "loadBanner params error ！！！ container must be not null");
            cb.onError(ErrorCode.CODE_PARAMS_NULL, "container is null");
            return;
        }

        NativeExpressAD.NativeExpressADListener nativeExpressADListener =
                new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                // Only the first view is rendered, matching loadAD(1). render() leads to
                // onRenderSuccess or onRenderFail, and the real result is reported there.
                if (list != null && !list.isEmpty()) {
                    NativeExpressADView nativeExpressADView = list.get(0);
                    if (nativeExpressADView != null) nativeExpressADView.render();
                    ADLog.d(TAG, "loadBanner onADLoaded()");
                } else {
                    ADLog.e(TAG, "loadBanner failed id = " + posId + ", code = " +
                            ErrorCode.CODE_AD_NULL + ", msg = " + "ad is null");
                    if (cb != null) {
                        cb.printLog(GDTLogEntry.showError(posId, ErrorCode.CODE_AD_NULL,
                                "ad is null"));
                        cb.onError(ErrorCode.CODE_AD_NULL, "ad is null");
                    }
                    // An empty result is treated like a failure. It is reported as CODE_AD_NULL,
                    // and the container is cleared so no stale ad stays visible.
                    autoRecycleAD(container);
                }
            }

            @Override
            public void onRenderFail(NativeExpressADView adView) {
                ADLog.e(TAG, "loadBanner failed id = " + posId + ", code = " +
                        ErrorCode.CODE_AD_NULL + ", msg = " + "ad is null");
                if (cb != null) {
                    cb.printLog(GDTLogEntry.showError(posId, ErrorCode.CODE_AD_NULL,
                            "ad is null"));
                    cb.onError(ErrorCode.CODE_AD_NULL, "ad is null");
                }
                // A failed render also destroys the view the SDK handed over.
                autoRecycleAD(container, adView);
            }

            @Override
            public void onRenderSuccess(NativeExpressADView adView) {
                if (adView == null) {
                    ADLog.e(TAG, "loadBanner ad is null");
                    if (cb != null) {
                        cb.printLog(GDTLogEntry.showError(posId, ErrorCode.CODE_AD_NULL,
                                "ad is null"));
                        cb.onError(ErrorCode.CODE_AD_NULL, "ad is null");
                    }
                    return;
                }
                ViewGroup.LayoutParams params = null;
                // 长宽没有设置的获取SDK默认wh
                if (height == 0) params = getBannerLayoutParams();

                // Plain banners never get the close-button wrapper.
                addADToContainer(container, adView, params, false);
                ADLog.d(TAG, "loadBanner succeed id = " + posId +
                        ", width = " + adView.getWidth() + ", height = " + adView.getHeight());
                if (cb != null) {
                    cb.printLog(GDTLogEntry.showSuccess(posId));
                    // The view is wrapped in an ADEntry so that recycleAD can later destroy it.
                    // The reported size is whatever the view measures at this moment.
                    cb.onSuccess(new ADEntry(getADVendorType(), adView), adView.getWidth(),
                            adView.getHeight());
                }
            }

            @Override
            public void onADClicked(NativeExpressADView adView) {
                ADLog.d(TAG, "loadBanner onADClicked() id = " + posId);
                if (cb != null) cb.printLog(GDTLogEntry.click(posId));
            }

            @Override
            public void onADClosed(NativeExpressADView adView) {
                ADLog.d(TAG, "loadBanner onADClosed() id = " + posId);
                // A user close clears the container and destroys the view, so the caller does not
                // need to call recycleAD.
                autoRecycleAD(container, adView);
            }

            @Override
            public void onADLeftApplication(NativeExpressADView adView) {
                ADLog.d(TAG, "loadBanner onADLeftApplication()");
            }

            @Override
            public void onADExposure(NativeExpressADView adView) {
                ADLog.d(TAG, "loadBanner onADExposure()");
            }

            @Override
            public void onADOpenOverlay(NativeExpressADView adView) {
                ADLog.d(TAG, "loadBanner onADOpenOverlay()");
            }

            @Override
            public void onADCloseOverlay(NativeExpressADView adView) {
                ADLog.d(TAG, "loadBanner onADCloseOverlay()");
            }

            @Override
            public void onNoAD(AdError adError) {
                ADLog.e(TAG, "loadBanner failed id = " + posId +
                        ", code = " + adError.getErrorCode() + ", msg = " + adError.getErrorMsg());
                if (cb != null) {
                    cb.printLog(GDTLogEntry.showError(posId, adError.getErrorCode(),
                            adError.getErrorMsg()));
                    cb.onError(adError.getErrorCode(), adError.getErrorMsg());
                }
                // On no fill the container is cleared too, so a banner from a previous load is
                // removed.
                autoRecycleAD(container);
            }
        };

        // Passes the requested size as is. 0 values reach the SDK unchanged when no size was
        // available.
        NativeExpressAD nativeExpressAD = new NativeExpressAD(mContext, new ADSize(width, height),
                posId, nativeExpressADListener);
        nativeExpressAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(0)
                .setAutoPlayMuted(true)
                .build());
        // 设置下载类广告是否需要二次确认
        nativeExpressAD.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.Default);
        // Requests one ad, and onADLoaded renders only the first one.
        nativeExpressAD.loadAD(1);
    }

    /**
     * 弹窗样式banner，添加到根布局时带关闭按钮
     */
    private void loadDialogBanner(String posId, ADType type, ViewGroup container, int width,
                                  int height, ADBannerCallback cb) {
        // Same flow as loadBanner. The only difference is that addADToContainer gets isDialog
        // true, which can wrap the ad in the close-button layout.
        ADLog.d(TAG, "loadDialogBanner id = " + posId + " width = " + width + ", height = " + height);
        if (container == null) {
            ADLog.e(TAG, "loadDialogBanner params error ！！！ container must be not null");
            cb.onError(ErrorCode.CODE_PARAMS_NULL, "container is null");
            return;
        }

        NativeExpressAD.NativeExpressADListener nativeExpressADListener =
                new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                if (list != null && !list.isEmpty()) {
                    NativeExpressADView nativeExpressADView = list.get(0);
                    if (nativeExpressADView != null) nativeExpressADView.render();
                    ADLog.d(TAG, "loadDialogBanner onADLoaded()");
                } else {
                    ADLog.e(TAG, "loadDialogBanner failed id = " + posId + ", code = " +
                            ErrorCode.CODE_AD_NULL + ", msg = " + "ad is null");
                    if (cb != null) {
                        cb.printLog(GDTLogEntry.showError(posId, ErrorCode.CODE_AD_NULL,
                                "ad is null"));
                        cb.onError(ErrorCode.CODE_AD_NULL, "ad is null");
                    }
                    autoRecycleAD(container);
                }
            }

            @Override
            public void onRenderFail(NativeExpressADView adView) {
                ADLog.e(TAG, "loadDialogBanner failed id = " + posId + ", code = " +
                        ErrorCode.CODE_AD_NULL + ", msg = " + "ad is null");
                if (cb != null) {
                    cb.printLog(GDTLogEntry.showError(posId, ErrorCode.CODE_AD_NULL,
                            "ad is null"));
                    cb.onError(ErrorCode.CODE_AD_NULL, "ad is null");
                }
                autoRecycleAD(container, adView);
            }

            @Override
            public void onRenderSuccess(NativeExpressADView adView) {
                if (adView == null) {
                    ADLog.e(TAG, "loadDialogBanner ad is null id");
                    if (cb != null) {
                        cb.printLog(GDTLogEntry.showError(posId, ErrorCode.CODE_AD_NULL,
                                "ad is null"));
                        cb.onError(ErrorCode.CODE_AD_NULL, "ad is null");
                    }
                    return;
                }
                ViewGroup.LayoutParams params = null;
                // 长宽没有设置的获取SDK默认wh
                if (height == 0) params = getBannerLayoutParams();

                // When the wrapper is used, the close button empties only the inner layout.
                // onADClosed below calls autoRecycleAD, which removes the whole wrapper from the
                // caller's container.
                addADToContainer(container, adView, params, true);
                ADLog.d(TAG, "loadDialogBanner succeed id = " + posId +
                        ", width = " + adView.getWidth() + ", height = " + adView.getHeight());
                if (cb != null) {
                    cb.printLog(GDTLogEntry.showSuccess(posId));
                    cb.onSuccess(new ADEntry(getADVendorType(), adView), adView.getWidth(),
                            adView.getHeight());
                }
            }

            @Override
            public void onADClicked(NativeExpressADView adView) {
                ADLog.d(TAG, "loadDialogBanner onADClicked() id = " + posId);
                if (cb != null) cb.printLog(GDTLogEntry.click(posId));
            }

            @Override
            public void onADClosed(NativeExpressADView adView) {
                // The view is destroyed before the log line. The container is cleared first, so
                // the destroyed view is already detached.
                autoRecycleAD(container, adView);
                ADLog.d(TAG, "loadDialogBanner onADClosed() id = " + posId);
            }

            @Override
            public void onADLeftApplication(NativeExpressADView adView) {
                ADLog.d(TAG, "loadDialogBanner onADLeftApplication()");
            }

            @Override
            public void onADExposure(NativeExpressADView adView) {
                ADLog.d(TAG, "loadDialogBanner onADExposure()");
            }

            @Override
            public void onADOpenOverlay(NativeExpressADView adView) {
                ADLog.d(TAG, "loadDialogBanner onADOpenOverlay()");
            }

            @Override
            public void onADCloseOverlay(NativeExpressADView adView) {
                ADLog.d(TAG, "loadDialogBanner onADCloseOverlay()");
            }

            @Override
            public void onNoAD(AdError adError) {
                ADLog.e(TAG, "loadDialogBanner failed id = " + posId +
                        ", code = " + adError.getErrorCode() + ", msg = " + adError.getErrorMsg());
                if (cb != null) {
                    cb.printLog(GDTLogEntry.showError(posId, adError.getErrorCode(),
                            adError.getErrorMsg()));
                    cb.onError(adError.getErrorCode(), adError.getErrorMsg());
                }
                autoRecycleAD(container);
            }
        };

        NativeExpressAD nativeExpressAD = new NativeExpressAD(mContext, new ADSize(width, height),
                posId, nativeExpressADListener);
        nativeExpressAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(0)
                .setAutoPlayMuted(true)
                .build());
        // 设置下载类广告是否需要二次确认
        nativeExpressAD.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.Default);
        nativeExpressAD.loadAD(1);
    }

    /**
     * Fetches dialog views without a container and without rendering. The rendering happens later
     * in renderDialog. No container check is needed because nothing is attached here.
     */
    private void preloadDialog(String posId, int width, int height, ADBannerCallback cb) {
        ADLog.d(TAG, "preloadDialog id = " + posId + " width = " + width + ", height = " + height);
        NativeExpressAD.NativeExpressADListener nativeExpressADListener =
                new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> adViews) {
                if (adViews != null && !adViews.isEmpty()) {
                    // Replaces any earlier, unused preload. Only element 0 is used by
                    // renderDialog.
                    adPreloadViews = adViews;
                    ADLog.d(TAG, "preloadDialog succeed id = " + posId);
                    if (cb != null) {
                        cb.printLog(GDTLogEntry.cacheSuccess(posId));
                        // The entry wraps the whole list, not a view, so recycleAD's instanceof
                        // check does not destroy it. The size is reported as 0 x 0 because nothing
                        // is rendered yet.
                        cb.onSuccess(new ADEntry(getADVendorType(), adPreloadViews), 0, 0);
                    }
                } else {
                    ADLog.e(TAG, "preloadDialog failed id = " + posId + ", code = " +
                            ErrorCode.CODE_AD_NULL + ", ad is null");
                    if (cb != null) {
                        cb.printLog(GDTLogEntry.cacheError(posId, ErrorCode.CODE_AD_NULL,
                                "ad is null"));
                        cb.onError(ErrorCode.CODE_AD_NULL, "ad is null");
                    }
                }
            }

            // Render and close events only log, because this listener has no container. The view
            // that renderDialog renders still reports through this listener.
            @Override
            public void onRenderFail(NativeExpressADView adView) {
                ADLog.d(TAG, "preloadDialog onRenderFail() id = " + posId);
            }

            @Override
            public void onRenderSuccess(NativeExpressADView adView) {
                ADLog.d(TAG, "preloadDialog onRenderSuccess() id = " + posId);
            }

            @Override
            public void onADExposure(NativeExpressADView adView) {
                ADLog.d(TAG, "preloadDialog onADExposure()");
            }

            @Override
            public void onADClicked(NativeExpressADView adView) {
                ADLog.d(TAG, "preloadDialog onADClicked() id = " + posId);
                if (cb != null) cb.printLog(GDTLogEntry.click(posId));
            }

            @Override
            public void onADClosed(NativeExpressADView adView) {
                ADLog.d(TAG, "preloadDialog onADClosed()");
            }

            @Override
            public void onADLeftApplication(NativeExpressADView adView) {
                ADLog.d(TAG, "preloadDialog onADLeftApplication()");
            }

            @Override
            public void onADOpenOverlay(NativeExpressADView adView) {
                ADLog.d(TAG, "preloadDialog onADOpenOverlay()");
            }

            @Override
            public void onADCloseOverlay(NativeExpressADView adView) {
                ADLog.d(TAG, "preloadDialog onADCloseOverlay()");
            }

            @Override
            public void onNoAD(AdError adError) {
                ADLog.e(TAG, "preloadDialog failed id = " + posId +
                        ", code = " + adError.getErrorCode() +
                        ", msg = " + adError.getErrorMsg());
                if (cb != null) {
                    cb.printLog(GDTLogEntry.cacheError(posId, adError.getErrorCode(),
                            adError.getErrorMsg()));
                    cb.onError(adError.getErrorCode(), adError.getErrorMsg());
                }
            }
        };

        NativeExpressAD nativeExpressAD = new NativeExpressAD(mContext, new ADSize(width, height),
                posId, nativeExpressADListener);
        nativeExpressAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(0)
                .setAutoPlayMuted(true)
                .build());
        // 设置下载类广告是否需要二次确认
        nativeExpressAD.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.Default);
        nativeExpressAD.loadAD(1);
    }

    /**
     * Shows a preloaded dialog view if there is one, otherwise it loads a new one. Each preloaded
     * list is used at most once.
     */
    private void renderDialog(String posId, ViewGroup container, int width, int height,
                              ADBannerCallback cb) {
        ADLog.d(TAG, "renderDialog id = " + posId + " width = " + width + ", height = " + height);
        if (container == null) {
            ADLog.e(TAG, "renderDialog params error ！！！ container must be not null");
            cb.onError(ErrorCode.CODE_PARAMS_NULL, "container is null");
            return;
        }
        // If nothing is cached, it falls back to a full loadBanner at the same size. That path
        // adds the view with isDialog false, so no close-button wrapper is added there.
        if (adPreloadViews == null || adPreloadViews.isEmpty()) {
            ADLog.e(TAG, "renderDialog preload is null, reload new ad");
            // 如果预加载为空 重新加载
            loadBanner(posId, ADType.DIALOG_BANNER, container, width, height, cb);
        } else {
            // Only the first preloaded view is used. render() is called before the view is added,
            // and the result is reported right away, without waiting for onRenderSuccess.
            NativeExpressADView nativeExpressADView = adPreloadViews.get(0);
            nativeExpressADView.render();
            // No layout params are passed, so the size comes from the view itself and the
            // container's defaults.
            addADToContainer(container, nativeExpressADView, null, true);

            ADLog.d(TAG, "renderDialog succeed id = " + posId +
                    ", width = " + nativeExpressADView.getWidth() + ", height = " +
                    nativeExpressADView.getHeight());
            if (cb != null) {
                cb.printLog(GDTLogEntry.showSuccess(posId));
                cb.onSuccess(new ADEntry(getADVendorType(), nativeExpressADView),
                        nativeExpressADView.getWidth(), nativeExpressADView.getHeight());
            }

            // 预加载的广告只使用一次
            if (adPreloadViews != null) {
                // The list is cleared and the field nulled, so the next RENDER_DIALOG without a
                // new preload takes the fallback load path.
                adPreloadViews.clear();
                adPreloadViews = null;
            }
        }
    }

    /**
     * Caches a reward video without showing it. The preload callback gets the cache result, and
     * later show, click and close events go to the callback stored by renderRewardVideo.
     */
    private void preloadRewardVideo(AdParamsBuilder builder, String posId, ADVideoCallback cb) {
        String style = builder.getAdVendorEntry().getStyle();
        ADLog.d(TAG, "preloadRewardVideo id = " + posId + " , style = " + style);
        if ("1".equals(style)) {
            // The flag is cleared before the new load, so a render arriving mid-load does not show
            // the object this call is about to replace.
            isExpressRewardCache = false;
            // 模版渲染 Express Reward Video
            ExpressRewardVideoAdListener expressRewardVideoAdListener =
                    new ExpressRewardVideoAdListener() {
                // 是否完成视频观看 下发奖励条件
                private boolean isCompleteReward = false;

                @Override
                public void onAdLoaded() {
                    ADLog.d(TAG, "preloadRewardVideo onAdLoaded()");
                }

                @Override
                public void onVideoCached() {
                    ADLog.d(TAG, "preloadRewardVideo onVideoCached()");
                    isExpressRewardCache = true;
                    if (cb != null) {
                        // onSuccess(false) here means "cached, no reward". Reward results arrive
                        // later through mExpressRewardVideoCallback.
                        cb.onSuccess(false);
                        cb.printLog(GDTLogEntry.cacheSuccess(posId));
                    }
                }

                @Override
                public void onShow() {
                    ADLog.d(TAG, "preloadRewardVideo succeed id = " + posId);
                    // Show, click and close go to the render callback, not to cb. If the ad is
                    // shown without renderRewardVideo setting that field, these events are only
                    // logged.
                    if (mExpressRewardVideoCallback != null) {
                        mExpressRewardVideoCallback.printLog(GDTLogEntry.showSuccess(posId));
                    }
                }

                @Override
                public void onExpose() {
                    ADLog.d(TAG, "preloadRewardVideo onExpose()");
                }

                @Override
                public void onReward(Map<String, Object> map) {
                    isCompleteReward = true;
                    ADLog.d(TAG, "preloadRewardVideo onReward()");
                }

                @Override
                public void onClick() {
                    ADLog.d(TAG, "preloadRewardVideo onADClick() id = " + posId);
                    if (mExpressRewardVideoCallback != null) {
                        mExpressRewardVideoCallback.printLog(GDTLogEntry.click(posId));
                    }
                }

                @Override
                public void onVideoComplete() {
                    isCompleteReward = true;
                    ADLog.d(TAG, "preloadRewardVideo onVideoComplete()");
                }

                @Override
                public void onClose() {
                    ADLog.d(TAG, "preloadRewardVideo onClose() " +
                            "reward = " + isCompleteReward + ", id = " + posId);
                    if (mExpressRewardVideoCallback != null) {
                        mExpressRewardVideoCallback.onSuccess(isCompleteReward);
                    }
                }

                @Override
                public void onError(AdError adError) {
                    ADLog.e(TAG, "preloadRewardVideo failed id = " + posId + ", code = " +
                            adError.getErrorCode() + ", msg = " + adError.getErrorMsg());
                    // Load failures still go to the preload callback, logged as a cache error
                    // rather than a show error.
                    if (cb != null) {
                        cb.printLog(GDTLogEntry.cacheError(posId, adError.getErrorCode(),
                                adError.getErrorMsg()));
                        cb.onError(adError.getErrorCode(), adError.getErrorMsg());
                    }
                }
            };
            expressRewardVideoAD = new ExpressRewardVideoAD(mContext, posId,
                    expressRewardVideoAdListener);
            expressRewardVideoAD.loadAD();
        } else {
            // Same reset as the express branch, for the native path's flag.
            isRewardCache = false;
            // 原生渲染 Reward Video
            RewardVideoADListener rewardVideoADListener = new RewardVideoADListener() {
                // 是否完成视频观看 下发奖励条件
                private boolean isCompleteReward = false;

                @Override
                public void onADLoad() {
                    ADLog.d(TAG, "preloadRewardVideo onADLoad()");
                }

                @Override
                public void onVideoCached() {
                    ADLog.d(TAG, "preloadRewardVideo onVideoCached()");
                    // Marks the native video as ready for renderRewardVideo, then notifies cb with
                    // reward false.
                    isRewardCache = true;
                    if (cb != null) {
                        cb.onSuccess(false);
                        cb.printLog(GDTLogEntry.cacheSuccess(posId));
                    }
                }

                @Override
                public void onADShow() {
                    ADLog.d(TAG, "preloadRewardVideo succeed id = " + posId);
                    if (mRewardVideoCallback != null) {
                        mRewardVideoCallback.printLog(GDTLogEntry.showSuccess(posId));
                    }
                }

                @Override
                public void onADExpose() {
                    ADLog.d(TAG, "preloadRewardVideo onADExpose()");
                }

                @Override
                public void onReward(Map<String, Object> map) {
                    isCompleteReward = true;
                    ADLog.d(TAG, "preloadRewardVideo onReward()");
                }

                @Override
                public void onADClick() {
                    ADLog.d(TAG, "preloadRewardVideo onADClick() id = " + posId);
                    if (mRewardVideoCallback != null) {
                        mRewardVideoCallback.printLog(GDTLogEntry.click(posId));
                    }
                }

                @Override
                public void onVideoComplete() {
                    isCompleteReward = true;
                    ADLog.d(TAG, "preloadRewardVideo onVideoComplete()");
                }

                @Override
                public void onADClose() {
                    ADLog.d(TAG, "preloadRewardVideo onADClose() " +
                            "reward = " + isCompleteReward + ", id = " + posId);
                    // The reward flag belongs to this preload listener, so it covers the one video
                    // this preload cached.
                    if (mRewardVideoCallback != null) {
                        mRewardVideoCallback.onSuccess(isCompleteReward);
                    }
                }

                @Override
                public void onError(AdError adError) {
                    ADLog.e(TAG, "preloadRewardVideo failed id = " + posId + ", code = " +
                            adError.getErrorCode() + ", msg = " + adError.getErrorMsg());
                    if (cb != null) {
                        cb.printLog(GDTLogEntry.cacheError(posId, adError.getErrorCode(),
                                adError.getErrorMsg()));
                        cb.onError(adError.getErrorCode(), adError.getErrorMsg());
                    }
                }
            };
            rewardVideoAD = new RewardVideoAD(mContext, posId, rewardVideoADListener);
            rewardVideoAD.loadAD();
        }
    }

    /**
     * Shows a cached reward video if its flag is set, the object exists and the SDK reports it
     * VALID. Otherwise it clears the state and runs loadRewardVideo, which loads and shows once
     * cached with its own listener.
     */
    private void renderRewardVideo(AdParamsBuilder builder, Activity activity, String posId,
                                   ADVideoCallback cb) {

        String style = builder.getAdVendorEntry().getStyle();
        ADLog.d(TAG, "renderRewardVideo id = " + posId + " , style = " + style);
        if ("1".equals(style)) {
            // Example: preload finished but the video expired, so checkValidity is not VALID. The
            // flag and callback are reset, and a fresh load shows the ad once it is cached.
            if (!isExpressRewardCache || expressRewardVideoAD == null ||
                    expressRewardVideoAD.checkValidity() != VideoAdValidity.VALID) {
                ADLog.w(TAG, "renderRewardVideo ad not cache, reload new ad.");
                isExpressRewardCache = false;
                mExpressRewardVideoCallback = null;
                loadRewardVideo(builder, activity, posId, cb);
                return;
            }
            // The callback has to be stored before showAD, so the preload listener's show and
            // close events can find it.
            mExpressRewardVideoCallback = cb;
            expressRewardVideoAD.showAD(activity);
            // Cleared after showing, so a second render without a new preload goes to the fallback
            // load.
            isExpressRewardCache = false;
        } else {
            if (!isRewardCache || rewardVideoAD == null ||
                    rewardVideoAD.checkValidity() != VideoAdValidity.VALID) {
                ADLog.w(TAG, "renderRewardVideo ad not cache, reload new ad.");
                isRewardCache = false;
                mRewardVideoCallback = null;
                loadRewardVideo(builder, activity, posId, cb);
                return;
            }
            mRewardVideoCallback = cb;
            // Unlike loadRewardVideo's native path, the cached ad here is shown with the activity.
            rewardVideoAD.showAD(activity);
            isRewardCache = false;
        }
    }

    /**
     * Full screen width with height = width / 6.4, rounded. Example: 1080 px wide gives 1080 / 6.4
     * = 168.75, rounded to 169, so the params are 1080 x 169.
     */
    private ViewGroup.LayoutParams getBannerLayoutParams() {
        int screenWidth = StarryUtils.getScreenWidth(mContext);
        return new ViewGroup.LayoutParams(screenWidth, Math.round(screenWidth / 6.4f));
    }
}
