/*
 * Registers a new account, or changes to another account when isChangeAccount is set, using an
 * account field and two password fields. The account field's text listener keeps registerButton's
 * selected state as the pass/fail flag for the account. submitRegister checks that flag before
 * running the InputCheckUtil checks. A passing form is sent through registerOrLogin. On success
 * the activity returns RESULT_OK, registers a callback that hands the response as JSON to
 * AppNative, and finishes.
 */
package com.soldalin.game.ui.login;

import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.soldalin.game.AppNative;
import com.soldalin.game.model.Response;
import com.soldalin.game.network.ResponseCallback;
import com.soldalin.game.network.exception.ErrorThrowable;
import com.soldalin.game.support.ApiService;
import com.soldalin.game.support.ListenerRegistry;
import com.soldalin.game.ui.base.BaseActivity;
import com.soldalin.game.ui.base.StatusBarValue;
import com.soldalin.game.util.BundleBuilder;
import com.soldalin.game.util.InputCheckUtil;
import com.soldalin.game.util.ToastUtil;
import com.soldalin.mlzb.R;

import icepick.State;

/**
 * 注册界面 / 更改账号
 */
public class RegisterActivity extends BaseActivity {

    @State
    boolean isChangeAccount;
    private EditText accountEdit;
    private EditText passwordEdit;
    private EditText confirmPasswordEdit;
    private TextView registerButton;

    /**
     * The key must match the one handleIntent reads; a missing key reads as false, which means
     * plain registration.
     */
    public static Bundle build(boolean isChangeAccount) {
        return BundleBuilder.of(
                "isChangeAccount", isChangeAccount
        ).build();
    }

    /** 关闭 */
    private void onBackClicked(Object n) throws Exception {
        finish();
    }

    /** 尝试注册 */
    private void onRegisterClicked(Object n) throws Exception {
        submitRegister();
    }

    /** 密码显示/隐藏 */
    private void togglePasswordVisible(CompoundButton buttonView, boolean isChecked) {
        // Combining TYPE_CLASS_TEXT with the visible or the password variation switches masking on
        // or off while keeping a text keyboard.
        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT |
                (isChecked ?
                        InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD :
                        InputType.TYPE_TEXT_VARIATION_PASSWORD));
        passwordEdit.setCursorVisible(true);
        try {
            // Changing the input type can move the cursor, so it is put back at the end of the
            // text; any exception from this is ignored.
            passwordEdit.setSelection(passwordEdit.length());
        } catch (Exception e) {

        }
    }

    /** 第二次输入密码显示/隐藏 */
    private void toggleConfirmPasswordVisible(CompoundButton buttonView, boolean isChecked) {
        confirmPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT |
                (isChecked ?
                        InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD :
                        InputType.TYPE_TEXT_VARIATION_PASSWORD));
        confirmPasswordEdit.setCursorVisible(true);
        try {
            confirmPasswordEdit.setSelection(confirmPasswordEdit.length());
        } catch (Exception e) {

        }
    }

    /** 账号是否合法 */
    private void onAccountTextChanged(TextViewAfterTextChangeEvent event) throws Exception {
        Editable editable = event.editable();
        if (editable != null) {
            String account = editable.toString();
            // The button is selected only for an account of at least 6 characters that
            // InputCheckUtil does not flag; for example, "abc12" (5 characters) stays unselected.
            // The length is measured on untrimmed text.
            registerButton.setSelected(!(account.length() < 6 || InputCheckUtil.isIllegalText(account)));
        }
    }

    /** 提交注册 */
    private void submitRegister() {
        String inputAccount = accountEdit.getText().toString().trim();
        String inputPassword = passwordEdit.getText().toString().trim();
        String confirmPassword = confirmPasswordEdit.getText().toString().trim();
        // An unselected button blocks submission. The hint toast appears only when something was
        // typed, so an empty account fails silently.
        if (!registerButton.isSelected()) {
            if (!TextUtils.isEmpty(inputAccount)) {
                ToastUtil.showShortToast(getString(R.string.tip_text_account_hint));
            }
            return;
        }
        // Each later check returns early on failure, in this order: account, password, then the
        // confirmation compared with the password.
        if (InputCheckUtil.isAccountInvalid(inputAccount)) {
            return;
        }
        if (InputCheckUtil.isPasswordInvalid(inputPassword)) {
            return;
        }
        if (InputCheckUtil.isConfirmPasswordInvalid(inputPassword, confirmPassword)) {
            return;
        }
        showLoadingDialog();
        // isChangeAccount is passed through so that registerOrLogin can choose between registering
        // and changing account.
        ApiService.registerOrLogin(
                isChangeAccount,
                inputAccount,
                inputPassword)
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
                        try {
                            // The native update is only registered with ListenerRegistry here and
                            // finish follows; any exception in these steps is printed, not
                            // rethrown.
                            setResult(Activity.RESULT_OK);
                            ListenerRegistry.getInstance().addListener(() -> applyLoginResult(response));
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    /** 同步c */
                    private void applyLoginResult(Response response) {
                        if (isChangeAccount) {
                            // The whole response is serialized with Gson. For a change of account
                            // the JSON goes to changeUserNativeCallback; otherwise
                            // loginNativeCallback receives true and the JSON.
                            AppNative.changeUserNativeCallback(new Gson().toJson(response));
                        } else {
                            AppNative.loginNativeCallback(true,  new Gson().toJson(response));

                        }
                    }
                });
    }

    @Override
    protected View inflateContentView(ViewGroup root, LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_register, root, false);
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
    }

    @Override
    protected void initViews(Bundle savedInstanceState, View contentView) {
        accountEdit = findViewById(R.id.etAccount);
        passwordEdit = findViewById(R.id.etPassword);
        registerButton = findViewById(R.id.tvRegister);
        confirmPasswordEdit = findViewById(R.id.etConfirmPwd);
        InputCheckUtil.limitInput(accountEdit);
    }

    @SuppressLint("CheckResult")
    @Override
    protected void bindClickListeners() {
        clicks(R.id.tvBack).subscribe(this::onBackClicked);
        // Clicks reach onRegisterClicked even when the button is unselected, so submitRegister
        // itself enforces the flag.
        clicks(registerButton).subscribe(this::onRegisterClicked);
        //密码显示与隐藏
        ((CheckBox) findViewById(R.id.cbViewPsd)).setOnCheckedChangeListener((buttonView, isChecked) -> {
            togglePasswordVisible(buttonView, isChecked);
        });
        ((CheckBox) findViewById(R.id.cbViewPsdAgain)).setOnCheckedChangeListener((buttonView, isChecked) -> {
            toggleConfirmPasswordVisible(buttonView, isChecked);
        });
        //账号输入监听
        RxTextView.afterTextChangeEvents(accountEdit)
                .subscribe(this::onAccountTextChanged);
    }

    @Override
    public void handleIntent(Bundle extras) {
        isChangeAccount = extras.getBoolean("isChangeAccount");
    }

    @Override
    public void initStatusBar(StatusBarValue statusBarValue) {
        super.initStatusBar(statusBarValue);
        // Unlike the other two screens in this package, which use OCCUPY_VIEW, this screen uses
        // FULLSCREEN layout mode.
        statusBarValue.setLayoutMode(StatusBarValue.LayoutMode.FULLSCREEN);
    }
}
