/*
 * Login entry screen with two choices. Both open RegisterActivity for a result and differ only in
 * the isChangeAccount flag: false for a new account, true for another account. A RESULT_OK answer
 * to that request closes this screen; any other answer leaves it open.
 */
package com.soldalin.game.ui.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soldalin.game.ui.base.BaseActivity;
import com.soldalin.game.ui.base.StatusBarValue;
import com.soldalin.game.ui.titlebar.TitleBarBuilder;
import com.soldalin.game.ui.titlebar.TitleBarStyles;
import com.soldalin.game.util.IntentUtil;
import com.soldalin.mlzb.R;

/**
 * 登录: a new account or another account, both through RegisterActivity; closes once that
 * screen reports RESULT_OK.
 */
public class LoginActivity extends BaseActivity {

    /**
     * Request code that matches the register screen's answer in onActivityResult.
     */
    private static final int REQUEST_REGISTER = 1;

    @Override
    protected View inflateContentView(ViewGroup root, LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_login, root, false);
    }

    @Override
    protected void setupToolbar(TitleBarBuilder titleBar) {
        titleBar.style(TitleBarStyles.standard());
        titleBar.title(R.string.title_login);
    }

    @Override
    protected void initViews(Bundle savedInstanceState, View contentView) {
    }

    @SuppressLint("CheckResult")
    @Override
    protected void bindClickListeners() {
        clicks(R.id.tvNewAccount).subscribe(n -> openRegister(false));
        clicks(R.id.tvOtherAccount).subscribe(n -> openRegister(true));
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
    }

    @Override
    public void initStatusBar(StatusBarValue statusBarValue) {
        super.initStatusBar(statusBarValue);
        statusBarValue.setLayoutMode(StatusBarValue.LayoutMode.OCCUPY_VIEW);
    }

    private void openRegister(boolean isChangeAccount) {
        // Started for a result, so onActivityResult learns whether the register screen ended with
        // RESULT_OK.
        IntentUtil.startForResult(this, RegisterActivity.class, RegisterActivity.build(isChangeAccount), REQUEST_REGISTER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from the register screen without RESULT_OK leaves the user here to choose
        // again.
        if (requestCode == REQUEST_REGISTER && resultCode == RESULT_OK) {
            finish();
        }
    }
}
