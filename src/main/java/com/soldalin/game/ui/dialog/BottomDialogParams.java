/*
 * Builder for an action sheet: create binds a context, each addItem appends a row label read from
 * a string resource together with its click listener, and show hands the collected lists to a new
 * BottomDialog.
 */
package com.soldalin.game.ui.dialog;

import android.content.Context;
import android.view.View;

import com.soldalin.game.model.BottomItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of an action sheet (BottomDialog); listeners[i] belongs to items[i].
 */
public class BottomDialogParams {

    Context context;
    final List<BottomItem> items = new ArrayList<>();
    final List<View.OnClickListener> listeners = new ArrayList<>();

    public static BottomDialogParams create(Context context) {
        BottomDialogParams params = new BottomDialogParams();
        params.context = context;
        return params;
    }

    public BottomDialogParams addItem(int textRes, View.OnClickListener listener) {
        // Needs the context that create sets. Adding to both lists in the same call keeps each
        // listener at its row's index.
        items.add(new BottomItem(context.getString(textRes)));
        listeners.add(listener);
        return this;
    }

    public void show() {
        new BottomDialog(this).show();
    }
}
