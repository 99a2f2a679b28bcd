/*
 * Bridges the Cocos JavaScript layer and the Android host activity. JS calls these static methods
 * with string payloads, usually JSON, which are parsed with Gson and handed to
 * AppActivity.instance on the UI thread through runAndroid. Results go back to JS as script
 * strings, evaluated on the GL thread through runJS, and both helpers do nothing while
 * AppActivity.instance is null. Many flows are pairs: a launcher opens a native screen or SDK
 * call, and that code later invokes the matching Callback method here to notify JS. Static fields
 * hold shared state: the share start time, the game-finished flag read by onBackPress, and the
 * once-only guard for ad configuration.
 */
package com.soldalin.game;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.baidu.mobstat.r;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nicdahlquist.pngquant.LibPngQuant;
import com.norrovex.adbase.InitializeManager;
import com.norrovex.adbase.model.ADEntry;
import com.norrovex.adbase.model.ADStratifiedModel;
import com.norrovex.socialcore.share.ShareParams;
import com.norrovex.socialcore.share.ShareResult;
import com.norrovex.xl_gallery.utils.UriUtil;
import com.soldalin.game.app.AdCloseKeys;
import com.soldalin.game.app.App;
import com.soldalin.game.app.DialogAdHelper;
import com.soldalin.game.app.LinkUrls;
import com.soldalin.game.model.ATST;
import com.soldalin.game.model.BannerAd;
import com.soldalin.game.model.CidInfo;
import com.soldalin.game.model.DialogAdInfo;
import com.soldalin.game.model.EditorInfo;
import com.soldalin.game.model.GifData;
import com.soldalin.game.model.ImeiData;
import com.soldalin.game.model.LiveWallPaperModel;
import com.soldalin.game.model.PersonalInfo;
import com.soldalin.game.model.PhoneInfo;
import com.soldalin.game.model.QQGroupData;
import com.soldalin.game.model.QiniuOkhttpData;
import com.soldalin.game.model.QiniuToken;
import com.soldalin.game.model.Response;
import com.soldalin.game.model.SaveFileData;
import com.soldalin.game.model.ShareInfo;
import com.soldalin.game.model.ShearPlate;
import com.soldalin.game.model.UploadInfo;
import com.soldalin.game.model.UserInfo;
import com.soldalin.game.model.Version;
import com.soldalin.game.model.WebData;
import com.soldalin.game.model.WebParams;
import com.soldalin.game.model.event.ShareSuccessEvent;
import com.soldalin.game.support.ListenerRegistry;
import com.soldalin.game.support.LiveWallpaperStore;
import com.soldalin.game.support.QQGroupManager;
import com.soldalin.game.support.UserSession;
import com.soldalin.game.ui.ADActivity;
import com.soldalin.game.ui.FeedbackActivity;
import com.soldalin.game.ui.dialog.ShareDialog;
import com.soldalin.game.ui.keyboard.EditorPageActivity;
import com.soldalin.game.ui.login.LoginActivity;
import com.soldalin.game.ui.search.SearchHistoryManager;
import com.soldalin.game.ui.topic.TopicActivity;
import com.soldalin.game.ui.web.WebActivity;
import com.soldalin.game.util.AdUtil;
import com.soldalin.game.util.DeviceInfoManager;
import com.soldalin.game.util.FileCacheUtil;
import com.soldalin.game.util.FileUtil;
import com.soldalin.game.util.GifSaver;
import com.soldalin.game.util.ImageDownloader;
import com.soldalin.game.util.IntentUtil;
import com.soldalin.game.util.PermissionUtil;
import com.soldalin.game.util.PrefsHelper;
import com.soldalin.game.util.ToastUtil;
import com.soldalin.game.util.WallpaperUtil;
import com.soldalin.game.util.image.PhotoPicker;
import com.soldalin.game.util.log.LogUtil;
import com.soldalin.mlzb.R;

import io.reactivex.Observable;

import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.greenrobot.eventbus.EventBus;

/**
 * 类描述：原生和h5的中间层调用
 */
@SuppressLint("CheckResult")
public class AppNative {
    /**
     * Recorded when the share dialog reports a choice; shareCallback compares it with the arrival
     * time of a success event, and a success arriving less than 3000 ms later is reported to JS as
     * a failure.
     */
    public static long shareStartTime;
    public static boolean sharePending;
    /**
     * Set by finishGame and never cleared in this class; once true, onBackPress returns false
     * instead of forwarding the back press to JS.
     */
    private static boolean gameFinished;
    /**
     * Latch for handleAdData: the first non-null model sets it, and every later model is logged as
     * a failure and ignored, so only one ad configuration is applied for the life of the class.
     */
    private static boolean adConfigApplied;

    /**
     * 点击logo/刷新按钮
     */
    public static final void backSearchPage(String data) {
        // runAndroid only queues the work, so this returns before the search page is opened.
        runAndroid(() -> AppActivity.instance.openSearchPage());
    }

    /**
     * 点击logo/刷新按钮回调
     */
    public static final void backSearchPageCallback() {
        runJS("window.AppNative.backSearchPageCallback();");
    }

    /**
     * 切换用户
     */
    public static final void changeUserNativeCallback(String data) {
        try {
            // The payload is URL-encoded so that quotes or line breaks in it cannot end the
            // single-quoted JS string literal; the JS handler receives the encoded form.
            runJS("window.AppNative.changeUserNativeCallback('" + URLEncoder.encode(data, "UTF-8") + "');");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // UTF-8 is a charset every Java platform must support, so this raw fallback is not
            // expected to run.
            runJS("window.AppNative.changeUserNativeCallback('" + data + "');");
        }
    }

    /**
     * 检查版本是否可升级
     */
    public static final void checkVersion(String data) {
        runAndroid(() -> {
            // Both an empty payload and one Gson turns into null, such as the JSON literal null,
            // stop before handleVersion is called.
            if (TextUtils.isEmpty(data)) return;
            Version version = new Gson().fromJson(data, Version.class);
            if (version == null) return;
            AppActivity.instance.handleVersion(version);
        });
    }

    public static final boolean closeNativeAdsDialog(String data) {
        // The returned true tells the JS caller only that the close was queued, not that the
        // dialog has closed.
        runAndroid(() -> AppActivity.instance.closeNativeAdsDialog(data));
        return true;
    }

    public static final boolean closeSearchPage() {
        runAndroid(() -> AppActivity.instance.closeSearchPage());
        return true;
    }

    /**
     * 复制u剪切板
     */
    public static void copyShearPlate(String data) {
        // A null parse result or a missing clipboard service makes the copy a no-op, and any
        // exception is caught and printed, so the JS caller gets no error either way.
        runAndroid(() -> {
            try {
                ShearPlate shearPlate = new Gson().fromJson(data, ShearPlate.class);
                ClipboardManager clipboard = (ClipboardManager) App.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard != null) {
                    // The clip gets a null label; the toast shows the payload's tip field only
                    // after the copy succeeds.
                    clipboard.setPrimaryClip(ClipData.newPlainText(null, shearPlate.content));
                    ToastUtil.showShortToast(shearPlate.tip);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * 使用系统默认信任校验证书的SSL套接字工厂
     *
     * @return SSL套接字工厂
     */
    private static SSLSocketFactory createSSLSocketFactory() {
        // Used only by uploadFile. A null return from the catch path makes uploadFile keep
        // OkHttp's default socket factory.
        try {
            // 初始化SSL上下文，信任管理器为空时使用系统默认
            SSLContext sslContext = SSLContext.getInstance("SSL");
            // Null key and trust managers make SSLContext.init fall back to the default managers
            // of the installed providers, so the system's trusted certificates are used.
            sslContext.init(null, null, new SecureRandom());

            // 获取SSL套接字工厂
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 外部调用h5业务
     */
    public static final void dataHandle() {
        try {
            // Listeners are notified in list order, and the returned list is cleared only after
            // every one has run.
            List<ListenerRegistry.Listener> listeners = ListenerRegistry.getInstance().getListeners();
            if (listeners.isEmpty()) return;
            for (ListenerRegistry.Listener listener : listeners) {
                // If a listener throws, the loop stops at the catch below: the remaining listeners
                // are not called and the clear is skipped.
                listener.onChanged();
            }
            listeners.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 游戏结束
     */
    public static final boolean finishGame(String data) {
        // Logged on the caller's thread; the state change itself runs later on the UI thread.
        LogUtil.debug("finishGame: " + data);
        runAndroid(() -> {
            // The flag is set before onBackPressed so that onBackPress, if called during this back
            // press, returns false instead of sending the press back to JS.
            gameFinished = true;
            try {
                AppActivity.instance.onBackPressed();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        return true;
    }

    /**
     * 完成平台任务
     */
    public static final void finishedPlatformTask(String data) {
        runJS("window.AppNative.finishedPlatformTask('" + data + "');");
    }

    /**
     * cocos获取设备id
     */
    public static final boolean getDeviceId(String data) {
        // Runs on the caller's thread rather than through runAndroid, and writes two fields into
        // the userAgent object returned by PhoneInfo.getData before serializing it.
        PhoneInfo phoneInfo = PhoneInfo.getData();
        phoneInfo.userAgent.appMubanId = "";
        phoneInfo.userAgent.isCutout = AppActivity.instance.isCutOut();
        String userAgentJson = new Gson().toJson(phoneInfo.userAgent);
        // Sends two string arguments: the device id, then the user-agent JSON with appMubanId
        // emptied and the cutout flag taken from the activity.
        runJS("window.AppNative.getDeviceInfoCallback('" + phoneInfo.deviceId + "','" + userAgentJson + "');");
        return true;
    }

    /**
     * 返回主页
     */
    public static void goHome() {
        runJS("window.AppNative.goHome();");
    }

    /**
     * 处理广告配置数据
     *
     * @param adStratifiedModel - adStratifiedModel
     */
    private static void handleAdData(ADStratifiedModel adStratifiedModel) {
        // A null model and a repeated call both take this branch and log the same failure message.
        if (adStratifiedModel == null || adConfigApplied) {
            Log.d("adSuperConfig", "获取配置失败2");
            return;
        }
        Log.d("adSuperConfig", "获取配置成功");
        adConfigApplied = true;

        // Any nonzero adClose stores true under AD_CLOSE_KEY and zero stores false; the value is
        // persisted before the strategy is handed to the SDK.
        PrefsHelper.getInstance().putBoolean(AdCloseKeys.AD_CLOSE_KEY, adStratifiedModel != null && adStratifiedModel.adClose != 0);

        InitializeManager.getInstance().setStratifiedStrategy(App.getInstance(), adStratifiedModel);
    }

    /**
     * 处理图片保存
     *
     * @param imagePath - imagePath
     * @param isSuccess - isSuccess
     */
    private static void handleImage(String imagePath, boolean isSuccess) {
        if (isSuccess) {
            // Passing the path and image MIME types to the media scanner lets gallery apps list
            // the new file; the completion callback is null, so nothing waits on the scan.
            MediaScannerConnection.scanFile(App.getInstance(), new String[]{imagePath},
                    new String[]{"image/jpeg", "image/png", "image/jpg", "image/gif"}, null);
            // The success toast appends the saved path to the localized prefix.
            ToastUtil.showLongToast(App.getInstance().getString(R.string.file_save)+imagePath);
        } else {
            ToastUtil.showLongToast(R.string.file_save_fail);
        }
    }

    public static final void handleShowNativeAd(String data) {
        // The "deleteHistory" value also clears stored search history and redraws it with the
        // now-empty list; every value, including that one, then hides the mask and is forwarded to
        // JS unchanged.
        if (TextUtils.equals(data, "deleteHistory")) {
            // 删除全部搜索记录
            SearchHistoryManager.getInstance().clear();
            AppActivity.instance.initHistoryView(SearchHistoryManager.getInstance().getHistory());
        }
        // showNativeAds shows the mask before opening its dialog, and its else branch calls this
        // method with "Close", so this hide undoes that show.
        showShadowMask(false);
        runJS("window.AppNative.handleShowNativeAd('" + data + "');");
    }

    /**
     * 隐藏搜索页
     */
    public static final void hideSearchPage(String data) {
        runAndroid(() -> AppActivity.instance.hideSearchPage());
    }

    /**
     * 应用动态壁纸
     *
     * @param data - 动态壁纸参数
     */
    private static void applyLiveWallPaper(String data) {
        // Called only from setLiveWallPaper inside runAndroid, so it runs on the UI thread. The
        // parsed model is stored before the picker starts.
        LiveWallPaperModel liveWallPaper = new Gson().fromJson(data, LiveWallPaperModel.class);
        LiveWallpaperStore.getInstance().setLiveWallpaper(AppActivity.instance, liveWallPaper);
        // REQUEST_LIVE_WALLPAPER is the request code the activity receives back when the picker
        // finishes.
        WallpaperUtil.startLiveWallpaperPicker(AppActivity.instance, AppActivity.REQUEST_LIVE_WALLPAPER);
    }

    public static final void launchAppStore(String data) {
        runAndroid(() -> {
            try {
                // If no installed app handles the market URI, startActivity throws
                // ActivityNotFoundException; the catch below logs a failure event and shows a
                // toast.
                Uri uri = Uri.parse("market://details?id=com.example.game");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                AppActivity.instance.startActivity(intent);
                // The same event name is logged with status success or fail, depending on which
                // branch runs.
                printAliLog("click5star", "status:success");
            } catch (Exception e) {
                e.printStackTrace();
                printAliLog("click5star", "status:fail");
                ToastUtil.showShortToast("您的手机没有安装或不支持跳转应用商店");
            }
        });
    }

    /**
     * cocos启动反馈页
     */
    public static final void launchFeedback(String data) {
        runAndroid(() -> AppActivity.instance.startActivity(new Intent(AppActivity.instance, FeedbackActivity.class)));
    }

    /**
     * 调用加入qq群
     */
    private static final void launchJoinQQGroup(String key) {
        // The QQ group key comes from the caller; QQGroupManager holds the key set by
        // setQQGroupData.
        runAndroid(() -> IntentUtil.joinQQGroup(key));
    }

    /**
     * 启动原生键盘
     */
    public static final boolean launchKeyboard(String data) {
        runAndroid(() -> {
            try {
                // Parsing, decoding and dispatch all run inside one try, so a bad payload is
                // printed and ignored without telling JS.
                EditorInfo info = new Gson().fromJson(data, EditorInfo.class);
                if (info != null) {
                    // Content arrives URL-encoded from JS and is decoded here;
                    // launchKeyboardCallback encodes it again on the way back. A null content
                    // throws here and ends in the catch.
                    info.content = URLDecoder.decode(info.content, "UTF-8");
                    // A switch on a null String throws NullPointerException, which the catch
                    // absorbs. Keyboard values that match no case do nothing.
                    switch (info.keyboard) {
                        case "common":
                            AppActivity.instance.showCommonKeyboard(info);
                            break;
                        case "barrage":
                            AppActivity.instance.showBarrageKeyboard(info);
                            break;
                        case "editorPage":
                            // Like the other native screens opened from the bridge, the flag is
                            // cleared before the editor activity starts.
                            setCocosPageFlag();
                            IntentUtil.startActivityWithExtras(AppActivity.instance, EditorPageActivity.class, EditorPageActivity.build(info));
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        return true;
    }

    /**
     * 启动原生键盘回调
     */
    public static final boolean launchKeyboardCallback(EditorInfo info) {
        try {
            // The passed EditorInfo is changed in place, so after this call the caller's object
            // holds the encoded content.
            info.content = URLEncoder.encode(info.content, "UTF-8");
            // URLEncoder uses form encoding and turns spaces into '+', which JS decodeURIComponent
            // leaves as '+'. Example: "a b" becomes "a+b" and then "a%20b". A literal '+' is
            // already "%2B", so it is not affected.
            info.content = info.content.replaceAll("\\+", "%20");
            runJS("window.AppNative.launchKeyboardCallback('" + new Gson().toJson(info) + "');");
        } catch (Exception e) {
            // On failure, for example a null content, the object is sent without the encoding
            // step.
            runJS("window.AppNative.launchKeyboardCallback('" + new Gson().toJson(info) + "');");
        }
        return true;
    }

    /**
     * 发起搜索页
     */
    public static final boolean launchSearchPage(String data) {
        runAndroid(() -> AppActivity.instance.launchSearchPage(data));
        return true;
    }

    /**
     * 跳转模块详情
     */
    public static final boolean launchTopic(String data) {
        runAndroid(() -> {
            // Clears the cocos page flag before the topic screen opens, as launchWeb, loginNative,
            // setting and the editorPage keyboard also do.
            setCocosPageFlag();
            IntentUtil.startActivityWithExtras(AppActivity.instance, TopicActivity.class, TopicActivity.build(data));
        });
        return true;
    }

    /**
     * 跳转模块详情回调
     */
    public static final void launchTopicCallback(String data) {
        runJS("window.AppNative.launchTopicCallback('" + data + "');");
    }

    /**
     * 引导页
     */
    public static final boolean launchTutorial(String url) {
        runAndroid(() -> {
            // An empty url falls back to the built-in tutorial page. The page opens with no back
            // button and no title, and with occupy set.
            IntentUtil.startActivityWithExtras(AppActivity.instance, WebActivity.class,
                    WebActivity.build(WebData.newInstance(TextUtils.isEmpty(url) ? "https://tutorial.example/static/school/school.html" : url)
                            .showBack(false).setOccupy(true).setShowTitle(false)));
        });
        return true;
    }

    /**
     * 启动原生web
     */
    public static final void launchWeb(String data) {
        // Parsing and the checks run on the caller's thread; a null result or empty url returns
        // before the page flag is cleared.
        WebParams params = new Gson().fromJson(data, WebParams.class);
        if (params == null) return;
        if (TextUtils.isEmpty(params.url)) return;
        // Unlike the other launchers, the flag is cleared on the caller's thread, before
        // launchWebMethod posts to the UI thread.
        setCocosPageFlag();
        launchWebMethod(params.url, params.showTitle, params.fullScreen, params.showBack);
    }

    /**
     * 启动原生web回调
     */
    public static final void launchWebCallback() {
        runJS("window.AppNative.launchWebCallback(1);");
    }

    /**
     * 启动原生web
     */
    public static final void launchWebMethod(String url, boolean showTitle, boolean fullScreen, boolean showBack) {
        runAndroid(() -> {
            String targetUrl = url;
            // Any URL ending in either legal page name is replaced with the matching LinkUrls
            // constant, whatever its host. Example: ".../docs/privacyPolicy.html" opens
            // LinkUrls.privacyPolicyUrl.
            if (url.endsWith("termsOfService.html")) {
                targetUrl = LinkUrls.termsOfServiceUrl;
            } else if (url.endsWith("privacyPolicy.html")) {
                targetUrl = LinkUrls.privacyPolicyUrl;
            }
            // launchWebFlag on the activity is set before WebActivity starts.
            AppActivity.instance.launchWebFlag = true;
            IntentUtil.startActivityWithExtras(AppActivity.instance, WebActivity.class,
                    WebActivity.build(WebData.newInstance(targetUrl).setShowTitle(showTitle).setFullScreen(fullScreen).showBack(showBack)));
        });
    }

    public static final void launchWxMini(String userName) {
        runAndroid(() -> {
        });
    }

    /**
     * 启动小程序回调
     */
    public static final void launchWxMiniCallback() {
        runJS("window.AppNative.launchWxMiniCallback(1);");
    }

    /**
     * cocos登录
     */
    public static final boolean login(String data) {
        // Hiding the launch image is queued on the UI thread, while loginCallback goes to the GL
        // thread right away, so the two have no fixed order.
        runAndroid(() -> AppActivity.instance.setLaunchImgGone());
        runJS("window.AppNative.loginCallback();");
        return true;
    }

    /**
     * 调取原生登录
     */
    public static final void loginNative(String data) {
        runAndroid(() -> {
            setCocosPageFlag();
            IntentUtil.startActivity(AppActivity.instance, LoginActivity.class);
        });
    }

    /**
     * 调取原生登录回调
     *
     * @param isSuccess - 是否成功
     * @param data      - data
     */
    public static final void loginNativeCallback(boolean isSuccess, String data) {
        try {
            // isSuccess is written as a bare JS boolean literal, while data is URL-encoded inside
            // quotes.
            runJS("window.AppNative.loginNativeCallback(" + isSuccess + ",'" + URLEncoder.encode(data, "UTF-8") + "');");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            runJS("window.AppNative.loginNativeCallback(" + isSuccess + ",'" + data + "');");
        }
    }

    /**
     * cocos登出
     */
    public static final void loginOff() {
        runJS("window.AppNative.loginOff();");
    }

    /**
     * cocos登出
     */
    public static final void logout() {
        runJS("window.AppNative.logout();");
    }

    public static final void nativeSchemeLauncher(String data) {
        runJS("window.AppNative.nativeSchemeLauncher('" + data + "');");
    }

    public static final boolean onBackClose(String data) {
        // Returns true right away; the keyboard closes later on the UI thread.
        runAndroid(() -> AppActivity.instance.closeKeyboard());
        return true;
    }

    /**
     * 监听返回
     */
    public static final boolean onBackPress() {
        LogUtil.debug("onBackPress: " + gameFinished);
        // False tells the caller that back was not handled here. That happens only after
        // finishGame has set the flag; otherwise JS is asked to handle it and true is returned.
        if (gameFinished) return false;
        runJS("window.AppNative.onBackPress()");
        return true;
    }

    /**
     * banner广告回调
     *
     * @param entry  - entry
     * @param result - result
     */
    public static final void onBannerAdCallback(ADEntry entry, int height) {
        // Only the height reaches JS, as a numeric argument.
        runJS("window.AppNative.bannerAdCallback(" + height + ");");
    }

    public static final void onPauseCallback() {
        runJS("window.AppNative.onPauseCallback()");
    }

    public static final void onResumeCallback() {
        runJS("window.AppNative.onResumeCallback()");
    }

    /**
     * 视频广告回调
     *
     * @param isLoad     - 是否收到获取广告的回调
     * @param isVideoEnd - 是否播放完视频也就是视频观看成功的回调
     * @param data       - data
     */
    public static final void onVideoCallback(boolean isLoad, boolean isVideoEnd, String data) {
        LogUtil.debug("onVideoCallback isLoad: " + isLoad + ", isVideoEnd: " + isVideoEnd);
        // Three outcomes: loaded and finished sends (true, true), and loaded but not finished
        // sends (true, false).
        if (isLoad) {
            if (isVideoEnd) {
                runJS("window.AppNative.videoAdCallback(true, true);");
            } else {
                runJS("window.AppNative.videoAdCallback(true, false);");
            }
        } else {
            // When not loaded, isVideoEnd is ignored and data is passed as the third, quoted
            // argument.
            runJS("window.AppNative.videoAdCallback(false, false,'" + data + "');");
        }
    }

    /**
     * 跳转模块或者资源详情
     */
    public static final void openDetailPage(String id, String type, String source) {
        runJS("window.AppNative.openDetailPage('" + id + "', '" + type + "', '" + source + "');");
    }

    /**
     * 通知js记录日志
     *
     * @param data - data
     * @param desc - desc
     */
    public static void printAliLog(final String data, final String desc, boolean time) {
        try {
            // time is written as a bare boolean; the two-argument overload below passes false.
            runJS("window.AppNative.setAliLog('" + data + "','" + desc + "'," + time + ");");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置ATST
     *
     * @param data - data
     */
    public static final boolean pushAtst(String data) {
        runAndroid(() -> {
            // An empty payload stops here, but one that parses to null is passed to setAtst as
            // null.
            if (TextUtils.isEmpty(data)) return;
            ATST atst = new Gson().fromJson(data, ATST.class);
            UserSession.getInstance().setAtst(atst);
        });
        return true;
    }

    /**
     * 同步平台cid信息
     *
     * @param data - data
     */
    public static void refreshAppCidInfo(String data) {
        runAndroid(() -> {
            try {
                // The payload is a Response envelope and only its data field is kept. The
                // TypeToken subclass carries the full generic type, which erasure would otherwise
                // lose, so Gson can build CidInfo for data.
                CidInfo cidInfo = ((Response<CidInfo>) new Gson().fromJson(data, new TypeToken<Response<CidInfo>>() {
                }.getType())).data;
                // The session is updated before the same object goes to AdUtil.appendCidInfo; any
                // exception in either is printed and ignored.
                UserSession.getInstance().setCidInfo(cidInfo);
                //添加cid信息
                AdUtil.appendCidInfo(cidInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    public static final void refreshUserInfo(String data) {
        runAndroid(() -> {
            try {
                LogUtil.debug("userInfo " + data);
                UserInfo userInfo = new Gson().fromJson(data, UserInfo.class);
                try {
                    // Decoding happens in its own try, so a null or badly escaped nickname keeps
                    // its raw value instead of dropping the whole user update.
                    userInfo.nickname = URLDecoder.decode(userInfo.nickname, "UTF-8");
                } catch (Exception e) {

                }
                // The session and AdUtil receive the same UserInfo instance.
                UserSession.getInstance().setUser(userInfo);
                AdUtil.appendUserInfo(userInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    public static void refreshVipAndGoldCallBack() {
        runJS("window.AppNative.refreshVipAndGoldCallBack();");
    }

    /**
     * 同意隐私权限
     */
    public static boolean requestPermission(String data) {
        // The runtime permission request is only queued here; the privacy steps below run on the
        // caller's thread right away.
        requestPermissionLocal(data);
        Activity activity = AppActivity.instance;
        // The old value is read before the flag is set, so the call inside the if below runs only
        // when agreement was not already recorded in memory.
        boolean oldAgree = App.isUserAgreePrivacy;
        App.isUserAgreePrivacy = true;
        // Persisting under "agree_privacy" keeps the agreement beyond this process; the in-memory
        // flag is set first because third-party init follows immediately.
        PrefsHelper.getInstance().putBoolean("agree_privacy", true);
        // 隐私授权后初始化三方sdk
        App.getInstance().initPrivacyThirdLib(App.getInstance(), false);
        if (!oldAgree) {
            r.d(activity);
        }
        // 延迟两秒执行
        Handler handler = InitializeManager.getInstance().getHandler();
        // Without a handler the delayed preload is skipped entirely. With one, the dialog ad
        // preload, and the reward video preload when the SDK enables its cache, run 2000 ms later.
        if (handler != null) {
            handler.postDelayed(() -> {
                DialogAdHelper.preloadDialogAd();
                // 在同意隐私协议之后在预加载激励视频广告
                if (InitializeManager.getInstance().enableRVInitCache())
                    AdUtil.preloadRewardVideo(AppActivity.instance);
            }, 2000);
        }
        return true;
    }


    /**
     * 申请权限
     */
    public static boolean requestPermissionLocal(String data) {
        runAndroid(() -> AppActivity.instance.requestPermission());
        return true;
    }

    /**
     * android操作
     *
     * @param runnable - runnable
     */
    private static final void runAndroid(Runnable runnable) {
        try {
            // With no activity the runnable is dropped and nothing is reported.
            if (AppActivity.instance == null) return;
            // runOnUiThread runs the runnable immediately when called on the UI thread and posts
            // it otherwise. Exceptions thrown inside the runnable are not caught here.
            AppActivity.instance.runOnUiThread(runnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 调用cocos指定回调
     *
     * @param callbackName 回调方法名
     */
    public static void runCocos(String callbackName, CocosCallback callback) {
        // A missing activity or empty name returns before anything is evaluated.
        if (AppActivity.instance == null || TextUtils.isEmpty(callbackName)) return;
        try {
            if (callback == null) {
                // The guard expression makes a JS function that is not defined a no-op. Example:
                // name "foo" gives "window.AppNative.foo && window.AppNative.foo()".
                final String eval = "window.AppNative." + callbackName + " && window.AppNative." + callbackName + "()";
                AppActivity.instance.runOnGLThread(() -> {
                    try {
                        Cocos2dxJavascriptJavaBridge.evalString(eval);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
                return;
            }
            // A non-null callback leaves the try normally and reaches the throw below, so callers
            // must pass null.
            callback.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // 传入回调时不支持执行
        throw new NullPointerException();
    }

    /**
     * 运行js代码
     */
    private static final void runJS(String script) {
        try {
            if (AppActivity.instance == null) return;
            // The Cocos JS engine runs on the GL thread, so every script is evaluated there rather
            // than on the caller's thread. Evaluation errors are printed and dropped.
            AppActivity.instance.runOnGLThread(() -> {
                try {
                    Cocos2dxJavascriptJavaBridge.evalString(script);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存图片
     */
    public static final boolean saveFile(String data) {
        // The JSON is parsed on the caller's thread; only the storage work below is moved to the
        // UI thread.
        SaveFileData saveFileData = new Gson().fromJson(data, SaveFileData.class);
        String imagePath = saveFileData.path;
        String imageExtension = saveFileData.format;
        // An empty path fails with a toast and false, the only false returned after parsing
        // succeeds.
        if (TextUtils.isEmpty(imagePath)) {
            //路径有错
            runAndroid(() -> ToastUtil.showLongToast(R.string.file_save_fail));
            return false;
        }
        if (TextUtils.isEmpty(imageExtension)) {  //保存参数解析
            try {
                if (imagePath.startsWith("http") && imagePath.contains("?")) {
                    int index = imagePath.indexOf("?");
                    if (index != -1) {
                        imagePath = imagePath.substring(0, index);
                    }
                }
                if (imagePath.contains(".")) {
                    int index = imagePath.lastIndexOf(".");
                    // a dot in a folder's name is no extension
                    if (index > imagePath.lastIndexOf("/")) {
                        imageExtension = imagePath.substring(index);
                    }
                }
            } catch (Exception e) {
                // Runs on the caller's thread, unlike the other failure toasts, which are queued
                // or delivered on the main thread.
                ToastUtil.showLongToast(R.string.file_save_fail);
                return false;
            }
        }
        LogUtil.debug("saveFile: " + imagePath);
        // A final copy is needed because the lambdas below capture it and imagePath is reassigned
        // above.
        String finalImagePath = imagePath;
        // with no extension found, a .jpg
        String extension = TextUtils.isEmpty(imageExtension) ? ".jpg" : imageExtension;
        // The storage permission request runs on the UI thread; a denial goes to the second
        // callback and shows the failure toast.
        runAndroid(() -> PermissionUtil.requestStorage(AppActivity.instance,
                () -> {
                    //申请授权拥有存储权限做的操作
                    Context context = App.getInstance();
                    // A new media entry is named by the current milliseconds plus the extension,
                    // e.g. "1234567890123.png", so repeated saves do not collide.
                    Uri imageUri = FileUtil.createMediaUri(context, System.currentTimeMillis() + extension, "image/*");
                    if (finalImagePath.startsWith("http")) {
                        // Remote images are downloaded, then copied into the new entry; local
                        // paths are copied directly. Both copies run on the io scheduler and
                        // report on the main thread to handleImage, and any error shows the
                        // failure toast.
                        ImageDownloader.downloadImage(App.getInstance(), finalImagePath)
                                .map(picPath -> FileUtil.copyToUri(context, picPath, imageUri))
                                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribe(isSuccess -> {
                                    //网络图片
                                    handleImage(UriUtil.getPath(context, imageUri), isSuccess);
                                }, throwable -> {
                                    //保存失败
                                    ToastUtil.showLongToast(R.string.file_save_fail);
                                });
                    } else {
                        //本地图片
                        Observable.just(1).map(param -> FileUtil.copyToUri(context, finalImagePath, imageUri)).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribe(isSuccess -> {
                                    //本地图片
                                    handleImage(UriUtil.getPath(context, imageUri), isSuccess);
                                }, throwable -> {
                                    //保存失败
                                    ToastUtil.showLongToast(R.string.file_save_fail);
                                });
                    }
                }, () -> {
                    //只要不同意就会走到相应的回调中
                    ToastUtil.showLongToast(R.string.file_save_fail);
                }));
        // True only means the save was started; the outcome is shown to the user, not returned to
        // JS.
        return true;
    }

    public static final boolean saveGif(String data) {
        runAndroid(() -> {
            // A null parse result reports an error through saveGifCallback with an empty path;
            // otherwise GifSaver reports through the same method reference.
            GifData gifData = new Gson().fromJson(data, GifData.class);
            if (gifData == null) {
                saveGifCallback("", "gif data parsing error");
                return;
            }
            GifSaver.save(
                    AppActivity.instance,
                    gifData.byteList,
                    gifData.width,
                    gifData.height,
                    gifData.gifName,
                    gifData.delay,
                    AppNative::saveGifCallback);
        });
        return true;
    }

    /**
     * 保存gif图片回调
     *
     * @param path  - path
     * @param error - error
     */
    public static final void saveGifCallback(String path, String error) {
        runJS("window.AppNative.saveGifCallback('" + path + "','" + error + "');");
    }

    /**
     * 设置广告配置参数（cocos传入）
     * @param data
     */
    public static final void setAdConfigByCocos(String data) {
        try {
            // Parse errors are caught here; the once-only and null checks live in handleAdData.
            ADStratifiedModel adStratifiedModel = new Gson().fromJson(data, ADStratifiedModel.class);
            handleAdData(adStratifiedModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置app日志cid
     *
     * @param cid - cid
     */
    public static final void setAppLogCid(String cid) {
        // Written directly on the caller's thread, with no thread hop.
        App.CID = cid;
    }

    /**
     * 设置cocos页面标识
     */
    private static void setCocosPageFlag() {
        // Sets ADActivity.isCocosPage to false each time the bridge opens a native screen.
        ADActivity.isCocosPage = false;
    }

    /**
     * 获取IMEI
     */
    public static final void setIMEI() {
        String imei = PhoneInfo.getIMEI();
        String deviceId = DeviceInfoManager.getInstance().getDeviceId();
        // Null or empty values become "", so the JSON always carries both fields as strings.
        ImeiData imeiData = new ImeiData(TextUtils.isEmpty(imei) ? "" : imei, TextUtils.isEmpty(deviceId) ? "" : deviceId);
        imeiData.deviceDetailInfo = App.getDeviceDetailInfo();
        String imeiJson = new Gson().toJson(imeiData);
        // The JSON is placed inside a single-quoted JS string without URL-encoding.
        runJS("window.AppNative.setIMEI('" + imeiJson + "');");
        LogUtil.debug("getAppCid:" + imeiJson);
    }

    /**
     * 设置开屏图片消失
     */
    public static final void setLaunchImgGone(String data) {
        runAndroid(() -> AppActivity.instance.setLaunchImgGone());
    }

    public static final void setQQGroupData(String data) {
        runAndroid(() -> {
            QQGroupData qqGroupData = new Gson().fromJson(data, QQGroupData.class);
            // The key is stored for later group joins through QQGroupManager.
            QQGroupManager.getInstance().setGroupKey(qqGroupData.key);
        });
    }

    /**
     * 刷新七牛云token
     */
    public static final boolean setQiniuToken(String data) {
        // Runs on the caller's thread; a null parse result leaves the session's existing token
        // unchanged.
        QiniuToken qiniuToken = new Gson().fromJson(data, QiniuToken.class);
        if (qiniuToken != null) UserSession.getInstance().setQiniuToken(qiniuToken);
        return true;
    }

    public static final void setRoleWord(String data) {
        runJS("window.AppNative.setRoleWord('" + data + "');");
    }

    public static final boolean setWallPaper(String url) {
        // WallpaperUtil reports its outcome through setWallPaperCallback, which forwards the
        // boolean to JS.
        runAndroid(() -> WallpaperUtil.setWallpaper(AppActivity.instance, url, AppNative::setWallPaperCallback));
        return true;
    }

    public static final void setWallPaperCallback(boolean isSuccess) {
        runJS("window.AppNative.setWallPaperCallback(" + isSuccess + ")");
    }

    /**
     * 打开设置页
     */
    public static final void setting(String data) {
        runAndroid(() -> {
            setCocosPageFlag();
            IntentUtil.startActivity(AppActivity.instance, SettingActivity.class);
        });
    }

    /**
     * 调取分享
     */
    public static final boolean share(String data) {
        LogUtil.debug("share: " + data);
        runAndroid(() -> {
            try {
                ShareInfo info = new Gson().fromJson(data, ShareInfo.class);
                // A title or description selects a text or link share; with neither, the icon is
                // treated as an image to download and share.
                if (!TextUtils.isEmpty(info.title) || !TextUtils.isEmpty(info.des)) {
                    //文字分享
                    shareSocial(info);
                } else {
                    //图片分享
                    //拉起dialog分享,dialog需要处理callback
                    File file = FileCacheUtil.getCacheFile(FileUtil.DirEnum.IMAGE_CACHE, "share_" + System.currentTimeMillis() + ".jpg");
                    LogUtil.debug("dstPath: " + file.getAbsolutePath());
                    // The loading indicator is hidden on both the success and error paths below.
                    showCocosLoading(true);
                    ImageDownloader.downloadImageToFile(App.getInstance(), info.icon, file)
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(picPath -> {
                        showCocosLoading(false);
                        if (!TextUtils.isEmpty(picPath)) {
                            // Replacing the icon with the local path makes shareSocial choose the
                            // image share type, because the path no longer starts with "http".
                            info.icon = picPath;
                            shareSocial(info);
                        } else {
                            ToastUtil.showShortToast(R.string.share_fail);
                        }
                    }, throwable -> {
                        showCocosLoading(false);
                        ToastUtil.showShortToast(R.string.share_fail);
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        return true;
    }

    /**
     * 分享回调
     */
    public static void shareCallback(ShareSuccessEvent event) {
        // Example: a success event 1200 ms after the dialog choice is below 3000 and reported as a
        // failure; one after 5000 ms is a success. Events with showToast false always count as
        // success, with no toast.
        if (event.showToast && System.currentTimeMillis() - AppNative.shareStartTime < 3000) {
            shareSuccessCallBack(false);
            ToastUtil.showShortToast("分享失败");
        } else {
            if (event.showToast) {
                ToastUtil.showShortToast("分享成功");
            }
            shareSuccessCallBack(true);
        }
    }

    /**
     * 分享到社交渠道
     *
     * @param info - info
     */
    private static void shareSocial(ShareInfo info) {
        ShareParams shareContent;
        // An empty icon or an http URL gives a link share; any other value is taken as a local
        // image path. Both types get the same four fields.
        if (TextUtils.isEmpty(info.icon) || info.icon.startsWith("http")) {
            shareContent = ShareParams.create(ShareParams.TYPE_LINK);
            shareContent.setTitle(info.title);
            shareContent.setDescription(info.des);
            shareContent.setUrl(info.url);
            shareContent.setImage(info.icon);
        } else {
            shareContent = ShareParams.create(ShareParams.TYPE_IMAGE);
            shareContent.setTitle(info.title);
            shareContent.setDescription(info.des);
            shareContent.setUrl(info.url);
            shareContent.setImage(info.icon);
        }
        ShareDialog.showShareDialog(AppActivity.instance, (platform, eventName) -> {
            // The start time is recorded for every dialog result, even when platform or eventName
            // is empty and nothing is shared.
            AppNative.shareStartTime = System.currentTimeMillis();
            if (!TextUtils.isEmpty(platform) && !TextUtils.isEmpty(eventName)) {
                ShareManager.share(AppActivity.instance, platform, eventName, shareContent, result -> {
                    // Only CODE_SUCCESS posts a ShareSuccessEvent, with showToast true; other
                    // result codes produce nothing here, so JS gets no share callback.
                    if (result.getCode() == ShareResult.CODE_SUCCESS) {
                        ShareSuccessEvent event = new ShareSuccessEvent();
                        event.showToast = true;
                        EventBus.getDefault().post(event);
                    }
                });
            }
        });
    }

    /**
     * 分享成功回调字段
     *
     * @param isSuccess - 是否成功
     */
    private static final void shareSuccessCallBack(boolean isSuccess) {
        runJS("window.AppNative.shareSuccessCallBack(" + isSuccess + ")");
    }

    /**
     * 显示原生banner广告
     */
    public static final void showBannerAD(String data) {
        LogUtil.debug("showBannerAD: " + data);
        runAndroid(() -> {
            try {
                // A bad payload is printed and ignored; JS gets no reply.
                BannerAd bannerAd = new Gson().fromJson(data, BannerAd.class);
                AppActivity.instance.showBannerAD(bannerAd);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * 显示cocos游戏页面
     */
    public static final void showCocosGameView() {
        runJS("window.AppNative.showCocosGameView();");
    }

    /**
     * 显示cocos加载圈
     */
    public static final void showCocosLoading(boolean isShow) {
        // isShow is written as a bare JS boolean.
        runJS("window.AppNative.showLoading(" + isShow + ")");
    }

    /**
     * 显示cocostoast
     */
    public static final void showCocosToast(String data) {
        runJS("window.AppNative.showToast('" + data + "')");
    }

    /**
     * 显示原生广告
     */
    public static final void showNativeAds(String data) {
        // The data and isSearchPageShowed checks run on the caller's thread; the dialog is shown
        // only when data is non-empty and the search page is not showing.
        if (!TextUtils.isEmpty(data) && !AppActivity.instance.isSearchPageShowed) {
            try {
                DialogAdInfo info = new Gson().fromJson(data, DialogAdInfo.class);
                // The mask, default alpha 122, is shown before the dialog; handleShowNativeAd
                // hides it again.
                showShadowMask(true);
                runAndroid(() -> AppActivity.instance.showNativeAdsDialog(info));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // With no data, or while the search page shows, the page is closed and JS receives
            // "Close" through handleShowNativeAd.
            runAndroid(() -> AppActivity.instance.closeSearchPage());
            handleShowNativeAd("Close");
        }
    }

    /**
     * 展示开屏广告
     */
    public static final boolean showScreenAD(String adScene) {
        LogUtil.debug("showScreenAD: " + adScene);
        Map<String, String> maps = new HashMap<>();
        // An empty or null scene becomes "default". Example: "" gives the json {"scene":
        // "default"}.
        if (TextUtils.isEmpty(adScene)) {
            adScene = "default";
        }
        String finalAdScene = maps.containsKey(adScene) ? maps.get(adScene) : adScene;
        final String json = "{\"scene\": \"" + finalAdScene + "\"}";
        LogUtil.debug("showScreenAD: " + adScene + ", final json: " + json);
        runAndroid(() -> {
            // VIP users skip the screen ad; this check runs on the UI thread, after true has
            // already been returned.
            if (UserSession.getInstance().isVip()) return;
            AppActivity.instance.showScreenAD(true, json);
        });
        return true;
    }

    /**
     * 显示背景遮层
     */
    public static final void showShadowMask(boolean isShow) {
        // 122 is the default alpha passed to the JS mask.
        showShadowMask(isShow, 122);
    }

    /**
     * 显示激励视屏广告
     */
    public static final boolean showVideoAD(String data) {
        LogUtil.debug("showVideoAD: " + data);
        runAndroid(() -> AppActivity.instance.showVideoAD(data));
        return true;
    }

    /**
     * 任务中心返回cocos页面
     */
    public static void skipTaskCenterCallBack() {
        runJS("window.AppNative.skipTaskCenterCallBack();");
    }

    /**
     * 跳转url
     */
    public static final boolean skipUrl(String data) {
        // The URL is opened as given; the returned true does not say whether anything handled it.
        runAndroid(() -> IntentUtil.openUrl(AppActivity.instance, data));
        return true;
    }

    /**
     * 支付回调
     *
     * @param data - data
     */
    public static void toPayCallback(boolean success, String data) {
        runJS("window.AppNative.toPayCallback(" + success + ", '" + data + "');");
    }

    /**
     * toast提示
     */
    public static final void toast(String data) {
        // getStringId returns -1 when it finds no id; any other result replaces data with the
        // string under that id, and otherwise data is shown as given.
        int strId = ResourceIdUtil.getStringId(data);
        if (strId != -1) {
            data = AppActivity.instance.getString(strId);
        }
        LogUtil.debug("toast: " + data);
        String finalData = data;
        runAndroid(() -> ToastUtil.showShortToast(finalData));
    }

    /**
     * 切换声音开关
     */
    public static final void toggleAudio(boolean isOpen) {
        // Only the preference is written here; JS is told through toggleAudioCallback, called
        // separately.
        runAndroid(() -> PrefsHelper.getInstance().putBoolean("audio_toggle", isOpen));
    }

    /**
     * 切换声音开关回调
     */
    public static final void toggleAudioCallback(boolean isOpen) {
        runJS("window.AppNative.toggleAudioCallback(" + isOpen + ")");
    }

    /**
     * 切换弹幕开关
     */
    public static final void toggleBarrage(boolean isOpen) {
        // As with audio, JS learns the state only through toggleBarrageCallback.
        runAndroid(() -> PrefsHelper.getInstance().putBoolean("barrage_toggle", isOpen));
    }

    /**
     * 切换弹幕开关回调
     */
    public static final void toggleBarrageCallback(boolean isOpen) {
        runJS("window.AppNative.toggleBarrageCallback(" + isOpen + ")");
    }

    public static final void updatePersonalInfo(PersonalInfo info) {
        String data = new Gson().toJson(info);
        try {
            // The JSON is URL-encoded so it fits inside the single-quoted JS string.
            runJS("window.AppNative.updatePersonalInfo('" + URLEncoder.encode(data, "UTF-8") + "');");
        } catch (UnsupportedEncodingException e) {
            runJS("window.AppNative.updatePersonalInfo('" + data + "');");
        }
    }

    /**
     * 七牛上传
     *
     * @param data - data
     */
    public static final void uploadFile(String data) {
        final UploadInfo info = new Gson().fromJson(data, UploadInfo.class);
        // A separate thread is used because execute() below blocks, and Android does not allow
        // network calls on the main thread.
        new Thread() {
            @Override
            public void run() {
                try {
                    File file = new File(info.path);
                    // JPEG paths are passed through PhotoPicker and the first result file is
                    // uploaded; PNG paths are written to a new cache file with LibPngQuant; any
                    // other file is uploaded as is.
                    if (info.path.endsWith(".jpg")|| info.path.endsWith(".jpeg")) {
                        PhotoPicker.Builder builder = PhotoPicker.create(AppActivity.instance);
                        builder.setShowCamera(false);
                        builder.setSelectedPath(info.path);
                        file = builder.getResult().get(0);
                    } else if (info.path.endsWith(".png")) {
                        //生成新的文件路径
                        String path = String.valueOf(FileCacheUtil.getCacheFile(FileUtil.DirEnum.IMAGE_CACHE,
                                System.currentTimeMillis() + ".png"));
                        // The upload then reads from this new cache file instead of the original
                        // PNG.
                        file = new File(path);
                        LibPngQuant pngQuant = new LibPngQuant();
                        pngQuant.a(new File(info.path), file);
                    }
                    // The buffer is sized from file.length(), and the cast to int limits the file
                    // to about 2 GB.
                    byte[] image = new byte[(int) file.length()];
                    try (FileInputStream fileInputStream = new FileInputStream(file)) {
                        fileInputStream.read(image);
                    }
                    // Base64.DEFAULT inserts line breaks every 76 characters; the encoded text is
                    // the body sent under the octet-stream header.
                    String dataParam = Base64.encodeToString(image, Base64.DEFAULT);
                    RequestBody body = RequestBody.create(null, dataParam);
                    Request request = new Request.Builder()
                            .url(info.url)
                            .addHeader("Content-Type", "application/octet-stream")
                            .addHeader("Authorization", "UpToken " + info.token)
                            .post(body)
                            .build();
                    OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                    // 设置SSLSocketFactory
                    SSLSocketFactory sslFactory = createSSLSocketFactory();
                    // A null factory, from a failed SSLContext setup, leaves OkHttp's default in
                    // place.
                    if (sslFactory != null) {
                        clientBuilder.sslSocketFactory(sslFactory);
                    }
                    OkHttpClient client = clientBuilder.build();
                    okhttp3.Response response = client.newCall(request).execute();
                    String responseData = response.body().string();
                    QiniuOkhttpData qiniuData = new Gson().fromJson(responseData, QiniuOkhttpData.class);
                    // A response without a key counts as a failure, and JS gets uploadFileCallback
                    // with no argument, the same as after an exception.
                    if (qiniuData == null || TextUtils.isEmpty(qiniuData.key)) {
                        Log.e("UploadImage", "upload image fail: " + responseData);
                        runJS("window.AppNative.uploadFileCallback();");
                        return;
                    }
                    // The public URL is a fixed CDN prefix plus the key returned by the upload
                    // response.
                    String picPath = "https://cdn.example/" + qiniuData.key;
                    runJS("window.AppNative.uploadFileCallback('" + picPath + "');");
                } catch (Exception e) {
                    e.printStackTrace();
                    // A TLS handshake failure also shows a toast asking the user to turn off a
                    // network proxy; JS then gets the same empty callback.
                    if (e instanceof SSLHandshakeException) {
                        runAndroid(() -> ToastUtil.showShortToast("请关闭网络代理重试"));
                    }
                    runJS("window.AppNative.uploadFileCallback();");
                }
            }
        }.start();
    }

    public static final void videoAdLoadSuccessCallback(boolean isLoad, String message) {
        LogUtil.debug("videoAdLoadSuccessCallback isLoad: " + isLoad + ", errorMsg: " + message);
        if (isLoad) {
            // A successful load sends an empty message; a failed one sends the message quoted as
            // the second argument.
            runJS("window.AppNative.videoAdLoadSuccessCallback(true, '');");
        } else {
            runJS("window.AppNative.videoAdLoadSuccessCallback(false, '" + message + "');");
        }
    }

    public static void printAliLog(String data, String desc) {
        // Two-argument form; time is always false.
        printAliLog(data, desc, false);
    }

    public static final void payAttentionPublicAddress(String data) {
    }

    /**
     * 设置动态壁纸
     *
     * @param data - 动态壁纸参数
     */
    public static final boolean setLiveWallPaper(String data) {
        // applyLiveWallPaper is only reached through this UI-thread post.
        runAndroid(() -> applyLiveWallPaper(data));
        return true;
    }

    public static final void showShadowMask(boolean isShow, int alpha) {
        // Both values are written as bare JS literals, a boolean and a number.
        runJS("window.AppNative.showShadowMask(" + isShow + "," + alpha + ");");
    }

    public static void toPay(String data) {
    }
}
