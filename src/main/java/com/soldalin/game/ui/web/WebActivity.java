/*
 * Hosts one WebView page described by a WebData that arrives in the launch bundle under "webData".
 * handleIntent reads it, and the other hooks use it to decide the title bar, the status-bar mode
 * and how to build the WebPageController that loads the page. The activity registers on EventBus
 * when its view is inflated and unregisters in onDestroy. Through EventBus it receives gallery
 * picks and ad results and forwards them to page script as launchGalleryCallback and callBackAd.
 * It also owns the banner and dialog ad containers that AppJS reaches, and it routes the back key
 * between WebView history, the page's own handler and closing the activity.
 */
package com.soldalin.game.ui.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.soldalin.mlzb.R;
import com.norrovex.socialcore.share.ShareParams;
import com.norrovex.socialcore.share.ShareResult;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.soldalin.game.AppNative;
import com.soldalin.game.ShareManager;
import com.soldalin.game.app.App;
import com.soldalin.game.app.DialogAdHelper;
import com.soldalin.game.model.Base64Model;
import com.soldalin.game.model.DialogAdInfo;
import com.soldalin.game.model.ShareCardData;
import com.soldalin.game.model.ShareInfo;
import com.soldalin.game.model.WebData;
import com.soldalin.game.model.event.AdSuccessEvent;
import com.soldalin.game.model.event.ShareSuccessEvent;
import com.soldalin.game.ui.album.GalleryEvent;
import com.soldalin.game.ui.base.BaseActivity;
import com.soldalin.game.ui.base.StatusBarValue;
import com.soldalin.game.ui.dialog.ShareCardDialog;
import com.soldalin.game.ui.titlebar.TitleBarBuilder;
import com.soldalin.game.ui.titlebar.TitleBarStyles;
import com.soldalin.game.util.BundleBuilder;
import com.soldalin.game.util.FileCacheUtil;
import com.soldalin.game.util.FileUtil;
import com.soldalin.game.util.ImageUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 封装一下WebView
 */
public class WebActivity extends BaseActivity {

    String appName = App.getInstance().getString(R.string.app_name);

    private WebView webView;
    private WebData webData;
    /**
     * Target size for scaling the picked image, set by AppJS before the gallery opens; the value
     * is 500 when the page passed 0.
     */
    private int cropWidth;
    private int cropHeight;
    private WebPageController webPageController;
    /**
     * Set by the page through AppJS.needRefresh. It is checked when the page is left through
     * finish or the back key, to request the native VIP and gold refresh.
     */
    public boolean isNeedRefresh = false;
    private RelativeLayout bannerAdContainer;
    private RelativeLayout dialogAdContainer;
    /**
     * adSuccess and successStr hold an ad result not yet delivered to the page; callAdJs clears
     * adSuccess once it is sent.
     */
    private boolean adSuccess;
    private String successStr;

    /**
     * The key must match the one read in handleIntent.
     */
    public static Bundle build(WebData webData) {
        return BundleBuilder.of("webData", webData).build();
    }

    /**
     * EventBus registration happens here and is paired with unregistration in onDestroy. EventBus
     * throws on a second registration of the same subscriber, so this hook must run only once per
     * instance.
     */
    @Override
    protected View inflateContentView(ViewGroup container, LayoutInflater inflater) {
        EventBus.getDefault().register(this);
        View view = inflater.inflate(com.soldalin.mlzb.R.layout.activity_web, container, false);
        webView = view.findViewById(com.soldalin.mlzb.R.id.webView);
        bannerAdContainer = view.findViewById(com.soldalin.mlzb.R.id.rlBannerAd);
        dialogAdContainer = view.findViewById(com.soldalin.mlzb.R.id.rlDialogAd);
        return view;

    }

    @Override
    protected void setupToolbar(TitleBarBuilder titleView) {
        if (webData.isShowTitle()) {
            titleView.style(TitleBarStyles.standard());
        }
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {

    }

    /**
     * Without WebData nothing is loaded. The anonymous subclass discards page titles.
     * attachWebView configures the view found in inflateContentView, installs the bridge and
     * starts loading.
     */
    @Override
    protected void initViews(Bundle savedInstanceState, View contentView) {
        if (webData== null) {
            return;
        }
        webPageController = new WebPageController(this, webData) {
            @Override
            public void onTitleReceived(String title) {
            }
        };

        webPageController.attachWebView(webView);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        DialogAdHelper.preloadDialogAd();
    }

    @Override
    protected void bindClickListeners() {
    }

    @Override
    public void handleIntent(Bundle  bundle) {
        // A missing entry leaves webData null, which initViews checks for.
        webData = (WebData) bundle.getSerializable("webData");

    }

    /**
     * Full screen takes priority over occupy. With neither flag set, the web-specific
     * below-status-bar mode applies.
     */
    @Override
    public void initStatusBar(StatusBarValue statusBarValue) {
        super.initStatusBar(statusBarValue);
        if (webData.isFullScreen()) {
            statusBarValue.setLayoutMode(StatusBarValue.LayoutMode.FULLSCREEN);
        } else if (webData.isOccupy()) {
            statusBarValue.setLayoutMode(StatusBarValue.LayoutMode.OCCUPY_VIEW);
        } else {
            statusBarValue.setLayoutMode(StatusBarValue.LayoutMode.BELOW_STATE_BAR_WEB);
        }
    }

    /**
     * Forwarded so the controller can answer a pending file-chooser callback; it acts only on its
     * own request codes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (webPageController != null) {
            webPageController.onFileChooserResult(requestCode, resultCode, data);
        }
    }

    /**
     * The result is stored first so that onWindowFocusChanged can deliver it when focus returns
     * after an ad screen. notifyAdSuccess moves the script call onto the main thread.
     */
    @Subscribe
    public void  onAdSuccessEvent(AdSuccessEvent  event) {
        adSuccess = event != null;
        successStr = event.successStr;
        // With no ad screen over the page (an ad that failed), no focus change follows: tell the page now.
        if (hasWindowFocus()) notifyAdSuccess(successStr);
    }


    @Override
    public void onBackPressed() {
        handleBack();
        return;
    }

    /**
     * Chooses the back path by URL. If the URL is empty or contains neither of two fixed markers,
     * the WebView goes back one history entry, or, with no history, the activity closes after the
     * optional refresh. If the URL contains a marker, the key goes to page script through
     * handleBackPress, and when that returns true the activity stays open.
     */
    private void handleBack() {


        if (webView != null && webPageController != null) {
            WebView curWebView = webPageController.getWebView();
            String url = curWebView.getUrl();
            if (TextUtils.isEmpty(url) || !(url.contains("liwaishenghuo") || url.contains("sk1.ygj"))) {
                if (curWebView.canGoBack()) {
                    webPageController.getWebView().goBack();
                    return;
                }
                if (isNeedRefresh) {
                    AppNative.refreshVipAndGoldCallBack();
                }
                super.onBackPressed();
                return;
            }
            if (webPageController != null && webPageController.handleBackPress()) {
                return;
            }
            if (isNeedRefresh) {
                AppNative.refreshVipAndGoldCallBack();
            }
            super.onBackPressed();
            return;
        } else {
            super.onBackPressed();

        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }


    /**
     * Accepted only when at least one path arrived and the extra data equals this class's simple
     * name, as set in AppJS.launchGalleryActivity. The first path is decoded and scaled to
     * cropWidth by cropHeight, Base64-encoded, wrapped as Base64Model JSON and passed to
     * launchGalleryCallback.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGalleryEvent(GalleryEvent event) {
        if (webView == null) {
            return;
        }
        if (event.data != null && !event.data.isEmpty() && event.extraData.equals(getClass().getSimpleName())) {
            Bitmap bitmap = ImageUtil.decodeScaledBitmap(event.data.get(0), cropWidth, cropHeight);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                webView.loadUrl("javascript:launchGalleryCallback(" + "'" + new Gson().toJson(new Base64Model(ImageUtil.bitmapToBase64(bitmap))) + "'" + ")");
            } else {
               webView.evaluateJavascript("javascript:launchGalleryCallback(" + "'" + new Gson().toJson(new Base64Model(ImageUtil.bitmapToBase64(bitmap))) + "'" + ")", value -> {
               });
            }
        }
    }

    /**
     * Delivers an ad result that was stored while the window lacked focus. callAdJs resets the
     * flag, so each result is sent once.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if (adSuccess) {
                notifyAdSuccess(successStr);
            }
        }
    }

    public void setCropWidth(int cropWidth) {
        this.cropWidth = cropWidth;
    }

    public void setCropHeight(int cropHeight) {
        this.cropHeight = cropHeight;
    }

    /**
     * Both overloads show the two-button dialog in this activity's dialogAdContainer, and closing
     * it runs closeNativeAdsDialog with the ad id.
     */
    public void showNativeAdsDialog(DialogAdInfo dialogAdInfo) {
        DialogAdHelper.showTwoButtonDialog(this, dialogAdContainer, dialogAdInfo, this::onNativeAdClosed);
    }

    /**
     * 增加activity 参数
     *
     * @param activity
     * @param dialogAdInfo
     */
    public void showNativeAdsDialog(Activity activity, DialogAdInfo dialogAdInfo) {
        // The given activity is passed to the dialog helper in place of this one; the container is
        // still this activity's.
        DialogAdHelper.showTwoButtonDialog(activity, dialogAdContainer, dialogAdInfo, this::onNativeAdDismissed);
    }

    /**
     * Returns without showing a dialog when shareInfo is null or data is empty. The nickname
     * arrives URL-encoded and is decoded as UTF-8; if decoding throws, it stays encoded.
     */
    public void showShareCardDialog(final ShareInfo shareInfo, String data) {
        if (shareInfo == null || TextUtils.isEmpty(data)) {
            return;
        }

        ShareCardData shareCardData = new Gson().fromJson(data, ShareCardData.class);
        try {
            shareCardData.nickname = URLDecoder.decode(shareCardData.nickname, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        ShareCardDialog.showShareCard(this, shareCardData, new ShareCardDialog.ShareActionListener() {
            // Builds an image-type share from info's title, des, url and icon. It posts
            // ShareSuccessEvent on EventBus only when the share result code is success.
            private void shareToChannel(ShareInfo info, String platform, String eventName, ShareInfo result) throws Exception {
                ShareParams params = ShareParams.create(ShareParams.TYPE_IMAGE);
                params.setTitle(info.title);
                params.setDescription(info.des);
                params.setUrl(info.url);
                params.setImage(info.icon);
                if (!TextUtils.isEmpty(platform) && !TextUtils.isEmpty(eventName)) {
                    ShareManager.share(WebActivity.this, platform, eventName, params, shareResult -> {
                        if (shareResult.getCode()==ShareResult.CODE_SUCCESS){
                           EventBus.getDefault().post(new ShareSuccessEvent());
                        }
                    });
                }
            }

            @Override
            @SuppressLint("CheckResult")
            public void shareTo(String platform, String eventName, Bitmap bitmap) {
                // On the io scheduler, the card bitmap is written to a time-stamped JPEG in the
                // image cache and the value saveBitmap returns is stored in shareInfo.icon. The
                // chain then returns to the main thread to share. bindUntilEvent(DESTROY) drops
                // the subscription if the activity is destroyed first.
                io.reactivex.Observable.just(shareInfo).flatMap(info -> {
                    File file = FileCacheUtil.getCacheFile(FileUtil.DirEnum.IMAGE_CACHE, "share_" + System.currentTimeMillis() + ".jpg");
                    return io.reactivex.Observable.just(file).flatMap(file1 -> {
                        info.icon = ImageUtil.saveBitmap(bitmap, file);
                        return io.reactivex.Observable.just(info);
                    }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                }).compose(WebActivity.this.bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(infoWithIcon -> shareToChannel(shareInfo, platform, eventName, infoWithIcon));
            }

            @Override
            public void onSystemShare() {
            }
        }, () -> {
        });
    }


    private void onNativeAdClosed(String adId) {
        closeNativeAdsDialog(adId);
    }

    private void onNativeAdDismissed(String adId) {
        closeNativeAdsDialog(adId);
    }


    /**
     * Hides and empties the dialog container, then tells the page which ad closed through
     * handleShowNativeAd.
     */
    public void closeNativeAdsDialog(String adId) {
        dialogAdContainer.setVisibility(View.GONE);
        //移除所有view
        dialogAdContainer.removeAllViews();
        notifyNativeAd(adId);
    }


    /**
     * Does nothing before the WebView exists; the script call is always made on the main thread.
     */
    private void notifyNativeAd(String adId) {
        if (webView == null) {
            return;
        }
        runOnUiThread(() -> callNativeAdJs(adId));
    }

    private void callNativeAdJs(String adId) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            webView.loadUrl("javascript:handleShowNativeAd(" + "'" + adId + "'" + ")");
        } else {
            webView.evaluateJavascript("javascript:handleShowNativeAd(" + "'" + adId + "'" + ")", value -> {
            });
        }
    }

    /**
     * Moves to the main thread because the ad event handler has no main-thread mode and may be
     * called on another thread.
     */
    private void notifyAdSuccess(String successStr) {
        runOnUiThread(() -> callAdJs(successStr));
    }

    /**
     * Clears the pending flag before calling, so a later focus change does not repeat the
     * callback. The controller's WebView is used for the call.
     */
    private void callAdJs(String successStr) {
        adSuccess = false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            webPageController.getWebView().loadUrl("javascript:callBackAd(" + "'" + successStr + "'" + ")");
        } else {
            webPageController.getWebView().evaluateJavascript("javascript:callBackAd(" + "'" + successStr + "'" + ")", value -> {
            });
        }
    }

    public RelativeLayout getBannerAd() {
        return bannerAdContainer;
    }
}
