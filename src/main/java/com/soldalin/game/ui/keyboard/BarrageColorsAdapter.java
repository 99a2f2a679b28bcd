/*
 * Shows each ColorBean as a round swatch. Holders are bare Views sized in code, and binding paints
 * an oval in the bean's colour, with an accent stroke when the bean is selected. Taps go to one
 * listener by adapter position. Selection is only read here, so the click handler must update the
 * beans and notify the adapter.
 */
package com.soldalin.game.ui.keyboard;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.soldalin.game.model.ColorBean;
import com.soldalin.game.util.DisplayUtils;
import com.soldalin.mlzb.R;

import java.util.List;

/**
 * A row of colour dots for barrage text; the selected dot has an accent ring.
 */
public class BarrageColorsAdapter extends RecyclerView.Adapter<BarrageColorsAdapter.ColorHolder> {

    private final List<ColorBean> colors;
    private OnItemClickListener onItemClickListener;

    public BarrageColorsAdapter(List<ColorBean> colors) {
        // Keeps the caller's list itself, so later changes to that list need a notify call before
        // they show.
        this.colors = colors;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ColorHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View dot = new View(parent.getContext());
        // 28dp square dots, with a quarter of that, 7dp, as the margin on every side.
        int size = DisplayUtils.dp2px(parent.getContext(), 28);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        params.setMargins(size / 4, size / 4, size / 4, size / 4);
        dot.setLayoutParams(params);
        ColorHolder holder = new ColorHolder(dot);
        dot.setOnClickListener(v -> {
            // Read at tap time, so the position stays right after moves. NO_POSITION means the row
            // is being removed, and the tap is dropped.
            int position = holder.getAdapterPosition();
            if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(v, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ColorHolder holder, int position) {
        ColorBean bean = colors.get(position);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse.
        dot.setColor(Color.parseColor(bean.color));
        if (bean.selected) {
            dot.setStroke(DisplayUtils.dp2px(holder.itemView.getContext(), 3),
                    holder.itemView.getResources().getColor(R.color.C_B862FF));
        }
        holder.itemView.setBackground(dot);
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    static class ColorHolder extends RecyclerView.ViewHolder {
        ColorHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
