/*
 * Single-layout adapter: the constructor registers one delegate that claims every item and
 * inflates layoutId, and its convert passes straight to bindItem, so subclasses only fill in rows.
 */
package com.soldalin.game.ui.listgroup;

import android.content.Context;

import java.util.List;

/**
 * MultiItemTypeAdapter with one row layout for every item; subclasses bind a row in bindItem.
 */
public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {

    public CommonAdapter(Context context, final int layoutId, List<T> data) {
        super(context, data);
        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public int getItemViewLayoutId() {
                return layoutId;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                // This delegate is added first and claims every item, so it is always the one
                // chosen, and any delegate added later would never match.
                return true;
            }

            @Override
            public void convert(ViewHolder holder, T item, int position) {
                bindItem(holder, item, position);
            }
        });
    }

    protected abstract void bindItem(ViewHolder holder, T item, int position);
}
