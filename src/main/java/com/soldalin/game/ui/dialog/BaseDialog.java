/*
 * Wraps a subclass's content view inside a full-screen frame layout whose top and bottom areas act
 * as tap-to-close zones. onCreate builds the subclass view first and places it into the frame's
 * dialog_content container. It then installs the frame, stretches the window to the whole screen
 * with no dimming, and finally calls onContentCreated. A tap on the zones closes the dialog only
 * when both the constructor flag and the latest setCancelable value allow it.
 */
package com.soldalin.game.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;

import com.soldalin.mlzb.R;

public abstract class BaseDialog extends AlertDialog implements View.OnClickListener {

    /**
     * 顶部视图
     */
    private View topView;

    /**
     * 底部视图
     */
    private View bottomView;

    /**
     * 点击顶部或底部区域时是否关闭弹窗
     */
    private boolean dismissOnClick;

    /**
     * false: back and taps on the top and bottom areas leave the dialog open
     */
    private boolean cancelable = true;

    protected BaseDialog(Context context) {
        this(context, true);
    }

    protected BaseDialog(Context context, boolean dismissOnClick) {
        super(context, R.style.fullscreen_dialog);

        this.dismissOnClick = dismissOnClick;
    }

    @Override
    public void onClick(View v) {
        if (dismissOnClick && cancelable)
            dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestFeature has to run before any content view is set, because Android rejects window
        // features requested after content is added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        View contentView = createContentView(inflater);
        // The layout from getLayoutRes must contain dialog_top, dialog_bottom and a LinearLayout
        // dialog_content, since the lookups below use all three without checks.
        View parentView = inflater.inflate(getLayoutRes(), null);
        topView = parentView.findViewById(R.id.dialog_top);
        bottomView = parentView.findViewById(R.id.dialog_bottom);
        topView.setOnClickListener(this);
        bottomView.setOnClickListener(this);

        LinearLayout contentContainer = parentView.findViewById(R.id.dialog_content);
        contentContainer.addView(contentView, params);

        setContentView(parentView, params);
        // Reapplies the stored flag so that a setCancelable call made before show also governs
        // back presses and outside touches.
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.alpha = 1f;
        // With a full-screen window and zero dim, the frame's own top and bottom areas form the
        // backdrop around the content.
        layoutParams.dimAmount = 0f;
        getWindow().setAttributes(layoutParams);

        // The hook runs last, after the content is attached to the frame and the window is sized.
        onContentCreated(contentView);
    }

    @Override
    public void setCancelable(boolean flag) {
        cancelable = flag;
        super.setCancelable(flag);
    }

    public abstract View createContentView(LayoutInflater inflater);

    public void onContentCreated(View contentView) {

    }

    @LayoutRes
    public int getLayoutRes() {
        return R.layout.dialog_default;
    }

    @Override
    public void show() {
        // Any exception from showing is printed and swallowed, so callers carry on with the dialog
        // not displayed.
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
