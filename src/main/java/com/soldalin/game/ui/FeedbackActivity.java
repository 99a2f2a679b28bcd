/*
 * Collects feedback text and sends it when the title bar's right button is tapped. submit trims
 * the text and refuses it when empty. Otherwise it shows a loading dialog and posts the text
 * through ApiService.postContent, bound to the activity's lifecycle so that an answer arriving
 * after the screen pauses is not delivered. On success the dialog closes, a toast confirms and the
 * screen finishes. On failure the dialog closes, the error is shown and the typed text stays for
 * another try.
 */
package com.soldalin.game.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.soldalin.game.model.Response;
import com.soldalin.game.network.ResponseCallback;
import com.soldalin.game.network.exception.ErrorThrowable;
import com.soldalin.game.support.ApiService;
import com.soldalin.game.ui.base.BaseActivity;
import com.soldalin.game.ui.base.StatusBarValue;
import com.soldalin.game.ui.titlebar.TitleBarBuilder;
import com.soldalin.game.ui.titlebar.TitleBarStyles;
import com.soldalin.game.util.ToastUtil;
import com.soldalin.mlzb.R;

/**
 * 意见反馈: sends the typed text to the backend; empty text is refused.
 */
public class FeedbackActivity extends BaseActivity {

    /** the event postContent files the text under */
    private static final int EVENT_FEEDBACK = 1;

    private EditText feedbackEdit;

    @Override
    protected View inflateContentView(ViewGroup root, LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_feedback, root, false);
    }

    @Override
    protected void setupToolbar(TitleBarBuilder titleBar) {
        titleBar.style(TitleBarStyles.standard());
        titleBar.title(R.string.title_feedback);
        titleBar.rightText(R.string.feedback_submit);
        titleBar.showRight(true);
        titleBar.rightClick(this::submit);
    }

    @Override
    protected void initViews(Bundle savedInstanceState, View contentView) {
        feedbackEdit = contentView.findViewById(R.id.etFeedback);
    }

    @Override
    protected void bindClickListeners() {
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
    }

    @Override
    public void initStatusBar(StatusBarValue statusBarValue) {
        super.initStatusBar(statusBarValue);
        // With OCCUPY_VIEW the window draws under a transparent status bar and a spacer of the
        // bar's height is added, so the title bar starts just below the bar.
        statusBarValue.setLayoutMode(StatusBarValue.LayoutMode.OCCUPY_VIEW);
    }

    private void submit(View v) {
        // Trimming means text made only of spaces counts as empty.
        String content = feedbackEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showShortToast(getString(R.string.feedback_empty));
            return;
        }
        showLoadingDialog();
        // The subscription starts after RESUME, so bindToLifecycle ends it at PAUSE.
        ApiService.postContent(content, EVENT_FEEDBACK, false)
                .compose(bindToLifecycle())
                .subscribe(new ResponseCallback<Response<Object>>() {
                    @Override
                    public void onFailure(ErrorThrowable error) {
                        closeLoadingDialog();
                        ToastUtil.showError(error);
                    }

                    @Override
                    public void onResult(Response<Object> response) {
                        closeLoadingDialog();
                        ToastUtil.showShortToast(getString(R.string.feedback_succeed));
                        // The screen finishes only on success, so after a failure the text is
                        // still in the field.
                        finish();
                    }
                });
    }
}
