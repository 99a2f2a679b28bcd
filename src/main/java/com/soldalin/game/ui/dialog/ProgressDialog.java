/*
 * Loading indicator started through showProgress, which creates the dialog, stores the cancelable
 * choice and shows it at once. onCreate reads that choice, always blocks outside touches and finds
 * the message view. setMessage therefore only has an effect after the dialog has been created.
 */
package com.soldalin.game.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.soldalin.game.app.App;
import com.soldalin.mlzb.R;

public class ProgressDialog extends Dialog {
    boolean cancelable;
    private CancelCallback cancelCallback;
    private TextView messageView;

    protected ProgressDialog(Context context) {
        super(context, R.style.ProgressDialogTheme);
    }

    public static ProgressDialog showProgress(Context context) {
        return showProgress(context, false);
    }

    public static ProgressDialog showProgress(Context context, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(context);
        // Must be set before show(), because onCreate reads it when the dialog is first shown.
        dialog.cancelable = cancelable;
        dialog.show();
        return dialog;
    }

    public void setMessage(String message) {
        if (messageView != null)
            messageView.setText(message == null ? App.getInstance().getString(R.string.loading_dialog) : message);
    }

    @Override
    public void onBackPressed() {
        // A registered callback replaces the default back handling, so back then never closes the
        // dialog by itself.
        if (cancelCallback != null) {
            cancelCallback.onCancel();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_progress);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(false);
        messageView = findViewById(R.id.tvContent);
    }

    @Override
    public void show() {
        // The window is marked not focusable before it appears, so it does not take key input from
        // the window underneath.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        super.show();
    }

    public interface CancelCallback {
        void onCancel();
    }
}
