/*
 * Bridge object that page script calls through @JavascriptInterface methods. These calls arrive on
 * a WebView background thread, so any UI work is moved onto the owning WebActivity with
 * runOnUiThread. Results go back to the page by evaluating global script functions such as
 * userInfoCallback and callBackAd on the WebView, and loadUrl is used instead below KitKat. Ad
 * requests are skipped or answered at once when the ad-closed preference is set. Several page
 * actions close the activity, optionally asking the native side to refresh VIP and gold first.
 */
package com.soldalin.game.ui.web;

import gallery.picker.GalleryPicker;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.norrovex.socialcore.share.ShareParams;
import com.norrovex.xl_gallery.album.crop.CropConfig;
import com.soldalin.game.AppNative;
import com.soldalin.game.ShareManager;
import com.soldalin.game.app.AdCloseKeys;
import com.soldalin.game.model.DialogAdInfo;
import com.soldalin.game.model.ShareInfo;
import com.soldalin.game.model.UserInfo;
import com.soldalin.game.support.ListenerRegistry;
import com.soldalin.game.support.LogUploader;
import com.soldalin.game.support.UserSession;
import com.soldalin.game.ui.album.GalleryPickActivity;
import com.soldalin.game.ui.dialog.ShareDialog;
import com.soldalin.game.util.AdUtil;
import com.soldalin.game.util.ImageUtil;
import com.soldalin.game.util.JsonUtil;
import com.soldalin.game.util.PrefsHelper;
import com.soldalin.game.util.ToastUtil;
import com.soldalin.game.util.log.LogUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * WebView里注入的JS.
 */

public class AppJS {

    private WebActivity activity;
    private WebView webView;

    public AppJS(WebActivity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    /**
     * Forwards the three page-supplied strings unchanged to the log uploader, on the bridge
     * thread.
     */
    @JavascriptInterface
    public void aliLogReport(final String code, final String topic, final String message){
        LogUploader.getInstance().logEvent(code, topic, message);
    }


    /**
     * Empties and collapses the banner container on the main thread. Nothing happens when the
     * activity has no banner container.
     */
    @JavascriptInterface
    public void closeBannerAd(){
        RelativeLayout rlBannerAd = activity.getBannerAd();
        if (rlBannerAd != null){
            activity.runOnUiThread(() -> {
                rlBannerAd.removeAllViews();
                rlBannerAd.setVisibility(View.GONE);
            });
        }
    }

    /**
     * Triggers the native refresh only if the page earlier called needRefresh, which is what sets
     * the activity's flag.
     */
    @JavascriptInterface
    public void finish(){
        LogUtil.debug("useInfo finish");
        if (activity.isNeedRefresh){
            AppNative.refreshVipAndGoldCallBack();
        }
       activity.finish();
    }


    /**
     * The data argument is only logged. The current session user is serialized to JSON and sent
     * back through userInfoCallback.
     */
    @JavascriptInterface
    public void getUserInfo(String data) {
        LogUtil.debug("getUserInfo share: " + data);
        UserInfo user = UserSession.getInstance().getUser();
        userInfoCallback(new Gson().toJson(user));
    }

    @JavascriptInterface
    public void goHome(){
        activity.runOnUiThread(this::exitToHome);
    }

    /**
     * A type of 1 requests the native refresh before closing; any other value just closes the
     * activity.
     */
    @JavascriptInterface
    public void hidePage(int type){
        if (type == 1){
           AppNative.refreshVipAndGoldCallBack();
        }
        activity.finish();
    }

    /**
     * The picked image does not come back from this call. It arrives later through
     * WebActivity.onGalleryEvent.
     */
    @JavascriptInterface
    public void launchGallery(int w, int h) {
        activity.runOnUiThread(() -> openGallery(w, h));
    }


    /**
     * Only sets the flag. The refresh itself fires when the page is left through finish or the
     * back key.
     */
    @JavascriptInterface
    public void needRefresh(){
       LogUtil.debug("needRefresh");
        activity.isNeedRefresh =  true;
    }

    /**
     * A null or empty string is ignored with no feedback. Otherwise decoding and saving run on the
     * main thread and end with a toast.
     */
    @JavascriptInterface
    public void savePicture(String base64) {
        if (!TextUtils.isEmpty(base64)) {
            activity.runOnUiThread(() -> saveImage(base64));
        }
    }

    /**
     * The JSON is parsed into ShareInfo on the main thread, and JsonUtil's callback then opens the
     * link share dialog.
     */
    @JavascriptInterface
    public void share(String data) {
        LogUtil.debug("useInfo share: " + data);
        activity.runOnUiThread(() -> JsonUtil.parse(data, ShareInfo.class, AppJS.this::openShareDialog));
    }

    @JavascriptInterface
    public void shareCard(String data) {
        LogUtil.debug("useInfo share: " + data);
        activity.runOnUiThread(() -> showShareCard(data));
    }

    /**
     * Returns early when ads are switched off in preferences or there is no container. A value of
     * 0 makes the container invisible but keeps its layout space, 1 shows it and loads a banner,
     * and any other value does nothing.
     */
    @JavascriptInterface
    public void showBannerAd(int bannerNum) {
        LogUtil.debug("showBannerAd: " + bannerNum);
        boolean isClosedAd = PrefsHelper.getInstance().getBoolean(AdCloseKeys.AD_CLOSE_KEY);
        RelativeLayout rlBannerAd = activity.getBannerAd();
        if (isClosedAd || rlBannerAd ==null){
            return;
        }
        if (bannerNum == 0){
            activity.runOnUiThread(() -> rlBannerAd.setVisibility(View.INVISIBLE));
        }else if (bannerNum == 1 ) {
            activity.runOnUiThread(() -> showBannerAdIn(rlBannerAd));
        }
    }

    @JavascriptInterface
    public void showNativeAdsDialog(String data) {
        activity.runOnUiThread(() -> showNativeAd(data));
    }


    /**
     * With ads off, the page receives callBackAd('success') at once. Otherwise a reward video
     * starts, and WebActivity calls callBackAd when it receives an AdSuccessEvent.
     */
    @JavascriptInterface
    public void showVideoAd(String data) {
        LogUtil.debug("useInfo showVideoAd: " + data);

        boolean isClosedAd = PrefsHelper.getInstance().getBoolean(AdCloseKeys.AD_CLOSE_KEY);
        //如果广告都关闭了那直接回调就行了
        if (isClosedAd){
            videoAdCallback("success");
        }else {
            activity.runOnUiThread(this::showRewardAd);
        }
    }


    /**
     * Registers the native task-center callback in the shared listener registry and then closes
     * the page. A type of 1 first requests the refresh.
     */
    @JavascriptInterface
    public void toTaskPage(int type){
        if (type == 1){
            AppNative.refreshVipAndGoldCallBack();
        }
        ListenerRegistry.getInstance().addListener(AppNative::skipTaskCenterCallBack);
        activity.finish();
    }


    private void exitToHome(){
        AppNative.goHome();
        activity.finish();
    }
    private void openGallery(int w, int h) {
        launchGalleryActivity(w, h);
    }


    /**
     * Shares only when the dialog supplied both a platform and an event name. The result callback
     * ignores the outcome.
     */
    private void shareWithChannel(ShareParams params, String platform, String eventName) {

        if (!TextUtils.isEmpty(platform) && !TextUtils.isEmpty(eventName)) {
            ShareManager.share(activity, platform, eventName, params, result -> {
            });
        }
    }

    /**
     * Saves the image as a PNG with a time-stamped name and, on success, broadcasts a media-scan
     * intent for the saved path. A null bitmap or an empty returned path gives the failure toast.
     */
    private void saveImage(String base64) {
        Bitmap bitmap = ImageUtil.base64ToBitmap(base64);
        if (bitmap == null) {
            ToastUtil.showShortToast("保存失败");
        } else {
            String imagePath = ImageUtil.saveToAlbum(bitmap, Bitmap.CompressFormat.PNG, "image/png", "mlzb_" + System.currentTimeMillis() + ".png");
            ToastUtil.showShortToast(!TextUtils.isEmpty(imagePath) ? "保存成功" : "保存失败");
            if (!TextUtils.isEmpty(imagePath)) {
                activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(imagePath))));
            }
        }
    }

    private void openShareDialog(ShareInfo shareInfo) {
        // Builds a link-type share from the page's title, des, url and icon fields.
        ShareParams params = ShareParams.create(ShareParams.TYPE_LINK);
        params.setTitle(shareInfo.title);
        params.setDescription(shareInfo.des);
        params.setUrl(shareInfo.url);
        params.setImage(shareInfo.icon);
        ShareDialog.showShareDialog(activity, ((platform, eventName) -> shareWithChannel(params, platform, eventName)));
    }

    /**
     * A width or height of 0 stores 500 in the activity, which later scales the picked image with
     * the stored values, while the crop config receives the raw w and h. Request code 69 is used,
     * along with extra data equal to the activity's simple class name, which onGalleryEvent
     * compares before accepting a result. Only one image can be picked, using select mode 0.
     */
    private void launchGalleryActivity(int w, int h) {
        activity.setCropWidth(w == 0 ? 500 : w);
        activity.setCropHeight(h == 0 ? 500 : h);
        CropConfig config = new CropConfig();
        config.enable = true;
        config.width = w;
        config.height = h;
        // as the avatar's picker asks: the gallery crops only with crop set, so the page gets w x h
        config.crop = true;

        GalleryPicker.Builder builder = GalleryPicker.builder();
        builder.setExtraData(activity.getClass().getSimpleName());
        builder.setMaxCount(1);
        builder.setSelectMode(0);
        builder.setCropConfig(config);
        builder.start(GalleryPickActivity.class, activity, 69);
    }

    /**
     * Passes a fresh, empty ShareInfo; WebActivity fills in its icon with the saved card image
     * before sharing.
     */
    private void showShareCard(String shareCardData) {
        activity.showShareCardDialog(new ShareInfo(), shareCardData);
    }

    private void showBannerAdIn(RelativeLayout rlBannerAd){
        rlBannerAd.setVisibility(View.VISIBLE);
        AdUtil.showBannerAd(activity ,rlBannerAd);
    }

    /**
     * Parses the page's JSON into DialogAdInfo with Gson. Closing the dialog later reports back to
     * the page through handleShowNativeAd.
     */
    private void showNativeAd(String data){
        DialogAdInfo dialogAdInfo = new Gson().fromJson(data, DialogAdInfo.class);
        activity.showNativeAdsDialog(dialogAdInfo);
    }

    private void showRewardAd(){
       AdUtil.showRewardVideoWithEvent(activity);
    }

    /**
     * Does nothing without a WebView. The JSON is URL-encoded as UTF-8 before being placed between
     * single quotes in the script, so a quote inside a user field is sent as %27 and the page must
     * decode the value. If encoding throws, the raw JSON is sent instead.
     */
    private void userInfoCallback(String info){
        if (webView == null) {
            return;
        }
        try {
            info = URLEncoder.encode(info, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String finalInfo = info;
        activity.runOnUiThread(() -> callUserInfoJs(finalInfo));

    }

    private void videoAdCallback(String successStr){
        if (webView == null) {
            return;
        }
        activity.runOnUiThread(() -> callAdJs(successStr));
    }

    /**
     * evaluateJavascript exists only from KitKat on, so older versions load a javascript: URL
     * instead. The value returned by the script is ignored.
     */
    private void callUserInfoJs(String jsonUserInfo) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            webView.loadUrl("javascript:userInfoCallback(" + "'" + jsonUserInfo + "'" + ")");
        } else {
            webView.evaluateJavascript("javascript:userInfoCallback(" + "'" + jsonUserInfo + "'" + ")", value -> {
            });
        }
    }

    /**
     * Uses the same version-based dispatch as callUserInfoJs, calling the page's callBackAd with
     * the given status string.
     */
    private void callAdJs(String successStr) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            webView.loadUrl("javascript:callBackAd(" + "'" + successStr + "'" + ")");
        } else {
            webView.evaluateJavascript("javascript:callBackAd(" + "'" + successStr + "'" + ")", value -> {
            });
        }
    }

}
