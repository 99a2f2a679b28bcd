/*
 * Sets up and drives one WebView for a WebActivity. attachWebView stores the view, builds the
 * status view with a retry callback that reloads, configures the settings, installs the AppJS
 * bridge and both clients, and then loads the page. loadUrl shows a loading state, or an error
 * instead when there is no network and the URL is not a file URL. A file-chooser request from the
 * page opens the system image picker with a request code, and the activity must pass its results
 * to onFileChooserResult to complete it. The context must be a WebActivity, because the bridge is
 * built with a cast.
 */
package com.soldalin.game.ui.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.soldalin.game.model.WebData;
import com.soldalin.game.network.exception.ErrorThrowable;
import com.soldalin.game.util.NetworkUtil;
import com.soldalin.game.util.SystemIntentUtil;
import com.soldalin.game.util.log.LogUtil;
import com.soldalin.mlzb.R;

/**
 * <p>管理一个 {@link WebView} 的业务基类. <p/>
 * <p>主要业务 :<p/>
 * <p>1. 通过 {@link WebLoadCallback} 处理网页加载进度 <p/>
 * <p>2. 处理 WebView 中 JavaScript 文件选择请求，调用相应的代码来选择图片 <p/>
 */

public  class WebPageController {


    private Context context;

    /**
     * 网页加载的进度条回调
     */
    private WebLoadCallback progressCallback;

    /**
     * 页面错误处理
     */
    private WebStatusView statusView;
    /**
     * WebView，需要通过 {@link #attachWebView(WebView)} 绑定
     *
     * @see #attachWebView(WebView)
     */
    private WebView webView;

    /**
     * 网页中 JavaScript 调用 file 请求所产生的回调
     */
    private ValueCallback<Uri> uploadCallback;

    /**
     * Html5 上传文件回调，用于5.0及以上
     */
    private ValueCallback<Uri[]> filePathCallback;

    /**
     * Html5 上传文件的请求码
     *
     * @see #onFileChooserResult(int, int, Intent)
     */
    private static final int FILE_REQUEST_CODE = 3001;

    /**
     * Html5 上传文件的请求码(5.0以上)
     *
     * @see #onFileChooserResult(int, int, Intent)
     */
    private static final int FILE_REQUEST_CODE_ABOVE_LOLLIPOP = 3002;

    /**
     * 该网页的数据，必须设置
     */
    private WebData webData;

    private AppJS appJs;

    public WebPageController(Context context, WebData webData) {
        this.context = context;
        this.webData = webData;
    }

    public WebView getWebView() {
        return webView;
    }
    /**
     * statusView exists only after attachWebView, so this must not run earlier. For example, when
     * offline, an http address shows the no-network error, while a file URL still loads.
     */
    public void loadUrl(WebData webData) {
        statusView.showLoading();
        if (!NetworkUtil.isConnected() && !webData.getUrl().startsWith("file")) {
            statusView.showError(new ErrorThrowable(-90001, context.getString(R.string.error_no_network)));
            return;
        }

        LogUtil.debug("webUrl: " + (webData.getUrl()));
        webView.loadUrl(webData.getUrl());
    }

    /**
     * Each pending callback is answered once and then cleared. For the array callback, a cancelled
     * or empty result is sent as an empty array, which still counts as a reply.
     */
    public void onFileChooserResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == FILE_REQUEST_CODE && uploadCallback != null) {

            Uri result = (data == null || resultCode != Activity.RESULT_OK) ? null : data.getData();
            uploadCallback.onReceiveValue(result);
            uploadCallback = null;

        } else if (requestCode == FILE_REQUEST_CODE_ABOVE_LOLLIPOP && filePathCallback != null) {
            Uri result = (data == null || resultCode != Activity.RESULT_OK) ? null : data.getData();
            if (result != null) {
                filePathCallback.onReceiveValue(new Uri[]{result});
            } else {
                filePathCallback.onReceiveValue(new Uri[]{});
            }
            filePathCallback = null;
        }
    }

    /**
     * Returns true, consuming the back key, whenever both the bridge and the view exist; the
     * page's window.AppNative.onBackPress then decides what happens.
     */
    public boolean handleBackPress() {
        if (appJs !=null && webView !=null){
             webView.loadUrl("javascript:window.AppNative.onBackPress()");
            return true;
        }
        return false;
    }

    /**
     * Subclass hook, called from the chrome client's onReceivedTitle.
     */
    public void onTitleReceived(String title)   {

    }


    /**
     * Must run before loadUrl or handleBackPress can act. The retry callback reloads the same
     * webData.
     */
    public View attachWebView(WebView webView) {
        this.webView = webView;
        this.progressCallback = new WebLoadCallback() {
            @Override
            public void onRetry() {
                loadUrl(webData);
            }
        };
        this.statusView = new WebStatusView(webView, progressCallback);

        configureWebView(webView);
        loadUrl(webData);
        return webView;
    }

    /**
     * 配置android中WebView的参数和行为
     *
     * @param webView 需要配置的WebView
     */
    protected void configureWebView(WebView webView) {

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // 支持缩放
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(false);

        // The default user agent is kept and a fixed suffix is appended to it.
        String userAgentString = settings.getUserAgentString();
        settings.setUserAgentString(userAgentString + " " + "/1.0 Examplesoft");
        // 明确关闭水平滚动条和垂直滚动条
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        // Page script reaches this bridge as window.AppJS.
        appJs = new AppJS((WebActivity) context, webView);
        webView.addJavascriptInterface(appJs, "AppJS");
        webView.setWebViewClient(new WebViewClient() {
            // Each finished load switches the status view to showing the content.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (statusView!=null){
                    statusView.showContent();
                }
            }

            // The default implementation forwards to the string overload below, so its rules also
            // apply where the platform uses this overload.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // URLs not starting with "http", such as tel: or mailto:, go to the system; https
                // passes this check. URLs ending in .apk are swallowed, and everything else loads
                // in the WebView.
                if (!url.startsWith("http")) {
                    SystemIntentUtil.openUri(context, url);
                    return true;
                }

                if (url.endsWith(".apk")) return true;

                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (progressCallback != null) {
                    progressCallback.onProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                onTitleReceived(title);
            }


            // Replaces any earlier callback. onFileChooserResult answers it when the picker
            // returns with request code 3002. Returning true tells the WebView that a result will
            // be delivered.
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                WebPageController.this.filePathCallback = filePathCallback;
                SystemIntentUtil.pickImage((Activity) context, true, FILE_REQUEST_CODE_ABOVE_LOLLIPOP);
                return true;
            }
        });
    }

}
