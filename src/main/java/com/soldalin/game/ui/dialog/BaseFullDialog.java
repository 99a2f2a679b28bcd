/*
 * Base for dialogs whose window covers the whole screen: a subclass supplies the body in
 * createContentView, onCreate installs it, and the window is then stretched to match its parent in
 * both directions.
 */
package com.soldalin.game.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.soldalin.mlzb.R;

/**
 * Dialog that fills the screen with the body from createContentView.
 */
public abstract class BaseFullDialog extends Dialog {

    protected Context context;

    protected BaseFullDialog(Context context) {
        super(context, R.style.fullscreen_dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(createContentView());
        // Runs after setContentView, so the window already holds the body when it is resized to
        // fill both width and height.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    public abstract View createContentView();
}
