/*
 * Sets up process-wide state when the application starts. onCreate stores the singleton, gives
 * non-main processes their own WebView data directory, resolves the channel, registers share/login
 * platforms and runs the app initializer. The ad SDK, crash reporting and OAID loading start only
 * from initPrivacyThirdLib, once the stored "agree_privacy" flag is true. The static isInitSDK
 * guard then stops that setup from running again. The OAID listener writes into static fields that
 * getDeviceDetailInfo reads. initChannel must run before initPrivacyThirdLib because the
 * crash-report strategy and the r.c call both read CHANNEL.
 */
package com.soldalin.game.app;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.baidu.mobstat.r;
import com.bun.miitmdid.core.JLibrary;
import com.bytedance.boost_multidex.BoostMultiDex;
import com.norrovex.adbase.builder.ADSDKBuilder;
import com.norrovex.socialcore.SocialSdk;
import com.norrovex.socialcore.config.PlatformConfig;
import com.norrovex.socialcore.util.PlatformRegistry;
import com.tencent.bugly.crashreport.CrashReport;
import com.soldalin.game.AdSdkInitializer;
import com.soldalin.game.AppInitializer;
import com.soldalin.game.ChannelConfig;
import com.soldalin.game.DeviceIdUtil;
import com.soldalin.game.OaidLoader;
import com.soldalin.game.model.DeviceDetailInfo;
import com.soldalin.game.support.UserSession;
import com.soldalin.game.util.AppUtil;
import com.soldalin.game.util.DeviceInfoManager;
import com.soldalin.game.util.PrefsHelper;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import org.cocos2dx.lib.Cocos2dxHelper;

public class App extends Application {

    /**
     * Channel forced by initChannel whenever ChannelConfig.channelType is 1.
     */
    public static final String CHANNEL_YINGYONGBAO = "yingyongbao";
    /**
     * Main process name; any process with a different name gets a WebView data directory suffix in
     * initWebView.
     */
    private static final String PROCESS_NAME = "com.soldalin.mlzb";
    private static final String TAG = "AppTag";
    /**
     * Assigned at the start of onCreate, so it is null before then.
     */
    private static App instance = null;
    /**
     * Replaced by initChannel, which also falls back to "xldebug" when no channel is found.
     */
    public static String CHANNEL = "xldebug";
    public static String CID = "";
    /**
     * Replaced wholesale by the OAID listener, or created empty on demand by getDeviceDetailInfo.
     */
    private static DeviceDetailInfo deviceDetailInfo = null;
    private static boolean isSupportOAID = true;
    /**
     * Refreshed from preferences each time initPrivacyThirdLib runs past its guard;
     * DialogAdHelper.preloadDialogAd reads it.
     */
    public static boolean isUserAgreePrivacy = false;

    /**
     * Set only after the consent branch has run, so calls made before consent leave it false and a
     * later call can still do the setup.
     */
    private static boolean isInitSDK = false;

    public static DeviceDetailInfo getDeviceDetailInfo() {
        // Creates an empty info object if the OAID listener has not delivered one; androidId is
        // re-read on every call and overwrites whatever the listener stored.
        deviceDetailInfo = deviceDetailInfo == null ? new DeviceDetailInfo() : deviceDetailInfo;
        deviceDetailInfo.androidId = DeviceIdUtil.getAndroidId(getInstance());
        return deviceDetailInfo;
    }

    /**
     * Passed to OaidLoader in initPrivacyThirdLib; results arrive later, so early readers of the
     * shared device info may see the empty default.
     */
    private OaidLoader.Listener appIdsUpdater = new OaidLoader.Listener() {
        @Override
        public void onDeviceInfo(DeviceDetailInfo info) {
            deviceDetailInfo = info;
        }

        @Override
        public void onOaidSupport(boolean isSupport) {
            isSupportOAID = isSupport;
        }
    };

    public static App getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing multidex here, before onCreate, lets classes in secondary dex files load
        // during startup.
        BoostMultiDex.install(base);
    }

    private void initBugly() {
        Context context = getApplicationContext();
        // 获取当前进程名
        String currentProcessName = getProcessName();
        Log.d("App","packageName: "+currentProcessName);

        // A second process-name lookup, compared below with the /proc/self cmdline read by
        // getProcessName().
        String processName = AppUtil.getProcessCmdline(android.os.Process.myPid());

        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
            @Override
            public byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage, String errorStack) {
                try {
                    return "Extra data.".getBytes("UTF-8");
                } catch (Exception e) {
                    return null;
                }
            }
        });
        // Crash upload is on when both lookups give the same name, or when AppUtil's lookup
        // returns null.
        strategy.setUploadProcess(processName == null || processName.equals(currentProcessName));
        strategy.setAppChannel(CHANNEL); //设置自定义渠道标识
        strategy.setDeviceID(DeviceInfoManager.getInstance().getDeviceId());
        // 初始化SDK
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false, strategy);
        // 标记为非开发设备
        CrashReport.setIsDevelopmentDevice(context, false);
        // 添加自定义键值
        CrashReport.putUserData(this, "BuildTime", AppUtil.getBuildTimeValue());
        CrashReport.putUserData(this, "DeviceId", DeviceInfoManager.getInstance().getDeviceId());
        // The user ID is set only when a logged-in user has a non-empty token.
        if(UserSession.getInstance().getUser() != null && !TextUtils.isEmpty(UserSession.getInstance().getUser().token)){
            CrashReport.setUserId(UserSession.getInstance().getUser().token);
        }
    }

    private void initChannel(){
        // The channel read from the package is overridden by the UMENG_CHANNEL manifest meta-data
        // whenever that value is not "default".
        String channelId = lib.channel.reader.core.ChannelReader.getChannel(getApplicationContext());

        String metaChannel = AppUtil.getMetaDataOrDefault(this, "UMENG_CHANNEL", "default");
        Log.d("CHANNEL", "metaChannel: " + metaChannel + ", channelParams: " + channelId);
        if(!"default".equals(metaChannel)){
            channelId = metaChannel;
        }
        
        // For example, with no meta-data and an empty reader result CHANNEL becomes "xldebug";
        // with channelType 1 it becomes "yingyongbao" whatever was read.
        CHANNEL = TextUtils.isEmpty(channelId)?"xldebug":channelId;
        if(ChannelConfig.channelType.intValue() == 1){
            CHANNEL = CHANNEL_YINGYONGBAO;
        }
    }

    private void initShareLogin() {
        // Platforms are registered under the keys "qq", "wei_bo", "hw_system" and, conditionally,
        // "wei_xin"; SocialSdk.init receives the built registry last.
        PlatformRegistry.Builder builder = PlatformRegistry.builder();

        PlatformConfig qq = PlatformConfig.create(lib.social.qq.QqPlatform.class);
        qq.setAppId("YOUR_QQ_APP_ID");
        builder.register("qq", qq);

        PlatformConfig wb = PlatformConfig.create(lib.social.weibo.WeiboPlatform.class);
        wb.setAppId("YOUR_WEIBO_APP_KEY");
        wb.setRedirectUrl("https://social.example");
        builder.register("wei_bo", wb);

        builder.register("hw_system", PlatformConfig.create(com.norrovex.socialcore.platform.SystemSharePlatform.class));

        // The WeChat platform is skipped for channelType 1 and is loaded by reflection, so a
        // missing class only logs ClassNotFoundException and setup continues without it.
        if(ChannelConfig.channelType.intValue() != 1){
            try {
                Class<?> aClass = Class.forName("lib.social.wechat.WechatPlatform");
                PlatformConfig wx = PlatformConfig.create(aClass);
                wx.setAppId("YOUR_WECHAT_APP_ID");
                builder.register("wei_xin", wx);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }

        SocialSdk.init(true, builder.build());
    }

    private void initWebView() {
        // WebView.setDataDirectorySuffix exists from API 28, and Android requires each process
        // that uses WebView to have its own data directory, set before the first WebView is
        // created.
        if (Build.VERSION.SDK_INT >= 28) {
            String processName = getProcessName(this);
            Log.d(TAG, "processName:" + processName);
            // 非主进程的WebView使用独立的数据目录
            if (!PROCESS_NAME.equals(processName)) {
                // For example, the process "com.soldalin.mlzb:remote" gets the suffix
                // "com.soldalin.mlzb:remote_mlzb".
                WebView.setDataDirectorySuffix(processName + "_mlzb");
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so getInstance works inside the init steps that follow.
        instance = this;
        // Runs before anything else so the suffix is in place before any WebView can be created.
        initWebView();
        com.soldalin.game.util.provider.ProviderRegistry.register(new com.soldalin.game.util.provider.DefaultProvider());

        //初始化渠道
        initChannel();
        initShareLogin();
        AppInitializer.init(this);

        // At startup deferAccelerometer is true, so only canInitCocos2dxAccelerometer is called
        // and initCocos2dxAccelerometer is not.
        initPrivacyThirdLib(this, true);

        // Any exception here is logged and startup continues.
        try {
            com.aliyun.sls.android.sdk.h.c().f(this);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 隐私信息处理之后初始化的第三方库
     */
    public void initPrivacyThirdLib(Application application, boolean deferAccelerometer){
        // Once the SDKs have been set up, further calls return immediately; without consent the
        // method does nothing and leaves the guard unset.
        if(isInitSDK){
            return;
        }
        isUserAgreePrivacy = PrefsHelper.getInstance().getBoolean("agree_privacy", false);
        if(isUserAgreePrivacy){
            //初始化广告SDK
            new AdSdkInitializer().init(application, new ADSDKBuilder.Builder());
            initBugly();
            r.c(application, CHANNEL, true);
            // A failure in JLibrary or the OAID load is only logged, and isInitSDK is still set
            // afterwards, so neither is retried.
            try {
                JLibrary.InitEntry(application);
                // 注册OAID信息获取
                new OaidLoader(appIdsUpdater).load(getApplicationContext());
            }catch (Exception e){
                e.printStackTrace();
            }
            isInitSDK = true;
            Cocos2dxHelper.canInitCocos2dxAccelerometer();
            // With deferAccelerometer false, initCocos2dxAccelerometer is also called straight
            // away.
            if(!deferAccelerometer){
                Cocos2dxHelper.initCocos2dxAccelerometer();
            }
        }
    }

    /**
     * Scans the running processes for the current pid; returns null when the context is null or no
     * entry matches.
     */
    public String getProcessName(Context context) {
        if (context == null) return null;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            if (processInfo.pid == android.os.Process.myPid()) {
                return processInfo.processName;
            }
        }
        return null;
    }

    public static String getProcessName() {
        int pid = android.os.Process.myPid();
        String processName = null;
        BufferedReader reader = null;
        try {
            // /proc/<pid>/cmdline holds the process name padded with NUL characters; trim removes
            // them because it strips every character at or below U+0020.
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            // The reader is closed in both the success and failure paths; any error along the way
            // leaves the result null.
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return processName;
    }

    public static boolean isSupportOAID(){
        return true;
    }
}
