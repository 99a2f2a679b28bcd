/*
 * Shows and edits the signed-in user's profile: nickname, account id, avatar, birthday and gender.
 * Values are read from UserSession on load. Nickname edits go to ChangeNicknameActivity and come
 * back through onActivityResult, while birthday and gender are sent to the server straight from
 * picker dialogs. Avatar changes take a longer path: the gallery picker posts a GalleryEvent over
 * EventBus, the chosen image is compressed and uploaded with credentials from getQiniuData, and
 * the resulting URL is then saved to the server. After each successful change the session is
 * updated and a PersonalInfo update for AppNative is registered with ListenerRegistry.
 */
package com.soldalin.game.ui.login;

import gallery.picker.GalleryPicker;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.norrovex.xl_gallery.album.crop.CropConfig;
import com.soldalin.game.AppNative;
import com.soldalin.game.model.PersonalInfo;
import com.soldalin.game.model.Response;
import com.soldalin.game.model.UserInfo;
import com.soldalin.game.model.event.UpdateAccountInfoEvent;
import com.soldalin.game.model.event.UploadProgressEvent;
import com.soldalin.game.network.ResponseCallback;
import com.soldalin.game.network.exception.ErrorThrowable;
import com.soldalin.game.support.ApiService;
import com.soldalin.game.support.AvatarUploader;
import com.soldalin.game.support.ListenerRegistry;
import com.soldalin.game.support.UserSession;
import com.soldalin.game.ui.album.GalleryEvent;
import com.soldalin.game.ui.album.GalleryPickActivity;
import com.soldalin.game.ui.base.BaseActivity;
import com.soldalin.game.ui.base.StatusBarValue;
import com.soldalin.game.ui.dialog.BottomDialogParams;
import com.soldalin.game.ui.dialog.DatePickerParams;
import com.soldalin.game.ui.titlebar.TitleBarBuilder;
import com.soldalin.game.ui.titlebar.TitleBarStyles;
import com.soldalin.game.util.BirthUtil;
import com.soldalin.game.util.DateUtil;
import com.soldalin.game.util.IntentUtil;
import com.soldalin.game.util.ToastUtil;
import com.soldalin.game.util.compress.CompressListener;
import com.soldalin.game.util.compress.ImageCompressor;
import com.soldalin.mlzb.R;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 编辑资料
 */
public class PersonalIfnoActivity extends BaseActivity  {

    private TextView nicknameView;
    private TextView uidView;
    private ImageView avatarView;
    private TextView birthView;
    private TextView genderView;
    /**
     * Holds the URL from the latest upload. onComplete, onResult and updateAvatarInfo all read it
     * again, so this field carries the value from the upload step to the profile-save step.
     */
    private String uploadedAvatarUrl;

    @Override
    protected View inflateContentView(ViewGroup root, LayoutInflater inflater) {
        // This registration pairs with the unregister in onDestroy; without it, onGalleryEvent
        // would never receive the picker's result.
        EventBus.getDefault().register(this);
        return inflater.inflate(R.layout.activity_personal_info, root, false);
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        // Fills the views assigned in initViews from the cached session user; with no user, the
        // layout's default texts stay in place.
        UserInfo userInfo = UserSession.getInstance().getUser();
        if (userInfo != null) {
            if (!TextUtils.isEmpty(userInfo.nickname)) {
                nicknameView.setText(userInfo.nickname);
            }
            // The id field shows the account name when it is set and falls back to uuid when the
            // account is empty.
            if (!TextUtils.isEmpty(userInfo.account)) {
                uidView.setText(userInfo.account);
            } else {
                uidView.setText(userInfo.uuid);
            }
            // The default avatar drawable is used both while the image loads and when loading
            // fails.
            Glide.with(this)
                    .load(userInfo.avatar)
                    .placeholder(R.drawable.iv_def_avatar)
                    .error(R.drawable.iv_def_avatar)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(avatarView);
            // Birthday and gender are written only when extraData exists; birthDay is in seconds,
            // which is what formatBirthText expects.
            if(userInfo.extraData != null){
                birthView.setText(formatBirthText(userInfo.extraData.birthDay).toString());
                genderView.setText(getGender(userInfo.extraData.gender));
            }
        }
    }

    @Override
    protected void setupToolbar(TitleBarBuilder titleBar) {
        titleBar.style(TitleBarStyles.standard());
        titleBar.title(R.string.title_personal_info);
    }

    @Override
    protected void initViews(Bundle savedInstanceState, View contentView) {
        nicknameView = findViewById(R.id.tvNickname);
        uidView = findViewById(R.id.tvUId);
        avatarView = findViewById(R.id.ivAvatar);
        birthView = findViewById(R.id.tvBorn);
        genderView = findViewById(R.id.tvGender);
    }

    @Override
    @SuppressLint("CheckResult")
    protected void bindClickListeners() {
        clicks(R.id.llNickname).subscribe(this::openNicknameEditor);
        clicks(avatarView).subscribe(this::onAvatarClicked);
        // The user reference is read once, when listeners are bound, and the birthday lambda
        // captures that reference.
        UserInfo userInfo = UserSession.getInstance().getUser();
        clicks(birthView).subscribe(unused -> showBirthdayPicker(userInfo, unused));
        clicks(genderView).subscribe(this::showGenderPicker);
    }

    @Override
    public void initStatusBar(StatusBarValue statusBarValue) {
        super.initStatusBar(statusBarValue);
        statusBarValue.setLayoutMode(StatusBarValue.LayoutMode.OCCUPY_VIEW);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return with request code 16, the code openNicknameEditor launches
        // with, refreshes the nickname; a canceled result leaves it unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == 16) {
                //昵称更改成功
                UserInfo userInfo = UserSession.getInstance().getUser();
                if (userInfo != null) {
                    // The new nickname is read from the session, not from the result Intent; an
                    // empty nickname is shown as a fixed fallback name.
                    nicknameView.setText(TextUtils.isEmpty(userInfo.nickname) ? "魔力装扮" : userInfo.nickname);
                }
            }
        }
    }

    /** 更改昵称 */
    private void openNicknameEditor(Object n) throws Exception {
        IntentUtil.startForResult(this, ChangeNicknameActivity.class,
                null, 16);
    }

    /** 点击头像区域 */
    private void onAvatarClicked(Object n) throws Exception {
        openGalleryPicker();
    }

    /** 打开相册选择头像 */
    private void openGalleryPicker() {
        // Asks the picker for a 512 by 512 crop.
        CropConfig config = new CropConfig();
        config.enable = true;
        config.width = 512;
        config.height = 512;
        config.crop = true;

        GalleryPicker.Builder builder = GalleryPicker.builder();
        // The class's simple name travels with the picker as extra data; onGalleryEvent compares
        // against it to ignore gallery results meant for other screens.
        builder.setExtraData(getClass().getSimpleName());
        builder.setMaxCount(1);
        builder.setSelectMode(0);
        builder.setCropConfig(config);
        builder.start(GalleryPickActivity.class,
                PersonalIfnoActivity.this,
                69);
    }

    /** 选择头像 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGalleryEvent(GalleryEvent event) {
        // Results from pickers started elsewhere carry a different extraData and are skipped, so
        // only this screen's selection starts compression and upload.
        if (event.extraData.equals(getClass().getSimpleName())) {
            showLoadingDialog();
            ImageCompressor.Builder builder = ImageCompressor.with(this);
            // Only the first selected path is used, which matches the max count of one set in
            // openGalleryPicker.
            builder.load(event.data.get(0));
            builder.setTargetDir(getCacheDir() + "/mlzb/avatar/temp/");
            builder.setFocusAlpha(true);
            // The filter passes a path only if it is non-empty and does not end in .gif in any
            // letter case; for example, "a.GIF" is rejected.
            builder.filter(path -> !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif"));
            builder.setCompressListener(new CompressListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(final File file) {
                    // The compressed local file is shown at once, before the upload has finished,
                    // and it stays in the view even if the later save fails.
                    Glide.with(PersonalIfnoActivity.this)
                            .load(file)
                            .into(avatarView);

                    // The chain first fetches upload credentials and then uploads the file with
                    // that host and token. Both network steps run on the io scheduler, and results
                    // are delivered on the main thread so the callbacks can touch views.
                    Observable.just("")
                            .flatMap(s -> ApiService.getQiniuData().toObservable())
                            .flatMap(response -> AvatarUploader.uploadAvatar(
                                    response.data.host,
                                    response.data.token,
                                    file.getAbsolutePath(),
                                    new UploadProgressEvent(1,
                                            PersonalIfnoActivity.class.getName())
                            ))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<UploadProgressEvent>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(UploadProgressEvent upload) {
                                    // Each progress event overwrites the field, so after
                                    // completion it holds the URL from the last event that was
                                    // emitted.
                                    uploadedAvatarUrl = upload.uploadUrl;
                                }

                                /** 同步数据到服务器 */
                                @Override
                                public void onComplete() {
                                    //七牛上传成功
                                    if (TextUtils.isEmpty(uploadedAvatarUrl)){
                                        // An empty URL ends the flow quietly: the dialog closes,
                                        // nothing is saved and no toast is shown.
                                        closeLoadingDialog();
                                        return;
                                    }
                                    // The current nickname is sent back unchanged with the new
                                    // avatar URL, because this request updates both fields
                                    // together.
                                    ApiService.updateNicknameAndAvatar(
                                            UserSession.getInstance().getUser().nickname,
                                            uploadedAvatarUrl)
                                            .compose(bindToLifecycle())
                                            .subscribe(new ResponseCallback<Response<Object>>() {
                                                @Override
                                                public void onFailure(ErrorThrowable error) {
                                                    ToastUtil.showError(error);
                                                    closeLoadingDialog();
                                                }

                                                @Override
                                                public void onResult(Response<Object> response) {
                                                    // The result code, the session avatar and a posted
                                                    // UpdateAccountInfoEvent all reflect the new URL
                                                    // before the toast is shown and the native update is
                                                    // registered.
                                                    setResult(RESULT_OK);
                                                    UserSession.getInstance().setAvatar(uploadedAvatarUrl);
                                                    EventBus.getDefault().post(new UpdateAccountInfoEvent());
                                                    ToastUtil.showShortToast(getString(R.string.modify_succeed));
                                                    //同步至c
                                                    ListenerRegistry.getInstance().addListener(
                                                            this::updateAvatarInfo);
                                                    closeLoadingDialog();
                                                }

                                                /**
                                                 * 更新c用户头像
                                                 */
                                                private void updateAvatarInfo() {
                                                    // Only the avatar is set on this PersonalInfo, and
                                                    // it reads uploadedAvatarUrl at the time it is
                                                    // invoked, not when it is registered.
                                                    PersonalInfo info = new PersonalInfo();
                                                    info.setAvatar(uploadedAvatarUrl);
                                                    AppNative.updatePersonalInfo(info);
                                                }
                                            });

                                }

                                @Override
                                public void onError(Throwable e) {
                                    // A failure in either the credential request or the upload
                                    // ends the chain here with a generic failure toast.
                                    ToastUtil.showShortToast(getString(R.string.modify_failed));
                                    closeLoadingDialog();
                                }
                            });
                }

                @Override
                public void onError(Throwable e) {
                    // A compression failure only closes the dialog; the avatar view is unchanged
                    // and no upload starts.
                    closeLoadingDialog();
                }
            });
            builder.launch();
        }
    }

    /** 选择性别 */
    private void showGenderPicker(Object n) throws Exception {
        BottomDialogParams params = BottomDialogParams.create(this);
        // Boy maps to gender code 1 and girl to code 2, through selectBoyGender and
        // selectGirlGender.
        params.addItem(R.string.dialog_boy, this::selectBoyGender);
        params.addItem(R.string.dialog_girl, this::selectGirlGender);
        params.show();
    }

    private void selectGirlGender(View v) {
        updateGender(2);
    }

    /** 更改性别 */
    private void updateGender(final int gender){
        // Birthday is passed as null so that only gender changes; the view, the session and the
        // native info are updated only after the server accepts the change.
        ApiService.updateBirthdayAndGender(null, gender)
                .compose(bindToLifecycle())
                .subscribe(new ResponseCallback<Response<Object>>() {
                    @Override
                    public void onFailure(ErrorThrowable error) {
                        ToastUtil.showError(error);
                    }

                    @Override
                    public void onResult(Response<Object> response) {
                        genderView.setText(getGender(gender));
                        UserSession.getInstance().setGender(gender);
                        ListenerRegistry.getInstance().addListener(() -> {
                            PersonalInfo info = new PersonalInfo();
                            info.setGender(gender);
                            AppNative.updatePersonalInfo(info);
                        });
                        ToastUtil.showShortToast(getString(R.string.modify_succeed));
                    }
                });
    }

    private void selectBoyGender(View v) {
        updateGender(1);
    }

    /** 性别 */
    public String getGender(int gender) {
        // Any value other than 1 gets the girl label; for example, both 2 and 0 give the girl
        // label.
        return gender == 1 ? "男生" : "女生";
    }

    private void showBirthdayPicker(UserInfo userInfo, Object n) throws Exception {
        DatePickerParams params = DatePickerParams.create(this);
        params.setCancelText(R.string.dialog_cancel);
        params.setSureText(R.string.dialog_sure);
        params.setTitle(R.string.dialog_born);
        // birthDay is stored in seconds, and multiplying by 1000L gives the picker milliseconds in
        // long arithmetic; for example, 946684800 becomes 946684800000. Without extraData the
        // picker opens at the current time.
        params.setTime(userInfo != null && userInfo.extraData != null ?
                userInfo.extraData.birthDay * 1000L : System.currentTimeMillis());
        params.setOnDatePicked(this::updateBirthday);
        params.build().show();
    }

    /** 日期 */
    private void updateBirthday(final long millis){
        // Integer division drops the sub-second part; for example, 946684800999 ms becomes
        // 946684800 s. The server, the session and the native info all receive seconds.
        final long seconds = millis / 1000;
        ApiService.updateBirthdayAndGender(seconds, null)
                .compose(bindToLifecycle())
                .subscribe(new ResponseCallback<Response<Object>>() {
                    @Override
                    public void onFailure(ErrorThrowable error) {
                        ToastUtil.showError(error);
                    }

                    @Override
                    public void onResult(Response<Object> response) {
                        birthView.setText(formatBirthText(seconds).toString());
                        UserSession.getInstance().setBirthDay(seconds);
                        ListenerRegistry.getInstance().addListener(() -> {
                            PersonalInfo info = new PersonalInfo();
                            info.setBirthDay(seconds);
                            AppNative.updatePersonalInfo(info);
                        });
                        ToastUtil.showShortToast(getString(R.string.modify_succeed));
                    }
                });
    }

    private StringBuilder formatBirthText(long seconds){
        // DateUtil takes seconds while BirthUtil takes milliseconds, hence the two times-1000
        // conversions. The text reads date, tag, then age followed by the years suffix.
        return new StringBuilder()
                .append(DateUtil.formatDate(seconds))
                .append(" ")
                .append(BirthUtil.getBirthTag(seconds * 1000))
                .append(" ")
                .append(BirthUtil.getAge(seconds * 1000))
                .append("岁");
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops EventBus from delivering gallery events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
