/*
 * Base for dialogs centred across the full screen width. Subclasses supply the view through
 * createContentView, and onCreate installs it before sizing the window. show and dismiss return
 * without acting when the dialog is already in the requested state, so repeated calls are
 * harmless.
 */
package com.soldalin.game.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

public abstract class BaseCenterDialog extends AlertDialog {

    protected BaseCenterDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(createContentView());

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Full width with wrap-content height, so the dialog spans the screen horizontally and is
        // only as tall as its view.
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);

        // 允许弹窗获取焦点并弹出输入法
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    @Override
    public void show() {
        if (!isShowing()) {
            super.show();
        }
    }

    @Override
    public void dismiss() {
        if (isShowing()) {
            super.dismiss();
        }
    }

    public abstract View createContentView();
}
