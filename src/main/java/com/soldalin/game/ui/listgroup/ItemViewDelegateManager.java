package com.soldalin.game.ui.listgroup;

import android.util.SparseArray;

/**
 * The delegates of a MultiItemTypeAdapter; a delegate's view type is the order it was added in.
 */
public class ItemViewDelegateManager<T> {

    private final SparseArray<ItemViewDelegate<T>> delegates = new SparseArray<>();

    public ItemViewDelegateManager<T> addDelegate(ItemViewDelegate<T> delegate) {
        delegates.put(delegates.size(), delegate);
        return this;
    }

    public int getItemViewDelegateCount() {
        return delegates.size();
    }

    /** The type of the first delegate that takes the item. */
    public int getItemViewType(T item, int position) {
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.valueAt(i).isForViewType(item, position)) {
                return delegates.keyAt(i);
            }
        }
        throw new IllegalArgumentException("No ItemViewDelegate takes the item at position " + position);
    }

    public ItemViewDelegate<T> getItemViewDelegate(int viewType) {
        return delegates.get(viewType);
    }

    public void convert(ViewHolder holder, T item, int position) {
        getItemViewDelegate(getItemViewType(item, position)).convert(holder, item, position);
    }
}
