/*
 * Subclasses supply only the body view. onCreate, which runs on the first show, sets that view as
 * the content and then changes the window's layout params, so createContentView is called once per
 * dialog and may use the stored context.
 */
package com.soldalin.game.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.soldalin.mlzb.R;

/**
 * Full-width dialog at the bottom of the screen over a dimmed page; the body comes from
 * createContentView and the height wraps it.
 */
public abstract class BaseBottomDialog extends Dialog {

    protected Context context;

    protected BaseBottomDialog(Context context) {
        super(context, R.style.fullscreen_dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(createContentView());

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // 0.5 darks the page behind by half, and it takes effect only because FLAG_DIM_BEHIND is
        // added on the next line.
        params.dimAmount = 0.5f;
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    public abstract View createContentView();
}
