/*
 * Describes a popup dialog parsed from JSON: an ad slot, a style that defaults to purple, a title
 * block, up to two buttons, and flags for closing and for diamond or gold display. test() builds a
 * sample that has only a right button. isOneButtonStyle() both detects the single-button case and
 * normalizes it, so the lone button ends up in rightButton, which is where it is then read.
 */
package com.soldalin.game.model;

import com.google.gson.annotations.SerializedName;

/**
 * 广告弹框参数
 */
public class DialogAdInfo {

    @SerializedName("slot")
    public String slot;

    @SerializedName("style")
    public String style = "purple";

    @SerializedName("showClose")
    public boolean showClose;

    @SerializedName("titleBar")
    public DialogAdTitle dialogAdTitle;

    @SerializedName("leftButton")
    public DialogButton leftButton;

    @SerializedName("rightButton")
    public DialogButton rightButton;

    @SerializedName("closeOutside")
    public boolean closeOutside;
    /**
     * 是否显示1钻石
     */
    @SerializedName("showDiamond")
    public boolean showDiamond;
    /**
     * 是否显示1金币
     */
    @SerializedName("showGold")
    public boolean showGold;

    /**
     * 测试使用
     */
    public static DialogAdInfo test() {
        DialogAdInfo dialogAdInfo = new DialogAdInfo();
        dialogAdInfo.slot = "testButton";
        dialogAdInfo.style = "purple";
        dialogAdInfo.showClose = true;
        DialogAdTitle dialogAdTitle = new DialogAdTitle();
        dialogAdTitle.title = "测试标题";
        dialogAdTitle.content = "你还有<font color='#f54e00'>4</font>次开宝箱的机会哦";
        dialogAdTitle.subContent = "本次获得300金币";
        dialogAdTitle.lightEffect = false;
        dialogAdTitle.titleIcon = "reward";
        dialogAdTitle.contentIcon = "diamond";
        dialogAdInfo.dialogAdTitle = dialogAdTitle;
        dialogAdInfo.closeOutside = false;
        DialogButton button = new DialogButton();
        button.extraData = "clickRight";
        button.clickClose = true;
        button.buttonBg = "pink";
        button.text = "右边按钮";
        dialogAdInfo.showDiamond = true;
        dialogAdInfo.rightButton = button;
        return dialogAdInfo;
    }

    /**
     * 单按钮
     */
    public boolean isOneButtonStyle() {
        // Because && binds tighter than ||, this is true only when exactly one of the two buttons
        // is set; it is false when both are set or neither is.
        boolean result = leftButton != null && rightButton == null || leftButton == null && rightButton != null;
        if (result) {
            // Side effect: a lone leftButton moves to rightButton and leftButton is cleared. For
            // example, left=A, right=null becomes left=null, right=A. Call this before reading the
            // buttons for layout.
            rightButton = rightButton == null ? leftButton : rightButton;
            leftButton = null;
        }
        return result;
    }

}
