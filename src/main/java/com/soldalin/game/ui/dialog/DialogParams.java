package com.soldalin.game.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * What a prompt dialog shows and does; the dialogs read these fields.
 */
public class DialogParams {

    Context context;
    CharSequence content;
    String htmlContent;
    String sureText;
    String cancelText;
    /** the sure button is the highlighted one */
    boolean sureSelected = true;
    boolean cancelSelected;
    View.OnClickListener sureListener;
    View.OnClickListener cancelListener;
    DialogInterface.OnDismissListener dismissListener;
    private boolean cancelable = true;

    public static DialogParams create(Context context) {
        DialogParams params = new DialogParams();
        params.context = context;
        return params;
    }

    public DialogParams setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public DialogParams setSureText(String sureText) {
        this.sureText = sureText;
        return this;
    }

    public DialogParams setContent(String content) {
        this.content = content;
        return this;
    }

    /** false: back and taps beside the dialog leave it open */
    public DialogParams setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public DialogParams setOnSureClick(View.OnClickListener sureListener) {
        this.sureListener = sureListener;
        return this;
    }

    /** the confirmation that needs the typed word */
    public Dialog buildDeleteAccount() {
        return withCancelable(new DeleteAccountDialog(this));
    }

    /** a two-button prompt with the content */
    public Dialog buildDouble() {
        return withCancelable(new RemindDoubleDialog(this));
    }

    /** a one-button prompt with the content */
    public Dialog buildSingle() {
        return withCancelable(new RemindSingleDialog(this));
    }

    private Dialog withCancelable(Dialog dialog) {
        dialog.setCancelable(cancelable);
        return dialog;
    }
}
