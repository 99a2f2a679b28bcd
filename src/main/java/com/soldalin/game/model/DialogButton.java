/*
 * Describes one dialog button from JSON and applies it to views. initView sets the trimmed label,
 * picks the background and text color from buttonBg, and shows the video icon only when
 * videoIconVisible is exactly 1.
 */
package com.soldalin.game.model;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.annotations.SerializedName;
import com.soldalin.mlzb.R;

public class DialogButton {

    @SerializedName("text")
    public String text;

    @SerializedName("buttonBg")
    public String buttonBg;

    /**
     * 0 不显示
     * 1 显示
     */
    @SerializedName("videoIconVisible")
    public int videoIconVisible;

    @SerializedName("extraData")
    public String extraData;

    /**
     * 点击后是否是关闭
     */
    @SerializedName("clickClose")
    public boolean clickClose = false;

    public String getButtonText() {
        // Null or empty text gives ""; otherwise surrounding whitespace is trimmed, so "  OK "
        // shows as "OK".
        String result = "";
        if (!TextUtils.isEmpty(text)) {
            result = text.trim();
        }
        return result;
    }

    /**
     * 初始化按钮
     */
    public void initView(FrameLayout button, TextView textView, ImageView imageView) {
        textView.setText(getButtonText());
        setButtonBg(button, textView);
        imageView.setVisibility(videoIconVisible == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置按钮的背景
     */
    public void setButtonBg(FrameLayout button, TextView textView) {
        int bgId;
        // The text color stays white unless buttonBg is white_pink, which uses C_B862FF on the
        // ic_dialog_left background.
        int textColorId = R.color.white;
        if ("white_pink".equals(buttonBg)) {
            bgId = R.drawable.ic_dialog_left;
            textColorId = R.color.C_B862FF;
        } else if ("pink".equals(buttonBg)) {
            bgId = R.drawable.ic_dialog_pink_btn;
        } else if ("light_pink_gradient".equals(buttonBg)) {
            bgId = R.drawable.ic_dialog_right;
        } else {
            // Null, empty or unknown buttonBg values fall back here; calling equals on the literal
            // avoids a null check.
            bgId = R.drawable.shape_dialog_white_button;
        }
        button.setBackgroundResource(bgId);
        textView.setTextColor(ContextCompat.getColor(textView.getContext(), textColorId));
    }

}
