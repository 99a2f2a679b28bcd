package com.soldalin.game.ui.web;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.soldalin.game.network.exception.ErrorThrowable;
import com.soldalin.mlzb.R;

/**
 * A cover over a WebView for loading and for errors; a tap on the error cover retries. The WebView
 * is moved into a frame that takes its place and layout in its parent.
 */
public class WebStatusView {

    private final TextView cover;
    private final WebLoadCallback callback;

    public WebStatusView(WebView webView, WebLoadCallback callback) {
        this.callback = callback;
        Context context = webView.getContext();
        cover = new TextView(context);
        cover.setGravity(Gravity.CENTER);
        cover.setBackgroundColor(Color.WHITE);
        cover.setTextColor(Color.DKGRAY);

        FrameLayout frame = new FrameLayout(context);
        ViewGroup parent = (ViewGroup) webView.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(webView);
            ViewGroup.LayoutParams params = webView.getLayoutParams();
            parent.removeView(webView);
            parent.addView(frame, index, params);
        }
        frame.addView(webView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        frame.addView(cover, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void showLoading() {
        cover.setText(R.string.loading_dialog);
        cover.setOnClickListener(null);
        cover.setClickable(false);
        cover.setVisibility(View.VISIBLE);
    }

    public void showError(ErrorThrowable error) {
        cover.setText(cover.getContext().getString(R.string.web_error_retry, error.msg));
        cover.setOnClickListener(v -> callback.onRetry());
        cover.setVisibility(View.VISIBLE);
    }

    public void showContent() {
        cover.setVisibility(View.GONE);
    }
}
