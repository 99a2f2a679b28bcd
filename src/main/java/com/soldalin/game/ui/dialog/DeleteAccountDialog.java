/*
 * Confirmation dialog that calls the confirm listener only after the user types the word "delete";
 * any other input shows a toast and leaves the dialog open. Passing false to BaseDialog means taps
 * on the frame's top and bottom areas do not close it.
 */
package com.soldalin.game.ui.dialog;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.soldalin.game.util.ToastUtil;
import com.soldalin.mlzb.R;

public class DeleteAccountDialog extends BaseDialog {

    /**
     * 参数
     */
    private DialogParams params;

    protected DeleteAccountDialog(DialogParams params) {
        super(params.context,false);

        this.params = params;
    }

    private void setupViews(View contentView) {

        EditText etContent = contentView.findViewById(R.id.etContent);

        TextView tvSure = contentView.findViewById(R.id.tvSure);
        tvSure.setText(params.sureText);
        tvSure.setSelected(params.sureSelected);
        tvSure.setOnClickListener(view -> onConfirmClicked(etContent,tvSure,view));

        TextView tvCancel = contentView.findViewById(R.id.tvCancel);
        tvCancel.setText(params.cancelText);
        tvCancel.setSelected(params.cancelSelected);
        tvCancel.setOnClickListener(this::onCancelClicked);

        // Runs from createContentView, so the dismiss listener is registered while onCreate builds
        // the view.
        setOnDismissListener(this.params.dismissListener);
    }

    private void onConfirmClicked(EditText editText, TextView tvConfirm, View view) {
        // Without a confirm listener the button does nothing, and the dialog does not close
        // either.
        if (params.sureListener == null) return;

        String content = editText.getText().toString().trim();
        // The match is exact and case-sensitive after trimming: " delete " passes, while "Delete"
        // or an empty box shows the toast.
        if(TextUtils.isEmpty(content)||!"delete".equals(content)){
            ToastUtil.showShortToast(getContext().getString(R.string.account_login_off_tip_toast));
            return;
        }

        params.sureListener.onClick(tvConfirm);

        dismiss();
    }

    private void onCancelClicked(View view) {
        if (params.cancelListener != null) {
            params.cancelListener.onClick(view);
        }

        dismiss();
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.dialog_remind_delete_account, null);
        setupViews(view);
        return view;
    }

}
