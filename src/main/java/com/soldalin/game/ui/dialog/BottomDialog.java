/*
 * Builds a bottom sheet of rows from BottomDialogParams. createContentView inflates the sheet, and
 * addItems adds one row per item, pairing the item at index i with the listener at the same index.
 * A row tap runs that listener and then closes the sheet, while the cancel text only closes it.
 */
package com.soldalin.game.ui.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldalin.game.model.BottomItem;
import com.soldalin.mlzb.R;

public class BottomDialog extends BaseBottomDialog {

    /**
     * 参数
     */
    private BottomDialogParams params;

    protected BottomDialog(BottomDialogParams params) {
        super(params.context);

        this.params = params;
    }

    /**
     * 添加每一项
     *
     * @param contentView 根视图
     */
    private void addItems(View contentView) {
        LinearLayout llContent = contentView.findViewById(R.id.llContent);
        TextView tvCancel = contentView.findViewById(R.id.tvCancel);

        //取消
        tvCancel.setOnClickListener(this::onCancelClicked);

        // listeners is read by the same index as items, so it needs at least as many entries as
        // items.
        if (params.items.isEmpty() || params.listeners.isEmpty()) return;

        for (int i = 0; i < params.items.size(); i++) {
            View itemView = LayoutInflater.from(params.context).inflate(R.layout.item_base_bottom, llContent, false);

            View divider = itemView.findViewById(R.id.divider);
            ImageView ivIcon = itemView.findViewById(R.id.ivIcon);
            // The first row hides its divider so that lines appear only between rows: with three
            // items, rows 2 and 3 show a divider.
            if (i == 0) {
                divider.setVisibility(View.GONE);
            }

            BottomItem item = params.items.get(i);
            TextView tvFunction = itemView.findViewById(R.id.tvFunction);
            tvFunction.setText(item.getText());

            // A resource id of 0 leaves the row with the layout's default colour, and the same
            // rule applies to the icon below.
            if (item.getColorRes() != 0) {
                tvFunction.setTextColor(context.getResources().getColor(item.getColorRes()));
            }

            if (item.getDrawableRes() != 0) {
                ivIcon.setImageResource(item.getDrawableRes());
            }

            // Copied into a local because the lambda needs an effectively final index.
            int index = i;
            itemView.setOnClickListener(view -> this.onItemClicked(index, view));

            llContent.addView(itemView);
        }

    }

    private void onItemClicked(int index, View view) {
        params.listeners.get(index).onClick(view);

        dismiss();
    }

    private void onCancelClicked(View view) {
        dismiss();
    }

    @Override
    public View createContentView() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_base_bottom, null);
        addItems(contentView);

        return contentView;
    }


}
