/*
 * Lets the user delete their account through two confirmation dialogs and a server call. A click
 * on tvLoginOff opens a warning dialog. Its sure button opens a second delete-account dialog, and
 * only that dialog's sure button sends the deleteAccount request. On success the activity
 * registers AppNative.loginOff with ListenerRegistry, returns RESULT_OK to its caller and
 * finishes. On failure it shows the error and stays open, so the user can try again.
 */
package com.soldalin.game.ui.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soldalin.game.AppNative;
import com.soldalin.game.model.Response;
import com.soldalin.game.network.ResponseCallback;
import com.soldalin.game.network.exception.ErrorThrowable;
import com.soldalin.game.support.ApiService;
import com.soldalin.game.support.ListenerRegistry;
import com.soldalin.game.ui.base.BaseActivity;
import com.soldalin.game.ui.base.StatusBarValue;
import com.soldalin.game.ui.dialog.DialogParams;
import com.soldalin.game.ui.titlebar.TitleBarBuilder;
import com.soldalin.game.ui.titlebar.TitleBarStyles;
import com.soldalin.game.util.ToastUtil;
import com.soldalin.mlzb.R;

/**
 * 注销账号
 */
@SuppressLint("CheckResult")
public class LoginOffActivity extends BaseActivity {

    /** 注销提示 */
    private void showLoginOffTip(Object n) throws Exception {
        DialogParams params = DialogParams.create(this);
        params.setCancelText("暂不注销");
        params.setSureText("确认注销");
        params.setContent("账号注销后，将失去账号中所有资料，权益和资产。是否确定继续注销。");
        params.setCancelable(true);
        // The first dialog only chains to the second one; nothing is sent to the server until the
        // user has confirmed twice.
        params.setOnSureClick(this::showLoginOffConfirm);
        params.buildDouble().show();
    }

    /** 弹出确认注销框 */
    private void showLoginOffConfirm(View v) {
        DialogParams params = DialogParams.create(this);
        params.setCancelText("暂不注销");
        params.setSureText("确认注销");
        params.setCancelable(true);
        params.setOnSureClick(this::requestLoginOff);
        params.buildDeleteAccount().show();
    }

    /** 请求注销 */
    private void requestLoginOff(View v) {
        // Both callbacks close the loading dialog, so it is dismissed whether the request succeeds
        // or fails.
        showLoadingDialog();
        ApiService.deleteAccount()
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
                        // The native logout is handed to ListenerRegistry as a callback instead of
                        // being called here; RESULT_OK then tells the launching screen that the
                        // account was deleted.
                        ListenerRegistry.getInstance().addListener(() ->
                                AppNative.loginOff());
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                });
    }

    @Override
    protected View inflateContentView(ViewGroup root, LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_account_login_off, root, false);
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
    }

    @Override
    protected void setupToolbar(TitleBarBuilder titleBar) {
        titleBar.style(TitleBarStyles.standard());
        titleBar.title(R.string.title_account_login_off);
    }

    @Override
    protected void initViews(Bundle savedInstanceState, View contentView) {
        // The returned subscription is not kept, which is why the class carries the CheckResult
        // suppression.
        clicks(R.id.tvLoginOff).subscribe(this::showLoginOffTip);
    }

    @Override
    protected void bindClickListeners() {

    }

    @Override
    public void initStatusBar(StatusBarValue statusBarValue) {
        super.initStatusBar(statusBarValue);
        statusBarValue.setLayoutMode(StatusBarValue.LayoutMode.OCCUPY_VIEW);
    }
}
