/*
 * Holds the process-wide state of an ad SDK. init stores the builder and starts the vendor loader.
 * It then picks the ad position ids from one of three sources: a bundled assets JSON, a stratified
 * model cached in shared preferences, or the vendors' own local ids. setStrategy fills the seven
 * per-type ADStratifiedEntry fields, plus the tag, cache flags and rewarded timeout that the
 * getters expose. setStratifiedStrategy persists a model pushed in from outside and reapplies it.
 * Most getters go through the builder, so init must run before them.
 */
package com.norrovex.adbase;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.norrovex.adbase.builder.ADSDKBuilder;
import com.norrovex.adbase.builder.IVendor;
import com.norrovex.adbase.loader.VendorLoaderManager;
import com.norrovex.adbase.model.ADIdModel;
import com.norrovex.adbase.model.ADStratifiedEntry;
import com.norrovex.adbase.model.ADStratifiedModel;
import com.norrovex.adbase.model.PledgeEntry;
import com.norrovex.adbase.type.ADStrategy;
import com.norrovex.adbase.type.ADType;
import com.norrovex.adbase.type.ADVendorType;
import com.norrovex.adbase.util.ADLog;
import com.norrovex.adbase.util.ADSPUtils;
import com.norrovex.adbase.util.PosIdUtils;
import com.norrovex.adbase.util.StarryUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class InitializeManager {

    private static final String AD_SDK_VERSION = "1.2.0"; // SDK版本号
    /**
     * One core thread and at most 10; extra threads end after 60 seconds idle. A SynchronousQueue
     * stores nothing, so an eleventh task submitted while ten are busy is rejected by the
     * executor's default policy.
     */
    private final ExecutorService mExecutorService;
    /**
     * Bound to the main looper, so callers can post work back to the UI thread.
     */
    private final Handler mHandler;

    private VendorLoaderManager mVendorLoaderManager;
    private ADSDKBuilder mADSDKBuilder;
    /**
     * Keyed by class name and created in init, so addGlobalADIdModelMap and getADIdModel need init
     * to have run first. Each init starts a new map, dropping earlier entries.
     */
    private HashMap<String, ADIdModel> mGlobalADIdModels;
    /**
     * Assigned only in the STRATIFIED_PRIORITY branch of setStrategy, and left null there when no
     * cached model exists.
     */
    private ADStratifiedModel mAdStratifiedModel;

    /**
     * Kept unless an applied stratified model carries a non-empty adTag.
     */
    private String adTag = "app-default";
    private int enableRVCache = 0; // 激励广告本地缓存开关；0：关闭；1：开启
    private int enableRVInitCache = 0; // 激励广告初始化时是否缓存；0：关闭；1：开启
    private int enableDialogCache = 0; // Dialog广告本地缓存开关；0：关闭；1：开启
    private int rvTimeout = 0; // 激励广告超时时长

    /**
     * One entry per ad type; all seven are replaced together on each setStrategy call and stay
     * null until init.
     */
    private ADStratifiedEntry mSplashIdsEntry;
    private ADStratifiedEntry mBannerIdsEntry;
    private ADStratifiedEntry mVideoIdsEntry;
    private ADStratifiedEntry mInsertScreenIdsEntry;
    private ADStratifiedEntry mInsertPopIdsEntry;
    private ADStratifiedEntry mDialogIdsEntry;
    private ADStratifiedEntry mOfferWallIdsEntry;

    /**
     * volatile so the double-checked locking in getInstance cannot hand out a partly constructed
     * instance.
     */
    private static volatile InitializeManager instance;

    /**
     * The lock is taken only while the instance is still null; the second check stops two racing
     * threads from each creating one.
     */
    public static InitializeManager getInstance() {
        if (instance == null) {
            synchronized (InitializeManager.class) {
                if (instance == null) {
                    instance = new InitializeManager();
                }
            }
        }
        return instance;
    }

    private InitializeManager() {
        this.mExecutorService = new ThreadPoolExecutor(
                1,
                10,
                60L, TimeUnit.SECONDS,
                new SynchronousQueue<>());
        this.mHandler = new Handler(Looper.getMainLooper());
    }

    public void addGlobalADIdModelMap(String className, ADIdModel idModel) {
        mGlobalADIdModels.put(className, idModel);
    }

    public boolean checkStratifiedCacheExist() {
        // Uses the same preference key that setStratifiedStrategyInner writes, and needs init for
        // the context.
        return null != ADSPUtils.getInstance(getSDKBuilder().getContext()).getObject("stratified_ad_config", ADStratifiedModel.class);
    }

    public boolean enableDialogCache() {
        return this.enableDialogCache == 1;
    }

    public boolean enableRVCache() {
        return this.enableRVCache == 1;
    }

    public boolean enableRVInitCache() {
        return this.enableRVInitCache == 1;
    }

    public ADIdModel getADIdModel(String className) {
        return mGlobalADIdModels.get(className);
    }

    public ADStratifiedModel getADStratifiedModel() {
        return mAdStratifiedModel;
    }

    public String getADTag() {
        return this.adTag;
    }

    /**
     * Returns the size pair of the first vendor whose type matches. For example, BANNER on a
     * vertical screen gives the banner width and height, while a landscape screen gives the
     * landscape pair. Ad types without a case, no matching vendor, or no builder all end in null.
     */
    public int[] getADTypeWH(ADVendorType vendorType, ADType adType) {
        if (null == this.mADSDKBuilder) {
            return null;
        }
        for (IVendor vendor : this.mADSDKBuilder.getVendors()) {
            if (vendor.getVendorType() == vendorType) {
                switch (adType) {
                    case BANNER:
                        if (isScreenVertical()) {
                            return new int[]{vendor.getBannerWidth(), vendor.getBannerHeight()};
                        } else {
                            return new int[]{vendor.getBannerLandscapeWidth(), vendor.getBannerLandscapeHeight()};
                        }
                    case OFFERWALL_BANNER:
                        return new int[]{vendor.getOfferWallWidth(), vendor.getOfferWallHeight()};
                    case INSERT_POP:
                        return new int[]{vendor.getInsertScreenPopWidth(), vendor.getInsertScreenPopHeight()};
                    case DIALOG_BANNER:
                        if (isScreenVertical()) {
                            return new int[]{vendor.getDialogWidth(), vendor.getDialogHeight()};
                        } else {
                            return new int[]{vendor.getDialogLandscapeWidth(), vendor.getDialogLandscapeHeight()};
                        }
                }
            }
        }
        return null;
    }


    public VendorLoaderManager getVendorLoaderManager() {
        return mVendorLoaderManager;
    }

    public String getAdSdkVersion() {
        return AD_SDK_VERSION;
    }

    public String getApkChannel() {
        return getSDKBuilder().getApkChannel();
    }

    /**
     * Returns the app id of the first vendor whose type matches, or null before init or when no
     * vendor matches.
     */
    public String getAppId(ADVendorType vendorType) {
        if (null == this.mADSDKBuilder) {
            return null;
        }
        for (IVendor vendor : this.mADSDKBuilder.getVendors()) {
            if (vendor.getVendorType() == vendorType) {
                return vendor.getAppId();
            }
        }
        return null;
    }

    public Application getApplication() {
        return getSDKBuilder().getApplication();
    }

    public ADStratifiedEntry getBannerIdsEntry() {
        return mBannerIdsEntry;
    }

    @Deprecated
    public String getDefaultChannel() {
        return getSDKBuilder().getApkDefaultChannel();
    }

    public ADStratifiedEntry getDialogIdsEntry() {
        return mDialogIdsEntry;
    }

    public ExecutorService getExecutor() {
        return mExecutorService;
    }

    public Handler getHandler() {
        return this.mHandler;
    }

    public ADStratifiedEntry getInsertPopIdsEntry() {
        return mInsertPopIdsEntry;
    }

    public ADStratifiedEntry getInsertScreenIdsEntry() {
        return mInsertScreenIdsEntry;
    }

    public ADStratifiedEntry getOfferWallIdsEntry() {
        return mOfferWallIdsEntry;
    }

    /**
     * Returns the pledge entries of the first vendor whose type matches, or null before init or
     * when no vendor matches.
     */
    public List<PledgeEntry> getPledgeEntries(ADVendorType vendorType) {
        if (null == this.mADSDKBuilder) {
            return null;
        }
        for (IVendor vendor : this.mADSDKBuilder.getVendors()) {
            if (vendor.getVendorType() == vendorType) {
                return vendor.getPledgeEntries();
            }
        }
        return null;
    }

    public int getRvTimeout() {
        return this.rvTimeout;
    }

    public ADSDKBuilder getSDKBuilder() {
        return this.mADSDKBuilder;
    }

    public ADStratifiedEntry getSplashIdsEntry() {
        return mSplashIdsEntry;
    }

    public ADStratifiedEntry getVideoIdsEntry() {
        return mVideoIdsEntry;
    }

    public void init(ADSDKBuilder builder) {
        this.mADSDKBuilder = builder;
        this.mGlobalADIdModels = new HashMap<>();
        // Log output follows the builder's debug flag.
        ADLog.setLogToggle(builder.isDebug());

        mVendorLoaderManager = new VendorLoaderManager();
        mVendorLoaderManager.initSDK(getSDKBuilder().getContext(), builder);

        // Computed before the branch so the asset check sees the cache as it was before this init
        // writes anything.
        final boolean shouldLoadAssetsConfig = shouldLoadAssetsConfig();
        if (ADStrategy.STRATIFIED_PRIORITY == builder.getStrategy()
                && !TextUtils.isEmpty(builder.getAdConfigAssetsPath()) && shouldLoadAssetsConfig) {
            // Assets are used only for the stratified strategy with a non-empty assets path; every
            // other case goes through setStrategy, which reads the cached model or falls back to
            // local ids.
            ADStratifiedModel model = StarryUtils.getAssetsJsonModel(getSDKBuilder().getContext(), builder.getAdConfigAssetsPath());
            if (null == model) {
                // A bundled config that fails to parse stops init instead of falling back to local
                // ids.
                throw new NullPointerException("Assets adConfig json fail : " + builder.getAdConfigAssetsPath());
            }
            // Passing true leaves the "from out" flag unset. The model is still cached, but on the
            // next launch shouldLoadAssetsConfig stays true and the assets are read again.
            setStratifiedStrategyInner(builder.getContext(), model, true);
            ADLog.d("Assets adConfig json init success");
        } else {
            setStrategy(builder.getStrategy());
        }
    }

    public boolean isMainProcess() {
        return getSDKBuilder().isMainProcess();
    }

    public boolean isScreenVertical() {
        return getSDKBuilder().isScreenVertical();
    }

    /**
     * Replaces the id entries for the given strategy. Any other value falls to the default branch
     * and changes nothing.
     */
    public void setStrategy(ADStrategy strategy) {
        final ADSDKBuilder builder = getSDKBuilder();
        switch (strategy) {
            case LOCAL_SEQUENCE:
                // Entries are built from the vendors registered on the builder, not from any
                // cached model.
                mSplashIdsEntry = PosIdUtils.generateLocalIdsEntry(builder.getVendors()).getSplashEntry();
                mBannerIdsEntry = PosIdUtils.generateLocalIdsEntry(builder.getVendors()).getBannerEntry();
                mVideoIdsEntry = PosIdUtils.generateLocalIdsEntry(builder.getVendors()).getVideoEntry();
                mInsertScreenIdsEntry = PosIdUtils.generateLocalIdsEntry(builder.getVendors()).getInsertScreenEntry();
                mInsertPopIdsEntry = PosIdUtils.generateLocalIdsEntry(builder.getVendors()).getInsertPopEntry();
                mDialogIdsEntry = PosIdUtils.generateLocalIdsEntry(builder.getVendors()).getDialogEntry();
                mOfferWallIdsEntry = PosIdUtils.generateLocalIdsEntry(builder.getVendors()).getOfferWallEntry();

                ADLog.v("------ localed ad configuration successful, adTag = " + adTag + " | adClose = unknown ------");
                break;
            case STRATIFIED_PRIORITY:
                // Reads the model last written under "stratified_ad_config", by
                // setStratifiedStrategyInner or by an earlier run.
                ADStratifiedModel model = ADSPUtils.getInstance(getSDKBuilder().getContext()).getObject("stratified_ad_config", ADStratifiedModel.class);
                mAdStratifiedModel = model;
                if (null == model) {
                    // The fallback ends here because LOCAL_SEQUENCE never calls back into
                    // STRATIFIED_PRIORITY. adTag, the cache flags and rvTimeout keep whatever values
                    // they already had.
                    setStrategy(ADStrategy.LOCAL_SEQUENCE);
                    ADLog.v("------ stratified ad configuration failure, local data is null, ignore. ------");
                } else {
                    mSplashIdsEntry = PosIdUtils.generateIdsEntry(mAdStratifiedModel.splashIds);
                    mBannerIdsEntry = PosIdUtils.generateIdsEntry(mAdStratifiedModel.bannerIds);
                    mVideoIdsEntry = PosIdUtils.generateIdsEntry(mAdStratifiedModel.videoIds);
                    mInsertScreenIdsEntry = PosIdUtils.generateIdsEntry(mAdStratifiedModel.insertScreenIds);
                    mInsertPopIdsEntry = PosIdUtils.generateIdsEntry(mAdStratifiedModel.insertPopIds);
                    mDialogIdsEntry = PosIdUtils.generateIdsEntry(mAdStratifiedModel.dialogIds);
                    mOfferWallIdsEntry = PosIdUtils.generateIdsEntry(mAdStratifiedModel.offerWallsIds);

                    // An empty or null adTag keeps the current tag, e.g. "app-default" on first
                    // use.
                    adTag = TextUtils.isEmpty(mAdStratifiedModel.adTag) ? adTag : mAdStratifiedModel.adTag;
                    // Copied as-is; the enable getters treat only 1 as on, so a value of 2 reads
                    // as off.
                    enableRVCache = mAdStratifiedModel.rvCache;
                    enableDialogCache = mAdStratifiedModel.dialogCache;
                    enableRVInitCache = mAdStratifiedModel.videoInitCache;
                    rvTimeout = mAdStratifiedModel.rvTimeout;

                    ADLog.v("------ stratified ad configuration successful, adTag = " + adTag + " | adClose = " + mAdStratifiedModel.adClose + " | rvCache = " + enableRVCache + " | dialogCache = " + enableDialogCache + " | rvTimeout = " + rvTimeout + " ------");
                    // The whole model is serialized to the log, so log size grows with the id
                    // lists.
                    ADLog.v("------ stratified ad content = " + new Gson().toJson(mAdStratifiedModel));
                }
                break;
            default:
                break;
        }
    }

    /**
     * For configs pushed in at runtime; isAssetsConfig false marks the cached model as coming from
     * outside.
     */
    public void setStratifiedStrategy(final Context context, final ADStratifiedModel model) {
        setStratifiedStrategyInner(context, model, false);
    }

    private void setStratifiedStrategyInner(final Context context, final ADStratifiedModel model, boolean isAssetsConfig) {
        if (!isAssetsConfig) {
            // Once set, later inits that find a cached model skip the assets file and apply the
            // cache instead.
            ADSPUtils.getInstance(context).putBoolean("stratified_ad_config_from_out", true);
        }
        // Fails with a NullPointerException carrying this message when the context is null.
        Objects.requireNonNull(context, "context must not be null");
        ADSDKBuilder builder = this.mADSDKBuilder;
        // Before init there is no strategy to check, so the model is only cached. init later
        // applies it through setStrategy, or through the asset branch if the assets still win.
        if (builder == null) {
            ADSPUtils.getInstance(context).putObject("stratified_ad_config", model);
            return;
        }

        // Under LOCAL_SEQUENCE the model is neither cached nor applied; only an error is logged.
        if (ADStrategy.LOCAL_SEQUENCE == builder.getStrategy()) {
            ADLog.e("configurator strategy failed, please check your builder strategy configuration is {STRATIFIED_PRIORITY} ?");
            return;
        }

        ADSPUtils.getInstance(context).putObject("stratified_ad_config", model);
        // Writing first matters: setStrategy reads the model back from preferences rather than
        // taking it as an argument.
        setStrategy(ADStrategy.STRATIFIED_PRIORITY);
    }

    // The assets config is skipped only when a cached config exists that was set from outside
    private boolean shouldLoadAssetsConfig() {
        // For example, cache present with the flag true returns false and the assets are skipped.
        // A missing cache, or a cache written from assets with the flag unset, returns true.
        return !(checkStratifiedCacheExist()
                && ADSPUtils.getInstance(getSDKBuilder().getContext()).getBoolean("stratified_ad_config_from_out"));
    }

}
