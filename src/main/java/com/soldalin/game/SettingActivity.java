package com.soldalin.game;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soldalin.game.ui.base.BaseActivity;
import com.soldalin.game.ui.base.StatusBarValue;
import com.soldalin.game.ui.login.LoginOffActivity;
import com.soldalin.game.ui.login.PersonalIfnoActivity;
import com.soldalin.game.ui.titlebar.TitleBarBuilder;
import com.soldalin.game.ui.titlebar.TitleBarStyles;
import com.soldalin.game.util.IntentUtil;
import com.soldalin.mlzb.R;

/**
 * 设置: entries to the personal info and the account log-off; closes when the account is gone.
 */
public class SettingActivity extends BaseActivity {

    private static final int REQUEST_LOGIN_OFF = 1;

    @Override
    protected View inflateContentView(ViewGroup root, LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_setting, root, false);
    }

    @Override
    protected void setupToolbar(TitleBarBuilder titleBar) {
        titleBar.style(TitleBarStyles.standard());
        titleBar.title(R.string.title_setting);
    }

    @Override
    protected void initViews(Bundle savedInstanceState, View contentView) {
    }

    @SuppressLint("CheckResult")
    @Override
    protected void bindClickListeners() {
        clicks(R.id.tvPersonalInfo).subscribe(n -> IntentUtil.startActivity(this, PersonalIfnoActivity.class));
        // LoginOffActivity answers RESULT_OK once the account is deleted.
        clicks(R.id.tvAccountLoginOff).subscribe(n ->
                IntentUtil.startForResult(this, LoginOffActivity.class, null, REQUEST_LOGIN_OFF));
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
    }

    @Override
    public void initStatusBar(StatusBarValue statusBarValue) {
        super.initStatusBar(statusBarValue);
        statusBarValue.setLayoutMode(StatusBarValue.LayoutMode.OCCUPY_VIEW);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LOGIN_OFF && resultCode == RESULT_OK) {
            finish();
        }
    }
}
