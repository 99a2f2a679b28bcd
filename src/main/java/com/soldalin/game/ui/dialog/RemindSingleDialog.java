/*
 * Single-button reminder. The body takes htmlContent rendered as HTML when it is non-empty, and
 * plain content otherwise. The confirm button runs the optional sure listener and then closes.
 * Taps on the frame's top or bottom areas also close it without the listener, because the default
 * BaseDialog constructor is used.
 */
package com.soldalin.game.ui.dialog;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.soldalin.mlzb.R;

public class RemindSingleDialog extends BaseDialog {

    /**
     * 参数
     */
    private DialogParams params;

    protected RemindSingleDialog(DialogParams params) {
        super(params.context);

        this.params = params;
    }

    private void setupViews(View contentView) {

        TextView tvContent = contentView.findViewById(R.id.tvContent);

        if (!TextUtils.isEmpty(this.params.htmlContent)) {
            tvContent.setText(Html.fromHtml(params.htmlContent));
        } else {
            tvContent.setText(params.content);
        }

        TextView tvSure = contentView.findViewById(R.id.tvSure);
        tvSure.setText(params.sureText);
        tvSure.setSelected(params.sureSelected);
        tvSure.setOnClickListener(view -> onConfirmClicked(tvSure, view));

        // Registered while the content is built, so it fires on every close, whether by button,
        // frame tap or back.
        setOnDismissListener(this.params.dismissListener);
    }

    private void onConfirmClicked(TextView tvConfirm, View view) {
        if (params.sureListener != null) {
            params.sureListener.onClick(tvConfirm);
        }

        dismiss();
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.dialog_remind_single, null);
        setupViews(view);
        return view;
    }

}
