/*
 * Shows ad dialogs inside a container view the caller supplies. showTwoButtonDialog clears the
 * container, inflates the two-button layout, applies the theme named by DialogAdInfo.style, fills
 * in texts and icons, wires the buttons and embeds a native ad through bindNativeAd. VIP users
 * also get a scale animation. Every close goes through invokeCallback to CloseListener, with
 * "Close" or a button's extraData as the name. This helper never removes the dialog itself. Ads
 * are requested only when AppActivity.instance exists and reports ads as not closed.
 */
package com.soldalin.game.app;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.norrovex.adbase.InitializeManager;
import com.soldalin.game.AppActivity;
import com.soldalin.game.model.DialogAdInfo;
import com.soldalin.game.support.UserSession;
import com.soldalin.game.ui.ADActivity;
import com.soldalin.game.util.AdUtil;
import com.soldalin.mlzb.R;

public class DialogAdHelper {

    /**
     * A null callback is allowed; clicks then have no effect.
     */
    private static void invokeCallback(String name, CloseListener callback) {
        if (callback != null) {
            callback.onClose(name);
        }
    }

    /**
     * FROM_HTML_MODE_LEGACY on API 24+ matches what the one-argument form does on older versions.
     */
    public static Spanned fromHtmlCompat(String source) {
        Spanned result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY);
        } else {
            result = Html.fromHtml(source);
        }
        return result;
    }

    public static void preloadDialogAd() {
        // Preloads only when privacy consent is given, the activity exists, ads are not closed,
        // and the ad SDK enables dialog caching.
        if (App.isUserAgreePrivacy) {
            ADActivity activity = AppActivity.instance;
            if (activity == null || activity.isAdClose()) {
                return;
            }
            if (!InitializeManager.getInstance().enableDialogCache()) {
                return;
            }

            AdUtil.preloadDialogAd(AppActivity.instance);
        }
    }


    public static void showTwoButtonDialog(Activity activity, ViewGroup parent, DialogAdInfo data,
                                           CloseListener callback) {
        // Clearing the container first keeps only one dialog in it at a time.
        parent.removeAllViews();
        parent.setVisibility(View.VISIBLE);
        data.isOneButtonStyle();
        @SuppressLint("InflateParams")
        View dialogView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.dialog_common_two_button, null);

        ImageView ivLightEffect = dialogView.findViewById(R.id.ivLightEffect);
        // data.dialogAdTitle is dereferenced here and below without a null check, so it must be
        // non-null.
        ivLightEffect.setVisibility(data.dialogAdTitle.lightEffect ? View.VISIBLE : View.GONE);
        final ImageView btnDialogAdClose = dialogView.findViewById(R.id.btnDialogAdClose);
        final ImageView ivTitle = dialogView.findViewById(R.id.tvDialogAdTitle);
        ImageView ivBorder = dialogView.findViewById(R.id.ivBorder);
        // Only "purple" and "pink" change the border, close icon and title image; any other style
        // keeps the layout defaults, and under purple the title is the reward image only for
        // titleIcon "reward".
        if (TextUtils.equals(data.style, "purple")) {
            ivBorder.setBackgroundResource(R.drawable.dialog_ad_purple_bg);
            btnDialogAdClose.setImageResource(R.drawable.ic_close_dialog_purple);
            if (TextUtils.equals("reward", data.dialogAdTitle.titleIcon)) {
                ivTitle.setImageResource(R.drawable.ic_dialog_title_reward_purple);
            } else {
                ivTitle.setImageResource(R.drawable.ic_dialog_title_tips_purple);
            }
        } else if (TextUtils.equals(data.style, "pink")) {
            ivBorder.setBackgroundResource(R.drawable.dialog_ad_pink_bg);
            btnDialogAdClose.setImageResource(R.drawable.ic_close_dialog_pink);
            ivTitle.setImageResource(R.drawable.dialog_ad_title_pink);
        }

        // INVISIBLE rather than GONE keeps the close button's space, so the layout does not shift.
        btnDialogAdClose.setVisibility(data.showClose ? View.VISIBLE
                : View.INVISIBLE);
        btnDialogAdClose.setOnClickListener(view -> {
            //关闭动作
            invokeCallback("Close", callback);
        });

        parent.addView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Clicks on the whole inflated root close the dialog; child views with their own listeners
        // still handle their own clicks.
        if (data.closeOutside) {
            dialogView.setOnClickListener(view -> {
                    invokeCallback("Close", callback);
            });
        }


        bindNativeAd(activity, data, dialogView);

        ImageView ivContentIcon = dialogView.findViewById(R.id.ivDlgIcon);
        // subContent text goes into the view with id tvAdContent, and content goes into the view
        // with id tvSubContent.
        TextView tvSubContent = dialogView.findViewById(R.id.tvAdContent);
        TextView tvContent = dialogView.findViewById(R.id.tvSubContent);

        ivContentIcon.setVisibility(TextUtils.isEmpty(data.dialogAdTitle.contentIcon) ? View.GONE :
                View.VISIBLE);
        tvSubContent.setVisibility(TextUtils.isEmpty(data.dialogAdTitle.subContent) ? View.GONE :
                View.VISIBLE);
        tvContent.setVisibility(TextUtils.isEmpty(data.dialogAdTitle.content) ? View.GONE :
                View.VISIBLE);

        // Text is parsed as HTML only if it contains "color": "<font color='#f00'>+100</font>"
        // renders in red, while "<b>x</b>" shows literally.
        tvSubContent.setText(!TextUtils.isEmpty(data.dialogAdTitle.subContent) ? (data.dialogAdTitle.subContent.contains("color") ? fromHtmlCompat(data.dialogAdTitle.subContent) : data.dialogAdTitle.subContent) : "");
        tvContent.setText(!TextUtils.isEmpty(data.dialogAdTitle.content) ? (data.dialogAdTitle.content.contains("color") ? fromHtmlCompat(data.dialogAdTitle.content) : data.dialogAdTitle.content) : "");

        // Any other non-empty contentIcon value shows the icon view with its layout default image.
        if(TextUtils.equals("gold", data.dialogAdTitle.contentIcon)){
            ivContentIcon.setImageResource(R.drawable.ic_dialog_gold);
        }else if(TextUtils.equals("diamond", data.dialogAdTitle.contentIcon)){
            ivContentIcon.setImageResource(R.drawable.ic_dialog_diamond);
        }

        final TextView tvLeftBtn = dialogView.findViewById(R.id.tvDialogAdLeftBtn);
        final TextView tvRightBtn = dialogView.findViewById(R.id.tvDialogAdRightBtn);

        final View flLeftBtn = dialogView.findViewById(R.id.flLeftBtn);
        final View flRightBtn = dialogView.findViewById(R.id.flRightBtn);

        final View tvLeftBtnParent = dialogView.findViewById(R.id.tvDialogAdLeftBtnParent);
        final View tvRightBtnParent = dialogView.findViewById(R.id.tvDialogAdRightBtnParent);

        // With neither button the whole row is hidden; with both, both parents are shown; with
        // exactly one, the left parent is hidden and the right one shown, whichever button is
        // present.
        if (data.leftButton == null && data.rightButton == null) {
            dialogView.findViewById(R.id.llDialogAdButton).setVisibility(View.GONE);
        } else {
            if (data.leftButton != null && data.rightButton != null) {
                tvLeftBtnParent.setVisibility(View.VISIBLE);
                tvRightBtnParent.setVisibility(View.VISIBLE);

            } else {
                if (tvLeftBtnParent != null) {
                    tvLeftBtnParent.setVisibility(View.GONE);
                }
                tvRightBtnParent.setVisibility(View.VISIBLE);
            }

            if(data.leftButton != null) {
                boolean showGold = data.showGold, showDiamond = data.showDiamond;
                data.leftButton.initView(dialogView.findViewById(R.id.flLeftBtn), tvLeftBtn,
                        dialogView.findViewById(R.id.videoIconLeft));

                // Diamond takes precedence when both flags are set; the icon goes to the left of
                // the label.
                if (showDiamond) {
                    tvLeftBtn.setCompoundDrawablesWithIntrinsicBounds(
                            ContextCompat.getDrawable(activity, R.drawable.ic_diamond),
                            null, null, null);
                } else if (showGold) {
                    tvLeftBtn.setCompoundDrawablesWithIntrinsicBounds(
                            ContextCompat.getDrawable(activity, R.drawable.ic_dialog_gold),
                            null, null, null);
                }

                // A click reports extraData only when clickClose is true; otherwise the click does
                // nothing here.
                flLeftBtn.setOnClickListener(view -> {
                    if (data.leftButton.clickClose) {
                        invokeCallback(data.leftButton.extraData, callback);
                    }
                });
            }

            if(data.rightButton != null) {
                data.rightButton.initView(dialogView.findViewById(R.id.flRightBtn), tvRightBtn,
                        dialogView.findViewById(R.id.videoIconRight));

                boolean showGold = data.showGold, showDiamond = data.showDiamond;
                if (showDiamond) {
                    tvRightBtn.setCompoundDrawablesWithIntrinsicBounds(
                            ContextCompat.getDrawable(activity, R.drawable.ic_diamond),
                            null, null, null);
                } else if (showGold) {
                    tvRightBtn.setCompoundDrawablesWithIntrinsicBounds(
                            ContextCompat.getDrawable(activity, R.drawable.ic_dialog_gold),
                            null, null, null);
                }
                flRightBtn.setOnClickListener(view -> {

                    if (data.rightButton.clickClose) {

                        invokeCallback(data.rightButton.extraData, callback);
                    }
                });
            }

        }

        // vip用户播放弹窗缩放动画
        if (UserSession.getInstance().isVip()) {
            // Posted so the animation runs on a later UI-thread turn, after the view has been
            // added to the container.
            dialogView.post(() -> playScaleAnimation(dialogView));
        }
    }

    /**
     * 插入原生广告
     */
    private static void bindNativeAd(Activity activity, DialogAdInfo data, View dialogView){
        ViewGroup nativeAdContainer = dialogView.findViewById(R.id.rlNative);
        // The native ad is skipped for VIP users as well as when the activity is missing or ads
        // are closed.
        if (AppActivity.instance != null && !AppActivity.instance.isAdClose() && !UserSession.getInstance().isVip()) {
            nativeAdContainer.setVisibility(View.VISIBLE);
            AdUtil.showRenderDialogAd(AppActivity.instance, nativeAdContainer);
        }else{
            if (nativeAdContainer != null){
                // 不显示广告时仍保留占位
                nativeAdContainer.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * 播放缩放动画
     */
    private static void playScaleAnimation(View view) {
        final float maxScale = 1.1f;

        // Scale goes 1→1.05→1.1→1.05→1 at evenly spaced keyframes over 300 ms, peaking at 1.1 (10%
        // larger) at 150 ms.
        ValueAnimator scaleAnimator = ValueAnimator.ofFloat(1f, 1.05f, maxScale, 1.05f, 1f);
        scaleAnimator.setDuration(300); // Set the duration of the animation in milliseconds
        scaleAnimator.addUpdateListener(animation -> {
            // The same value on both axes gives uniform scaling about the view's pivot.
            view.setScaleX((Float) animation.getAnimatedValue());
            view.setScaleY((Float) animation.getAnimatedValue());
        });
        scaleAnimator.start();
    }

    /**
     * name is "Close" for the close button or an outside tap, otherwise the clicked button's
     * extraData.
     */
    public interface CloseListener {
        void onClose(String name);
    }
}
