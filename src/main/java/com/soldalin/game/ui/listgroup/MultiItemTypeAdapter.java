/*
 * A RecyclerView adapter that hands layout choice and binding to registered ItemViewDelegates
 * through an ItemViewDelegateManager, and routes item clicks and long clicks to optional
 * listeners. getItemViewType asks the manager for each item's type, onCreateViewHolder inflates
 * that type's layout into a ViewHolder and attaches the listeners, and onBindViewHolder passes
 * each item to convert. Subclasses can change these steps by overriding onViewHolderCreated,
 * isItemClickable, useDelegateManager and convert.
 */
package com.soldalin.game.ui.listgroup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    protected Context mContext;
    protected List<T> data;
    protected ItemViewDelegateManager itemViewDelegateManager;

    public MultiItemTypeAdapter(Context context, List<T> data) {
        mContext = context;
        this.data = data;
        itemViewDelegateManager = new ItemViewDelegateManager<>();
    }

    /**
     * Returns the adapter so registrations can be chained.
     */
    public MultiItemTypeAdapter addItemViewDelegate(ItemViewDelegate<T> itemViewDelegate) {
        itemViewDelegateManager.addDelegate(itemViewDelegate);
        return this;
    }

    protected OnItemClickListener onItemClickListener;
    protected OnItemLongClickListener onItemLongClickListener;

    private void onItemClick(ViewHolder holder, View v) {
        if (onItemClickListener != null) {
            if (onItemClickListener != null) {
                // Position is read at click time rather than captured when the holder was created,
                // so it follows inserts and moves; for an item being removed it can be NO_POSITION
                // (-1).
                int position = holder.getAdapterPosition();
                onItemClickListener.onItemClick(v, holder, position);
            }
        }
    }

    private boolean onItemLongClick(ViewHolder holder, View v) {
        if (onItemLongClickListener != null) {
            int position = holder.getAdapterPosition();
            // The listener's return value decides whether the long press is consumed; with no
            // listener it is not.
            return onItemLongClickListener.onItemLongClick(v, holder, position);
        }
        return false;
    }


    @Override
    public int getItemViewType(int position) {
        // With no delegates registered, the default view type is used, so every item shares one
        // type.
        if (!useDelegateManager()) return super.getItemViewType(position);
        return itemViewDelegateManager.getItemViewType(data.get(position), position);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemViewDelegate itemViewDelegate = itemViewDelegateManager.getItemViewDelegate(viewType);
        int layoutId = itemViewDelegate.getItemViewLayoutId();
        ViewHolder holder = ViewHolder.create(mContext, parent, layoutId);

        // This hook runs before the click listeners are attached.
        onViewHolderCreated(holder, holder.getConvertView());

        setItemListeners(parent, holder, viewType);

        return holder;
    }

    protected boolean isItemClickable(int viewType) {
        return true;
    }

    protected boolean useDelegateManager() {
        return itemViewDelegateManager.getItemViewDelegateCount() > 0;
    }

    protected void setItemListeners(ViewGroup parent, ViewHolder holder, int viewType) {
        // Types reported as not clickable get neither a click nor a long-click listener.
        if (!isItemClickable(viewType)) return;

        holder.getConvertView().setOnClickListener(v -> onItemClick(holder, v));

        holder.getConvertView().setOnLongClickListener(v -> onItemLongClick(holder, v));
    }

    public void onViewHolderCreated(ViewHolder holder, View itemView) {
    }

    public void convert(ViewHolder holder, T t) {
        // The position comes from the holder rather than from onBindViewHolder's argument.
        itemViewDelegateManager.convert(holder, t, holder.getAdapterPosition());
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        convert(holder, data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    public interface OnItemClickListener {

        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);
    }

    public interface OnItemLongClickListener {

        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position);
    }

}
