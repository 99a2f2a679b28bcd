/*
 * Routes each ad request by its ADType to a loader, using the VendorLoaderManager from
 * InitializeManager. Plain types get a fresh loader per call; the preload/render pairs for
 * dialogs, offer walls and reward videos share one loader per pair, kept in this singleton, so a
 * render can show what an earlier preload cached. Each call overwrites that shared loader's params
 * with the newest builder before loading or showing.
 */
package com.norrovex.adbase.loader;

import android.content.Context;

import com.norrovex.adbase.InitializeManager;
import com.norrovex.adbase.callback.ADBannerCallback;
import com.norrovex.adbase.callback.ADInsertCallback;
import com.norrovex.adbase.callback.ADSplashCallback;
import com.norrovex.adbase.callback.ADVideoCallback;
import com.norrovex.adbase.callback.BaseADCallback;
import com.norrovex.adbase.model.ADStratifiedModel;
import com.norrovex.adbase.model.AdParamsBuilder;
import com.norrovex.adbase.type.ADType;

/**
 * 广告加载入口: each request goes by its ADType to its loader, with the vendor loaders that
 * InitializeManager started. The callback is the interface of that type.
 */
public class ADLoader {

    /**
     * volatile so the double-checked lazy creation in getInstance publishes a fully built
     * instance.
     */
    private static volatile ADLoader instance;

    // Kept from a preload to the render that shows what it cached.
    private DialogLoader dialogLoader;
    private PreloadVideoLoader preloadVideoLoader;
    private CachedOfferWallLoader cachedOfferWallLoader;

    public static ADLoader getInstance() {
        if (instance == null) {
            synchronized (ADLoader.class) {
                if (instance == null) {
                    instance = new ADLoader();
                }
            }
        }
        return instance;
    }

    /**
     * Only forwards to InitializeManager.
     */
    public void setStratifiedStrategy(Context context, ADStratifiedModel model) {
        InitializeManager.getInstance().setStratifiedStrategy(context, model);
    }

    /**
     * The callback must implement the interface of the builder's type, e.g. ADVideoCallback for
     * any reward video type; any other fails with a ClassCastException at the cast. A null ad type
     * throws at the switch.
     */
    public void loadADAsync(AdParamsBuilder builder, BaseADCallback callback) {
        VendorLoaderManager manager = InitializeManager.getInstance().getVendorLoaderManager();
        ADType adType = builder.getAdType();
        switch (adType) {
            case SPLASH:
                new SplashLoader(builder).loadAsync(manager, false, (ADSplashCallback) callback);
                break;
            case BANNER:
            case DIALOG_BANNER:
                new BannerLoader(builder).loadAsync(manager, false, (ADBannerCallback) callback);
                break;
            case INSERT_SCREEN:
                new InsertScreenLoader(builder).loadAsync(manager, false, (ADInsertCallback) callback);
                break;
            case INSERT_POP:
                new InsertPopLoader(builder).loadAsync(manager, false, (ADInsertCallback) callback);
                break;
            case OFFERWALL_BANNER:
                new OfferWallLoader(builder).loadAsync(manager, false, (ADBannerCallback) callback);
                break;
            case PRELOAD_OFFERWALL_BANNER:
            case RENDER_OFFERWALL_BANNER:
                // Created once by the first preload or render and reused, so its cache outlives
                // this call.
                if (cachedOfferWallLoader == null) {
                    cachedOfferWallLoader = new CachedOfferWallLoader(builder);
                }
                // The newest builder replaces the one from the constructor or an earlier call, so
                // a render shows with its own params.
                cachedOfferWallLoader.setParamsBuilder(builder);
                // A render with nothing cached loads directly, with the render builder.
                if (adType == ADType.RENDER_OFFERWALL_BANNER && cachedOfferWallLoader.isCacheReady()) {
                    cachedOfferWallLoader.show(manager, (ADBannerCallback) callback);
                } else {
                    cachedOfferWallLoader.loadAsync(manager, false, (ADBannerCallback) callback);
                }
                break;
            case PRELOAD_DIALOG:
            case RENDER_DIALOG:
                // Same create-once, update-every-call rule as the offer-wall loader above.
                if (dialogLoader == null) {
                    dialogLoader = new DialogLoader(builder);
                }
                dialogLoader.setParamsBuilder(builder);
                if (adType == ADType.RENDER_DIALOG && dialogLoader.isCacheReady()) {
                    dialogLoader.show(manager, (ADBannerCallback) callback);
                } else {
                    dialogLoader.loadAsync(manager, false, (ADBannerCallback) callback);
                }
                break;
            case PRELOAD_REWARD_VIDEO:
                // Only a preload creates this loader; a render before any preload finds it null
                // and loads directly.
                if (preloadVideoLoader == null) {
                    preloadVideoLoader = new PreloadVideoLoader(builder);
                }
                preloadVideoLoader.setParamsBuilder(builder);
                preloadVideoLoader.loadAsync(manager, false, (ADVideoCallback) callback);
                break;
            case RENDER_REWARD_VIDEO:
                // Example: PRELOAD_REWARD_VIDEO caches a video, then RENDER_REWARD_VIDEO shows it
                // here; a render whose cache is not ready, or with no preload yet, falls through
                // to REWARD_VIDEO without touching this loader's params.
                if (preloadVideoLoader != null && preloadVideoLoader.isCacheReady()) {
                    preloadVideoLoader.setParamsBuilder(builder);
                    preloadVideoLoader.renderVideo(manager, (ADVideoCallback) callback);
                    break;
                }
                // Nothing cached: load and show it directly, as REWARD_VIDEO does.
            case REWARD_VIDEO:
                // A new loader per video, since its total timeout starts in its constructor.
                new VideoADLoader(builder).loadAsync(manager, false, (ADVideoCallback) callback);
                break;
        }
    }
}
