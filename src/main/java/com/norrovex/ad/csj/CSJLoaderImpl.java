/*
 * Adapts the TTAdSdk ad library to the IADTypeLoader interface. initSDK must run first: it stores
 * the context, creates the TTAdNative that every load goes through, and caches default ad sizes
 * and screen orientation. loadAD then picks a private load, preload or render method from the
 * builder's ADType. Each of these builds an AdSlot, passes it to TTAdNative with a listener, and
 * reports the outcome through the caller's callback. Preload and render methods share instance
 * fields: preloads store fetched ads (adPreloadViews, adPreloadFeedViews, mTTRewardVideoAd with
 * isRewardCache), and renders consume them or fall back to a fresh load when nothing is cached.
 */
package com.norrovex.ad.csj;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.norrovex.adbase.InitializeManager;
import com.norrovex.adbase.builder.ADSDKBuilder;
import com.norrovex.adbase.builder.IADTypeLoader;
import com.norrovex.adbase.callback.ADBannerCallback;
import com.norrovex.adbase.callback.ADInsertCallback;
import com.norrovex.adbase.callback.ADSplashCallback;
import com.norrovex.adbase.callback.ADVideoCallback;
import com.norrovex.adbase.model.ADEntry;
import com.norrovex.adbase.model.ADStratifiedModel;
import com.norrovex.adbase.model.AdParamsBuilder;
import com.norrovex.adbase.model.ErrorCode;
import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.model.LogKey;
import com.norrovex.adbase.type.ADType;
import com.norrovex.adbase.type.ADVendorType;
import com.norrovex.adbase.util.ADLog;
import com.norrovex.adbase.util.MsgUtils;
import com.norrovex.adbase.util.StarryUtils;

import java.util.List;

/**
 * All preload caches are instance fields, so a preload and its matching render must go through the
 * same loader instance for the render to find the cached ad.
 */
public class CSJLoaderImpl implements IADTypeLoader {
    private static final String TAG = "STARRY-AD-CSJ";
    /**
     * Set by initSDK and read by loadInsertScreen and loadSplash to size their slots to the
     * screen; it stays null until initSDK runs.
     */
    private Context mContext;
    /**
     * Created in initSDK and read by every load and preload method through getTTAdNative, so no
     * request can be issued before initSDK has assigned it.
     */
    private TTAdNative mTTAdNative;

    /**
     * 缓存下来的三类广告 mBannerWH mDialogWH mInsertPopWH = {width,height}
     */
    private int[] mBannerWH;
    /**
     * Default {width, height} for the dialog banner and its preload and render variants, and also
     * for the three offer-wall cases in loadAD; index 0 is width and index 1 is height.
     */
    private int[] mDialogWH;
    /**
     * Default {width, height} read only by the INSERT_POP case of loadAD.
     */
    private int[] mInsertPopWH;
    //缓存下来的模版原生广告
    private List<TTNativeExpressAd> adPreloadViews;

    /**
     * 缓存下来的Feed广告
     */
    private List<TTNativeExpressAd> adPreloadFeedViews;
    /**
     * 屏幕方向
     */
    private boolean isVertical = true;

    // =================================  使用广告类型逻辑处理 ======================================//

    /**
     * 获取当前的广告平台类型
     */
    final ADVendorType getADVendorType() {
        // Every ADEntry and LogEntry built in this class is tagged with this value, so callbacks
        // and logs can tell which vendor produced an ad.
        return ADVendorType.CSJ;
    }

    /**
     * 加载 Banner 广告
     */
    private void loadBanner(Activity activity, AdParamsBuilder builder, String id, int w, int h, ViewGroup container,
                            ADBannerCallback adCallback) {
        ADLog.d(TAG, "loadBanner id = " + id + " width = " + w + ", height = " + h);
        // Activity is checked before container, so if both are null only the activity error
        // reaches adCallback. Each failed check returns without sending a request.
        if (activity == null) {
            adCallback.onError(ErrorCode.CODE_PARAMS_NULL, "activity is null");
            ADLog.e(TAG, "loadBanner params error ！！！ activity must be not null");
            return;
        }
        if (container == null) {
            adCallback.onError(ErrorCode.CODE_PARAMS_NULL, "container is null");
            ADLog.e(TAG, "loadBanner error ！！！ container must be not null");
            return;
        }
        // Requests one express banner of w by h with a 600x150 image size hint. The builder
        // parameter is not read in this method.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(id).setSupportDeepLink(true).setAdCount(1)
                .setExpressViewAcceptedSize(w, h).setImageAcceptedSize(600, 150).build();
        // The result reaches adCallback only through BannerLoadListener, which is given the
        // container and activity it needs to place the ad.
        getTTAdNative().loadBannerExpressAd(adSlot, new BannerLoadListener(this, id, adCallback, container, activity));
    }

    /**
     * 加载 弹窗Banner 广告
     */
    private void loadDialogBanner(Activity activity, AdParamsBuilder builder, String id, int w, int h, ViewGroup container,
                                  ADBannerCallback adCallback) {
        // The style check runs before the null checks below. When the style is "1", only
        // loadOfferWall's container check applies and the activity is never checked.
        if ("1".equals(builder.getAdVendorEntry().getStyle())) {
            ADLog.w(TAG, "loadDialogBanner because of the style = 1 , show [OfferWall] type right now");
            loadOfferWall(activity, container, id, w, h, adCallback);
            return;
        }
        ADLog.d(TAG, "loadDialogBanner id = " + id + " width = " + w + ", height = " + h);
        if (activity == null) {
            ADLog.e(TAG, "loadDialogBanner params error ！！！ activity must be not null");
            adCallback.onError(ErrorCode.CODE_PARAMS_NULL, "activity is null");
            return;
        }
        if (container == null) {
            ADLog.e(TAG, "loadDialogBanner error ！！！ container must be not null");
            adCallback.onError(ErrorCode.CODE_PARAMS_NULL, "container is null");
            return;
        }
        // Uses the same slot as loadBanner. Only the listener differs: DialogBannerLoadListener
        // receives the result.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(id).setSupportDeepLink(true).setAdCount(1)
                .setExpressViewAcceptedSize(w, h).setImageAcceptedSize(600, 150).build();
        getTTAdNative().loadBannerExpressAd(adSlot, new DialogBannerLoadListener(this, id, adCallback, container, activity));
    }

    /**
     * 加载插屏广告
     */
    private void loadInsertPop(String id, Activity activity, int w, int h, ADInsertCallback adCallback) {
        ADLog.d(TAG, "loadInsertPop  id = " + id);
        if (activity == null) {
            ADLog.e(TAG, "loadInsertPop params error ！！！ activity must be not null");
            adCallback.onError(ErrorCode.CODE_PARAMS_NULL, "activity is null");
            return;
        }
        // An interstitial pop needs no container. Its express size w by h comes from loadAD, which
        // uses the caller's size or else mInsertPopWH.
        AdSlot.Builder builder = new AdSlot.Builder();
        builder.setCodeId(id);
        builder.setSupportDeepLink(true);
        builder.setImageAcceptedSize(640, 320);
        builder.setAdCount(1);
        // 1 竖屏, 2 横屏
        builder.setOrientation(isVertical ? 1 : 2);
        builder.setExpressViewAcceptedSize(w, h);
        // loadInteractionExpressAd is the interstitial request. InsertPopLoadListener reports to
        // adCallback.
        getTTAdNative().loadInteractionExpressAd(builder.build(), new InsertPopLoadListener(this, id, adCallback, activity));
    }

    /**
     * 加载插屏广告 csj 类型
     */
    private void loadInsertScreen(String id, Activity activity, ADInsertCallback adCallback) {
        ADLog.d(TAG, "loadInsertScreen  id = " + id);
        if (activity == null) {
            ADLog.e(TAG, "loadInsertScreen params error ！！！ activity must be not null");
            adCallback.onError(ErrorCode.CODE_PARAMS_NULL, "activity is null");
            return;
        }
        AdSlot.Builder builder = new AdSlot.Builder();
        builder.setCodeId(id);
        builder.setSupportDeepLink(true);
        builder.setImageAcceptedSize(640, 320);
        builder.setAdCount(1);
        builder.setOrientation(isVertical ? 1 : 2);
        // The express size is always the full screen size measured from mContext, so any width or
        // height set on the builder is ignored for this type.
        builder.setExpressViewAcceptedSize(StarryUtils.getScreenWidth(mContext), StarryUtils.getScreenHeight(mContext));
        // Requested as a full-screen video ad. FullScreenVideoLoadListener delivers the outcome.
        getTTAdNative().loadFullScreenVideoAd(builder.build(), new FullScreenVideoLoadListener(this, id, adCallback, activity));
    }

    /**
     * 加载免费激励广告
     */
    private void loadOfferWall(Activity activity, ViewGroup container, String adId, int w, int h, ADBannerCallback adCallback) {
        ADLog.d(TAG, "loadOfferWall id = " + adId + ", w = " + w + ", h = " + h);
        // Only the container is checked, so a null activity is passed on to OfferWallLoadListener
        // unchanged.
        if (container == null) {
            ADLog.e(TAG, "loadOfferWall params error !!! container must be not null");
            adCallback.onError(ErrorCode.CODE_PARAMS_NULL, "container is null");
        } else {
            // The accepted express height is 0.0F, so only the width w constrains the slot and h
            // appears only in the log line. The load type is UNKNOWN here, while preloadOfferWall
            // uses PRELOAD.
            AdSlot adSlot = new AdSlot.Builder().setCodeId(adId).setSupportDeepLink(true)
                    .setImageAcceptedSize(600, 150).setExpressViewAcceptedSize(w, 0.0F).setAdCount(1)
                    .setAdLoadType(TTAdLoadType.UNKNOWN).build();
            getTTAdNative().loadNativeExpressAd(adSlot, new OfferWallLoadListener(this, adId, adCallback, container, activity));
        }
    }

    /**
     * 加载激励视频广告
     */
    private void loadRewardVideo(AdParamsBuilder builder, Activity activity, String id, ADVideoCallback adCallback) {
        ADLog.d(TAG, "loadRewardVideo id = " + id);
        if (activity == null) {
            ADLog.d(TAG, "loadRewardVideo params error ！！！ activity must be not null");
            adCallback.onError(ErrorCode.CODE_PARAMS_NULL, "activity is null");
            return;
        }
        // Requests one ad with a 1x1 image hint, empty user id, reward name and media extra, a
        // reward amount of 1, and orientation from isVertical. preloadRewardVideo asks for a count
        // of 2 and an amount of 3 instead.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(id).setSupportDeepLink(true).setAdCount(1)
                .setImageAcceptedSize(1, 1).setUserID("").setRewardName("").setRewardAmount(1)
                .setOrientation(isVertical ? 1 : 2)
                .setMediaExtra("").build();
        // The builder is handed to RewardVideoLoadListener along with the activity, unlike the
        // other direct loads.
        getTTAdNative().loadRewardVideoAd(adSlot, new RewardVideoLoadListener(this, id, adCallback, builder, activity));
    }

    /**
     * 加载开屏广告
     */
    private void loadSplash(ViewGroup container, String id, ADSplashCallback adCallback) {
        ADLog.d(TAG, "loadSplash id = " + id);
        // A splash needs only the container. No activity is checked or passed on.
        if (container == null) {
            ADLog.e(TAG, "loadSplash params error ！！！ container must be not null");
            adCallback.onError(ErrorCode.CODE_PARAMS_NULL, "container is null");
            return;
        }
        // The image size is the full screen size from mContext, and no ad count or express size is
        // set for splash.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(id).setSupportDeepLink(true)
                .setImageAcceptedSize(StarryUtils.getScreenWidth(mContext), StarryUtils.getScreenHeight(mContext)).build();
        getTTAdNative().loadSplashAd(adSlot, new SplashLoadListener(this, id, adCallback, container));
    }

    /**
     * 预请求 模版弹窗广告
     */
    private void preloadDialog(AdParamsBuilder builder, String id, int width, int height, ADBannerCallback adCallback) {
        // A preload shows nothing, so no activity or container is needed. When the style is "1" it
        // delegates to preloadOfferWall, which caches into adPreloadFeedViews rather than
        // adPreloadViews.
        if ("1".equals(builder.getAdVendorEntry().getStyle())) {
            ADLog.w(TAG, "preloadDialog because of the style = 1 , show [OfferWall] type right now");
            preloadOfferWall(id, width, height, adCallback);
            return;
        }
        ADLog.d(TAG, "preloadDialog id = " + id + " width = " + width + ", height = " + height);
        // The same slot as loadDialogBanner, so a cached ad and a fallback load ask for the same
        // size.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(id).setSupportDeepLink(true).setAdCount(1)
                .setExpressViewAcceptedSize(width, height).setImageAcceptedSize(600, 150).build();
        // A null adCallback is tolerated throughout this listener. The preload still caches, but
        // nobody is told.
        TTAdNative.NativeExpressAdListener adListener = new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                ADLog.e(TAG, "preloadDialog failed id = " + id + ", code = " + code + ", msg = " + message);
                if (adCallback != null) {
                    adCallback.printLog(LogEntry.newInstance(LogKey.CACHE_AD_FAIL, getADVendorType().getVendor())
                            .setPosId(id).setCode(code).setMsg(message));
                    adCallback.onError(code, message);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads != null && !ads.isEmpty()) {
                    // The whole list replaces any earlier cache, and renderDialog reads only
                    // element 0.
                    adPreloadViews = ads;
                    ADLog.d(TAG, "preloadDialog succeed id = " + id);
                    if (adCallback != null) {
                        adCallback.printLog(LogEntry.newInstance(LogKey.CACHE_AD_SUC, getADVendorType().getVendor())
                                .setPosId(id));
                        // Reports 0 by 0 because nothing has been rendered yet. The entry wraps
                        // the first fetched ad so the caller can hand it to recycleAD.
                        adCallback.onSuccess(new ADEntry(getADVendorType(), ads.get(0)), 0, 0);
                    }
                    return;
                }
                // A null or empty list is reported as CODE_AD_NULL, but unlike onError no
                // CACHE_AD_FAIL log entry is sent.
                ADLog.e(TAG, "preloadDialog onNativeExpressAdLoad() id = " + id +
                        ", code = " + ErrorCode.CODE_AD_NULL + ", msg = ad is null");
                if (adCallback != null) {
                    adCallback.onError(ErrorCode.CODE_AD_NULL, "fetched banner is null");
                }
            }
        };
        // Requested through loadBannerExpressAd, the same call loadDialogBanner uses.
        getTTAdNative().loadBannerExpressAd(adSlot, adListener);
    }

    /**
     * 预请求 免费激励广告
     */
    private void preloadOfferWall(String id, int width, int height, ADBannerCallback adCallback) {
        ADLog.d(TAG, "preloadOfferWall id = " + id + ", width = " + width + ", height = " +
                height);
        // PRELOAD load type, with width-only sizing as in loadOfferWall. The height argument is
        // only logged.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(id).setSupportDeepLink(true).setImageAcceptedSize(600, 150)
                .setExpressViewAcceptedSize(width, 0.0F).setAdCount(1)
                .setAdLoadType(TTAdLoadType.PRELOAD).build();
        // 预请求广告
        getTTAdNative().loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                ADLog.e(TAG, "preloadOfferWall failed id = " + id + ", code = " + code + ", msg = " + message);
                if (adCallback != null) {
                    adCallback.printLog(LogEntry.newInstance(LogKey.CACHE_AD_FAIL, getADVendorType().getVendor())
                            .setPosId(id).setCode(code).setMsg(message));
                    adCallback.onError(code, message);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // On an empty result the error is logged only when a callback exists, and the
                // cache is left as it was.
                if (ads == null || ads.size() == 0) {
                    if (adCallback != null) {
                        ADLog.e(TAG, "preloadOfferWall ad view is null");
                        adCallback.onError(ErrorCode.CODE_AD_NULL, "ad view is null");
                    }
                    return;
                }
                ADLog.d(TAG, "preloadOfferWall succeed id = " + id);
                // renderOfferWall consumes this cache and clears it after a successful render.
                adPreloadFeedViews = ads;
                if (adCallback != null) {
                    adCallback.printLog(LogEntry.newInstance(LogKey.CACHE_AD_SUC, getADVendorType().getVendor())
                            .setPosId(id));
                    adCallback.onSuccess(new ADEntry(getADVendorType(), ads.get(0)), 0, 0);
                }
            }
        });
    }

    /**
     * 预请求激励视频广告
     */
    private void preloadRewardVideo(String id, ADVideoCallback adCallback) {
        ADLog.d(TAG, "preloadRewardVideo id = " + id);
        // Cleared before the request so that a renderRewardVideo arriving while this fetch is in
        // flight takes the reload path rather than showing a previous ad.
        isRewardCache = false;
        // onRewardVideoAdLoad delivers a single TTRewardVideoAd even though the slot asks for two.
        // That single ad is the one kept.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(id).setSupportDeepLink(true).setAdCount(2)
                .setImageAcceptedSize(1, 1).setUserID("").setRewardName("").setRewardAmount(3)
                .setOrientation(isVertical ? 1 : 2)
                .setMediaExtra("").build();
        getTTAdNative().loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                ADLog.e(TAG, "preloadRewardVideo failed id = " + id + ", code = " + code + ", msg = " + message);
                if (adCallback != null) {
                    adCallback.printLog(LogEntry.newInstance(LogKey.CACHE_AD_FAIL, getADVendorType().getVendor())
                            .setPosId(id).setCode(code).setMsg(message));
                    adCallback.onError(code, message);
                }
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                ADLog.d(TAG, "preloadRewardVideo succeed id = " + id);
                // The ad is stored before the flag is set, so once isRewardCache is true,
                // mTTRewardVideoAd already holds the new ad.
                mTTRewardVideoAd = ad;
                isRewardCache = true;
                if (adCallback != null) {
                    // renderRewardVideo's onAdClose uses the same onSuccess(boolean) to report
                    // whether a reward was earned. Here it is false because nothing has been shown
                    // yet.
                    adCallback.onSuccess(false);
                    adCallback.printLog(LogEntry.newInstance(LogKey.CACHE_AD_SUC, getADVendorType().getVendor())
                            .setPosId(id));
                }
            }

            // Readiness comes only from onRewardVideoAdLoad. These cache notifications just log
            // and do not change isRewardCache.
            @Override
            public void onRewardVideoCached() {
                ADLog.d(TAG, "preloadRewardVideo onRewardVideoCached()");
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {
                ADLog.d(TAG, "preloadRewardVideo onRewardVideoCached(tt)");
            }
        });
    }

    /**
     * 渲染模版弹窗广告
     */
    private void renderDialog(Activity activity, AdParamsBuilder builder, String id, ViewGroup container,
                              int width, int height, ADBannerCallback adCallback) {
        // The style branch comes first, so style "1" renders from adPreloadFeedViews and never
        // reads adPreloadViews.
        if ("1".equals(builder.getAdVendorEntry().getStyle())) {
            ADLog.w(TAG, "renderDialog because of the style = 1 , show [OfferWall] type right now");
            renderOfferWall(activity, container, id, width, height, adCallback);
            return;
        }
        ADLog.d(TAG, "renderDialog id = " + id + ", width = " + width + ", height = " + height);
        if (activity == null) {
            ADLog.e(TAG, "renderDialog params error ！！！ activity must be not null");
            adCallback.onError(ErrorCode.CODE_PARAMS_NULL, "activity is null");
            return;
        }
        if (container == null) {
            ADLog.e(TAG, "renderDialog error ！！！ container must be not null");
            adCallback.onError(ErrorCode.CODE_PARAMS_NULL, "container is null");
            return;
        }
        // With no usable cached ad, the call falls back to a fresh loadDialogBanner with the same
        // arguments. That method checks the style again, which cannot be "1" at this point.
        if (adPreloadViews == null || adPreloadViews.isEmpty() || adPreloadViews.get(0) == null) {
            ADLog.e(TAG, "renderDialog preload is null, reload new ad");
            loadDialogBanner(activity, builder, id, width, height, container, adCallback);
            return;
        }
        TTNativeExpressAd ad = adPreloadViews.get(0);
        ADStratifiedModel adStratifiedModel = InitializeManager.getInstance().getADStratifiedModel();
        // dialogSlideTime is in seconds. For example, 5 becomes setSlideIntervalTime(5000) in
        // milliseconds. A missing model, 0 or a negative value leaves the SDK's own interval
        // untouched.
        int slideTime = null != adStratifiedModel ? adStratifiedModel.dialogSlideTime : 0;
        if (slideTime > 0) {
            ad.setSlideIntervalTime(slideTime * 1000); //设置模版弹窗广告轮播时间
        }

        // Starts rendering the cached ad. The view arrives in onRenderSuccess of the listener
        // attached next.
        ad.render();
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {

            @Override
            public void onAdClicked(View view, int type) {
                // A click only produces a CLICK_AD log entry. adCallback gets no other notice.
                ADLog.d(TAG, "renderDialog onAdClicked() id = " + id);
                if (adCallback != null) {
                    adCallback.printLog(LogEntry.newInstance(LogKey.CLICK_AD, getADVendorType().getVendor())
                            .setPosId(id));
                }
            }

            @Override
            public void onAdShow(View view, int type) {
                // Only logs. SHOW_SUCCESS is recorded in onRenderSuccess instead.
                ADLog.d(TAG, "renderDialog onAdShow()");
            }

            @Override
            public void onRenderFail(View view, String message, int code) {
                ADLog.e(TAG, "renderDialog failed id = " + id + ", code = " + code + ", msg = " + message);
                if (adCallback != null) {
                    adCallback.printLog(LogEntry.newInstance(LogKey.SHOW_FAIL, getADVendorType().getVendor())
                            .setPosId(id).setCode(code).setMsg(message));
                    adCallback.onError(code, message);
                }
                // On a failed render the container is emptied and the express ad destroyed.
                autoRecycleAD(container, ad);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // A null view is reported as CODE_AD_NULL and the method returns. The container is
                // left untouched.
                if (view == null) {
                    if (adCallback != null) {
                        adCallback.onError(ErrorCode.CODE_AD_NULL, "fetched dialog view or container is null");
                    }
                    ADLog.e(TAG, "renderDialog onRenderSuccess() ad is null");
                    return;
                }
                ADLog.d(TAG, "renderDialog succeed id = " + id + ", width = " + width + ", height = " +
                        height);
                // Replaces whatever the container held, so only this ad view remains in it.
                addADToContainer(container, view);
                if (adCallback != null) {
                    adCallback.printLog(LogEntry.newInstance(LogKey.SHOW_SUCCESS, getADVendorType().getVendor())
                            .setPosId(id));
                    // The float size is truncated to int. For example, 320.8 by 240.5 is reported
                    // as 320 by 240.
                    adCallback.onSuccess(new ADEntry(getADVendorType(), ad), (int) width, (int) height);
                }
                // Empties the cache after one successful show, so the next renderDialog reloads
                // unless preloadDialog runs again.
                if (adPreloadViews != null) {
                    adPreloadViews.clear();
                    adPreloadViews = null;
                }
            }
        });
        //dislike设置
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {

            @Override
            public void onCancel() {
                ADLog.d(TAG, "renderDialog onCancel()");
            }

            @Override
            public void onSelected(int position, String value, boolean enforce) {
                ADLog.d(TAG, "renderDialog onSelected() reason = " + value + ", b = " + position + ", s = " + value);
                // When the user dismisses the ad through the dislike dialog, the container is
                // emptied and the ad destroyed.
                autoRecycleAD(container, ad);
            }

            @Override
            public void onShow() {
                ADLog.d(TAG, "renderDialog onShow()");
            }
        });
    }

    /**
     * 渲染免费激励广告
     */
    private void renderOfferWall(Activity activity, ViewGroup container, String adId, int width, int height, ADBannerCallback adCallback) {
        ADLog.d(TAG, "renderOfferWall id = " + adId + ", width = " + width + ", height = " +
                height);
        // Same checks as renderDialog in an if/else chain. There is no style check and no slide
        // interval here.
        if (activity == null) {
            ADLog.e(TAG, "renderOfferWall params error !!! activity must be not null");
            adCallback.onError(ErrorCode.CODE_PARAMS_NULL, "activity is null");
        } else if (container == null) {
            ADLog.e(TAG, "renderOfferWall error !!! container must be not null");
            adCallback.onError(ErrorCode.CODE_PARAMS_NULL, "container is null");
        } else if (adPreloadFeedViews == null || adPreloadFeedViews.isEmpty() || adPreloadFeedViews.get(0) == null) {
            // With no usable cached feed ad, the call falls back to loadOfferWall with the same
            // size and container.
            ADLog.e(TAG, "renderOfferWall preload is null, reload new ad");
            loadOfferWall(activity, container, adId, width, height, adCallback);
        } else {
            TTNativeExpressAd ad = adPreloadFeedViews.get(0);
            // Both listeners are attached before render() is called at the end of this branch, so
            // they are in place when rendering begins.
            ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {

                @Override
                public void onAdClicked(View view, int type) {
                    ADLog.d(TAG, "renderOfferWall onAdClicked() id = " + adId);
                    if (adCallback != null) {
                        adCallback.printLog(LogEntry.newInstance(LogKey.CLICK_AD, getADVendorType().getVendor())
                                .setPosId(adId));
                    }
                }

                @Override
                public void onAdShow(View view, int type) {
                    ADLog.d(TAG, "renderOfferWall onAdShow()");
                }

                @Override
                public void onRenderFail(View view, String message, int code) {
                    ADLog.e(TAG, "renderOfferWall failed id = " + adId + ", code = " + code + ", msg = " + message);
                    if (adCallback != null) {
                        adCallback.printLog(LogEntry.newInstance(LogKey.SHOW_FAIL, getADVendorType().getVendor())
                                .setPosId(adId).setCode(code).setMsg(message));
                        adCallback.onError(code, message);
                    }
                    autoRecycleAD(container, ad);
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    addADToContainer(container, view);
                    // The post runs after the view is attached, so the logged size is the
                    // container's size, which can differ from the width and height the SDK
                    // reported.
                    container.post(new Runnable() {
                        @Override
                        public void run() {
                            ADLog.d(TAG, "renderOfferWall succeed id = " + adId +
                                    ", width = " + container.getWidth() + " height = " + container.getHeight());
                        }
                    });
                    if (adCallback != null) {
                        adCallback.printLog(LogEntry.newInstance(LogKey.SHOW_SUCCESS, getADVendorType().getVendor())
                                .setPosId(adId));
                        adCallback.onSuccess(new ADEntry(getADVendorType(), ad), (int) width, (int) height);
                    }
                    // Consumes the cache, so the next renderOfferWall reloads unless
                    // preloadOfferWall runs again.
                    if (adPreloadFeedViews != null) {
                        adPreloadFeedViews.clear();
                        adPreloadFeedViews = null;
                    }
                }
            });
            ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {

                @Override
                public void onCancel() {
                    ADLog.d(TAG, "renderOfferWall onCancel() ");
                }

                @Override
                public void onSelected(int position, String value, boolean enforce) {
                    ADLog.d(TAG, "renderOfferWall onSelected() reason = " + value +
                            ", b = " + position + ", s = " + value);
                    // When the user dismisses the ad through the dislike dialog, the container is
                    // emptied and the ad destroyed.
                    autoRecycleAD(container, ad);
                }

                @Override
                public void onShow() {
                    ADLog.d(TAG, "renderOfferWall onShow() ");
                }
            });
            // 渲染广告
            ad.render();
        }
    }

    /**
     * isRewardCache 当 {@link #renderRewardVideo(Activity, AdParamsBuilder, String, ADVideoCallback) } 的时候
     * 是否缓存完毕 ，是则直接显示 ，否则重新加载 广告 ；
     */
    private boolean isRewardCache = false;
    /**
     * 视频广告 CSJ 类型
     */
    private TTRewardVideoAd mTTRewardVideoAd;

    /**
     * Shows the cached video only when preloadRewardVideo has finished and the ad is present.
     * Otherwise it loads a new one.
     */
    private void renderRewardVideo(Activity activity, AdParamsBuilder builder, String id, ADVideoCallback adCallback) {
        ADLog.d(TAG, "renderRewardVideo id = " + id);
        if (isRewardCache && mTTRewardVideoAd != null) {
            // The flag is cleared before showing, so the same cached ad cannot pass this check a
            // second time.
            isRewardCache = false;
            mTTRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                // Kept per listener, so each show starts with no reward.
                private boolean rewarded = false;

                @Override
                public void onAdShow() {
                    // Only logs SHOW_SUCCESS. adCallback.onSuccess is sent from onAdClose instead.
                    ADLog.d(TAG, "renderRewardVideo succeed id = " + id);
                    if (adCallback != null) {
                        adCallback.printLog(LogEntry.newInstance(LogKey.SHOW_SUCCESS, getADVendorType().getVendor())
                                .setPosId(id));
                    }
                }

                @Override
                public void onAdVideoBarClick() {
                    ADLog.d(TAG, "renderRewardVideo onAdVideoBarClick() id = " + id);
                    if (adCallback != null) {
                        adCallback.printLog(LogEntry.newInstance(LogKey.CLICK_AD, getADVendorType().getVendor())
                                .setPosId(id));
                    }
                }

                @Override
                public void onAdClose() {
                    ADLog.d(TAG, "renderRewardVideo onAdClose() id = " + id);
                    if (adCallback != null) {
                        // Reports the final reward state. A fully watched video with a verify of
                        // true gives true, a skip with no verify gives false, and any refused
                        // verify leaves false.
                        adCallback.onSuccess(rewarded);
                    }
                }


                @Override
                public void onSkippedVideo() {
                    // Skipping only logs, so rewarded keeps whatever value it already had.
                    ADLog.d(TAG, "renderRewardVideo onSkippedVideo()");
                }

                @Override
                public void onVideoComplete() {
                    // Completing the video marks the show as rewarded, and the reward-verify
                    // callback then decides. Skipping alone leaves it false.
                    rewarded = true;
                    ADLog.d(TAG, "renderRewardVideo onVideoComplete()");
                }

                @Override
                public void onVideoError() {
                    // This callback carries no SDK code, so CODE_AD_NULL and a fixed message are
                    // reported.
                    int code = ErrorCode.CODE_AD_NULL;
                    String msg = "fetched video error, sdk callback error";
                    ADLog.d(TAG, "renderRewardVideo failed id = " + id + ", code = " + code + ", msg = " + msg);
                    if (adCallback != null) {
                        adCallback.onError(code, msg);
                    }
                }

                @Override
                public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                    // A refused verification takes the reward back. The amount and name are only
                    // logged.
                    rewarded = rewardVerify;
                    // The log labels rewardAmount as "code" and rewardName as "msg". errorCode and
                    // errorMsg are not read.
                    ADLog.d(TAG, "renderRewardVideo onRewardVerify() reward = " + rewardVerify + ", id = " + id +
                            ", code = " + rewardAmount + ", msg = " + rewardName);

                }
            });
            // call success when show.
            mTTRewardVideoAd.showRewardVideoAd(activity);
        } else {
            ADLog.d(TAG, "renderRewardVideo ad not cache, reload new ad.");
            // Without a cached ad, the call falls back to a direct load through
            // RewardVideoLoadListener, which is given the builder and activity.
            loadRewardVideo(builder, activity, id, adCallback);
        }
    }

    /**
     * Returns null until initSDK has created the native loader.
     */
    public TTAdNative getTTAdNative() {
        return mTTAdNative;
    }

    final void addADToContainer(ViewGroup container, View adView) {
        // A null container is ignored. Otherwise existing children are removed so the container
        // holds only this ad view.
        if (container != null) {
            if (container.getChildCount() > 0) container.removeAllViews();
            container.addView(adView);
        }
    }

    private void autoRecycleAD(ViewGroup container) {
        // Clears the container only. No ad is destroyed.
        autoRecycleAD(container, null);
    }

    final void autoRecycleAD(ViewGroup container, Object ad) {
        // The container is emptied first. Then the ad is destroyed only if it is an express or
        // feed ad, and a null ad or any other type is left as it is.
        if (null != container && container.getChildCount() > 0) container.removeAllViews();
        if (null == ad) return;
        if (ad instanceof TTNativeExpressAd) {
            ((TTNativeExpressAd) ad).destroy();
        } else if (ad instanceof TTFeedAd) {
            ((TTFeedAd) ad).destroy();
        }
    }

    // =================================  使用 csj 广告平台实现通用广告类型逻辑处理 ======================================//

    @Override
    public void initSDK(Context context, ADSDKBuilder builder) {
        // Assigned before the try block, so the context is kept even if SDK setup throws.
        mContext = context;
        try {
            ADVendorType adVendorType = getADVendorType();
            InitializeManager manager = InitializeManager.getInstance();
            // Both init callbacks only log, so a failed init does not stop the assignments below.
            TTAdSdk.init(
                    context,
                    new TTAdConfig.Builder()
                            .appId(manager.getAppId(adVendorType))
                            .useTextureView(false) //默认不使用TextureView播放视频
                            .titleBarTheme(1)
                            .allowShowNotify(true) //是否允许sdk展示通知栏提示
                            .debug(builder.isDebug())
                            .directDownloadNetworkType(4, 3)
                            .supportMultiProcess(true) //设置是否支持多进程
                            .build(),
                    new TTAdSdk.InitCallback() {
                        @Override
                        public void success() {
                            ADLog.v("init CSJ sdk succeed current version is = " + TTAdSdk.getAdManager().getSDKVersion());
                        }

                        @Override
                        public void fail(int code, String msg) {
                            ADLog.e("init CSJ sdk failed code = " + code + ", msg = " + msg);
                        }
                    }
            );
            // Created right after init is called, without waiting for the success callback.
            mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);
            // Each returned array is {width, height} for one ad type and may be null or empty,
            // which loadAD handles by falling back to 0.
            mBannerWH = manager.getADTypeWH(adVendorType, ADType.BANNER);
            mDialogWH = manager.getADTypeWH(adVendorType, ADType.DIALOG_BANNER);
            mInsertPopWH = manager.getADTypeWH(adVendorType, ADType.INSERT_POP);
            // Orientation is read once here and used by the interstitial and reward slots as 1 for
            // portrait and 2 for landscape.
            isVertical = manager.isScreenVertical();
        } catch (Exception e) {
            // Any exception is caught and logged. Fields assigned after the step that threw keep
            // their previous values, which are null on a first init.
            e.printStackTrace();
            ADLog.e("init CSJ sdk Exception msg = " + MsgUtils.getError(e));
        }
    }

    /**
     * 加载广告（包含所有类型）
     */
    @Override
    public <Callback> void loadAD(AdParamsBuilder builder, String id, Callback callback) {
        // Callback is cast unchecked to the type each case expects. Passing the wrong callback
        // type throws ClassCastException at the cast.
        ADType adType = builder.getAdType();
        // get() may return null. The private methods check the activity and report
        // CODE_PARAMS_NULL.
        Activity activity = builder.getActivityRef().get();
        int w;
        int h;
        // ADType values with no case fall through silently, and the callback is never invoked.
        switch (adType) {
            case SPLASH:
                loadSplash(builder.getContainerRef().get(), id, (ADSplashCallback) callback);
                break;
            case BANNER: {
                // A positive builder size wins. Otherwise the cached default is used, or 0 if
                // there is none. For example, width 0 with mBannerWH {320, 50} gives 320, and
                // width 360 gives 360. Width and height are resolved independently.
                w = builder.getWidth() > 0 ? builder.getWidth() : mBannerWH == null || mBannerWH.length == 0 ? 0 : mBannerWH[0];
                h = builder.getHeight() > 0 ? builder.getHeight() : mBannerWH == null || mBannerWH.length == 0 ? 0 : mBannerWH[1];
                loadBanner(activity, builder, id, w, h, builder.getContainerRef().get(), (ADBannerCallback) callback);
            }
            break;
            case DIALOG_BANNER: {
                w = builder.getWidth() > 0 ? builder.getWidth() : mDialogWH == null || mDialogWH.length == 0 ? 0 : mDialogWH[0];
                h = builder.getHeight() > 0 ? builder.getHeight() : mDialogWH == null || mDialogWH.length == 0 ? 0 : mDialogWH[1];
                loadDialogBanner(activity, builder, id, w, h, builder.getContainerRef().get(), (ADBannerCallback) callback);
            }
            break;
            case PRELOAD_DIALOG: {
                w = builder.getWidth() > 0 ? builder.getWidth() : mDialogWH == null || mDialogWH.length == 0 ? 0 : mDialogWH[0];
                h = builder.getHeight() > 0 ? builder.getHeight() : mDialogWH == null || mDialogWH.length == 0 ? 0 : mDialogWH[1];
                preloadDialog(builder, id, w, h, (ADBannerCallback) callback);
            }
            break;
            case RENDER_DIALOG: {
                w = builder.getWidth() > 0 ? builder.getWidth() : mDialogWH == null || mDialogWH.length == 0 ? 0 : mDialogWH[0];
                h = builder.getHeight() > 0 ? builder.getHeight() : mDialogWH == null || mDialogWH.length == 0 ? 0 : mDialogWH[1];
                renderDialog(activity, builder, id, builder.getContainerRef().get(), w, h, (ADBannerCallback) callback);
            }
            break;
            case REWARD_VIDEO:
                loadRewardVideo(builder, activity, id, (ADVideoCallback) callback);
                break;
            case PRELOAD_REWARD_VIDEO:
                preloadRewardVideo(id, (ADVideoCallback) callback);
                break;
            case RENDER_REWARD_VIDEO:
                renderRewardVideo(activity, builder, id, (ADVideoCallback) callback);
                break;
            case INSERT_SCREEN:
                loadInsertScreen(id, activity, (ADInsertCallback) callback);
                break;
            case INSERT_POP: {
                w = builder.getWidth() > 0 ? builder.getWidth() : mInsertPopWH == null || mInsertPopWH.length == 0 ? 0 : mInsertPopWH[0];
                h = builder.getHeight() > 0 ? builder.getHeight() : mInsertPopWH == null || mInsertPopWH.length == 0 ? 0 : mInsertPopWH[1];
                loadInsertPop(id, activity, w, h, (ADInsertCallback) callback);
            }
            break;
            case OFFERWALL_BANNER: {
                // The offer-wall cases also fall back to mDialogWH, checking it only for null.
                w = builder.getWidth() > 0 ? builder.getWidth() : mDialogWH == null ? 0 : mDialogWH[0];
                h = builder.getHeight() > 0 ? builder.getHeight() : mDialogWH == null ? 0 : mDialogWH[1];
                loadOfferWall(activity, builder.getContainerRef().get(), id, w, h, (ADBannerCallback) callback);
            }
            break;
            case PRELOAD_OFFERWALL_BANNER: {
                w = builder.getWidth() > 0 ? builder.getWidth() : mDialogWH == null ? 0 : mDialogWH[0];
                h = builder.getHeight() > 0 ? builder.getHeight() : mDialogWH == null ? 0 : mDialogWH[1];
                preloadOfferWall(id, w, h, (ADBannerCallback) callback);
            }
            break;
            case RENDER_OFFERWALL_BANNER: {
                w = builder.getWidth() > 0 ? builder.getWidth() : mDialogWH == null ? 0 : mDialogWH[0];
                h = builder.getHeight() > 0 ? builder.getHeight() : mDialogWH == null ? 0 : mDialogWH[1];
                renderOfferWall(activity, builder.getContainerRef().get(), id, w, h, (ADBannerCallback) callback);
            }
            break;
        }
    }

    @Override
    public void recycleAD(ADEntry entry) {
        // A null entry is ignored. Only express ads are destroyed. Other ad types are left
        // untouched, and no container is cleared, unlike autoRecycleAD.
        if (entry == null) return;
        Object ad = entry.getAdView();
        if (ad instanceof TTNativeExpressAd) {
            ((TTNativeExpressAd) ad).destroy();
            ADLog.d(TAG, "recycle csj banner ad");
        }
    }

}
