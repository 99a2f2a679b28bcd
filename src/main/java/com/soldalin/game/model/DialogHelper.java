/*
 * Builds fixed dialog specifications; getClearHistory returns a two-button confirmation for
 * clearing the history.
 */
package com.soldalin.game.model;

public class DialogHelper {

    public static DialogAdInfo getClearHistory() {
        DialogAdInfo dialogAdInfo = new DialogAdInfo();
        DialogAdTitle dialogAdTitle = new DialogAdTitle();
        dialogAdTitle.title = "温馨提示";
        dialogAdTitle.content = "确定清空历史记录？";
        dialogAdTitle.lightEffect = false;
        dialogAdInfo.dialogAdTitle = dialogAdTitle;
        dialogAdInfo.closeOutside = false;

        // The left cancel button closes the dialog and reports extraData "close". Because both
        // buttons are set, isOneButtonStyle returns false for this dialog.
        DialogButton leftButton = new DialogButton();
        leftButton.extraData = "close";
        leftButton.text = "取消";
        leftButton.clickClose = true;
        leftButton.buttonBg = "white_pink";
        dialogAdInfo.leftButton = leftButton;

        // The confirm button reports "deleteHistory" and also closes the dialog.
        DialogButton rightButton = new DialogButton();
        rightButton.extraData = "deleteHistory";
        rightButton.clickClose = true;
        rightButton.buttonBg = "light_pink_gradient";
        rightButton.text = "清空";
        dialogAdInfo.rightButton = rightButton;
        return dialogAdInfo;
    }


}
