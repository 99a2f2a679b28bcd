/*
 * Two-button reminder built from DialogParams. The body shows htmlContent rendered as HTML when it
 * is non-empty, and plain content otherwise. Each button runs its optional listener before
 * closing. It uses BaseDialog's default constructor, so taps on the frame's top or bottom areas
 * also close it, without calling either button listener.
 */
package com.soldalin.game.ui.dialog;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.soldalin.mlzb.R;

public class RemindDoubleDialog extends BaseDialog {

    /**
     * 参数
     */
    private DialogParams params;

    protected RemindDoubleDialog(DialogParams params) {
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

        final TextView tvSure = contentView.findViewById(R.id.tvSure);
        tvSure.setText(params.sureText);
        tvSure.setSelected(params.sureSelected);
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The confirm listener receives tvSure itself, which is also the view that was
                // clicked.
                if (params.sureListener != null) params.sureListener.onClick(tvSure);

                dismiss();
            }
        });

        final TextView tvCancel = contentView.findViewById(R.id.tvCancel);
        tvCancel.setText(params.cancelText);
        tvCancel.setSelected(params.cancelSelected);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (params.cancelListener != null) params.cancelListener.onClick(v);

                dismiss();
            }
        });

        // The dismiss listener fires on every close path: either button, a frame tap or back.
        setOnDismissListener(this.params.dismissListener);
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.dialog_remind_double, null);
        setupViews(view);
        return view;
    }

}
