/*
 * Nickname editor. loadData fills the field from the session user. The save button trims and
 * checks the text, then sends it with the user's current avatar through
 * ApiService.updateNicknameAndAvatar while a loading dialog shows. On success, the session user is
 * updated, a task that sends the new nickname to the game is registered, and the screen returns
 * RESULT_OK. On failure, the error is shown and the screen stays open.
 */
package com.soldalin.game.ui.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.soldalin.game.AppNative;
import com.soldalin.game.model.PersonalInfo;
import com.soldalin.game.model.Response;
import com.soldalin.game.model.UserInfo;
import com.soldalin.game.network.ResponseCallback;
import com.soldalin.game.network.exception.ErrorThrowable;
import com.soldalin.game.support.ApiService;
import com.soldalin.game.support.ListenerRegistry;
import com.soldalin.game.support.UserSession;
import com.soldalin.game.ui.base.BaseActivity;
import com.soldalin.game.ui.base.StatusBarValue;
import com.soldalin.game.ui.titlebar.TitleBarBuilder;
import com.soldalin.game.ui.titlebar.TitleBarStyles;
import com.soldalin.game.util.ToastUtil;
import com.soldalin.mlzb.R;

/**
 * 修改昵称: saves the nickname with the current avatar through the endpoint the avatar change
 * uses, keeps it in the session, tells the game and answers RESULT_OK.
 */
public class ChangeNicknameActivity extends BaseActivity {

    private EditText nicknameEdit;

    @Override
    protected View inflateContentView(ViewGroup root, LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_change_nickname, root, false);
    }

    @Override
    protected void setupToolbar(TitleBarBuilder titleBar) {
        titleBar.style(TitleBarStyles.standard());
        titleBar.title(R.string.title_change_nickname);
        titleBar.rightText(R.string.save);
        titleBar.showRight(true);
        titleBar.rightClick(this::save);
    }

    @Override
    protected void initViews(Bundle savedInstanceState, View contentView) {
        nicknameEdit = contentView.findViewById(R.id.etNickname);
    }

    @Override
    protected void bindClickListeners() {
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        UserInfo user = UserSession.getInstance().getUser();
        // With no user or no nickname, the field starts empty.
        if (user != null && !TextUtils.isEmpty(user.nickname)) {
            nicknameEdit.setText(user.nickname);
            // Puts the caret after the existing name, ready for editing.
            nicknameEdit.setSelection(user.nickname.length());
        }
    }

    @Override
    public void initStatusBar(StatusBarValue statusBarValue) {
        super.initStatusBar(statusBarValue);
        statusBarValue.setLayoutMode(StatusBarValue.LayoutMode.OCCUPY_VIEW);
    }

    private void save(View v) {
        String nickname = nicknameEdit.getText().toString().trim();
        // Text made only of spaces trims to empty, so a blank name is refused before any request
        // is made.
        if (TextUtils.isEmpty(nickname)) {
            ToastUtil.showShortToast(getString(R.string.nickname_empty));
            return;
        }
        showLoadingDialog();
        // The session must hold a user here, as on the personal info screen that opens this one.
        ApiService.updateNicknameAndAvatar(nickname, UserSession.getInstance().getUser().avatar)
                .compose(bindToLifecycle())
                .subscribe(new ResponseCallback<Response<Object>>() {
                    @Override
                    public void onFailure(ErrorThrowable error) {
                        // Both outcomes close the loading dialog shown before the request.
                        closeLoadingDialog();
                        ToastUtil.showError(error);
                    }

                    @Override
                    public void onResult(Response<Object> response) {
                        closeLoadingDialog();
                        UserInfo user = UserSession.getInstance().getUser();
                        // Changes the session's user object in place, then hands it back to the
                        // session through setUser.
                        user.nickname = nickname;
                        UserSession.getInstance().setUser(user);
                        // Instead of calling AppNative now, this registers a task with
                        // ListenerRegistry, which decides when it runs. The PersonalInfo it sends
                        // has only the nickname set.
                        ListenerRegistry.getInstance().addListener(() -> {
                            PersonalInfo info = new PersonalInfo();
                            info.setNickName(nickname);
                            AppNative.updatePersonalInfo(info);
                        });
                        ToastUtil.showShortToast(getString(R.string.modify_succeed));
                        // Tells the screen that started this one that the name changed.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }
}
