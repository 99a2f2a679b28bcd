/*
 * Fluent settings for DatePickerDialog: each setter stores one value and returns the same object,
 * and build creates a new dialog that reads these package-private fields directly.
 */
package com.soldalin.game.ui.dialog;

import android.content.Context;

/**
 * What the date picker (DatePickerDialog) shows and whom it tells the picked date.
 */
public class DatePickerParams {

    Context context;
    /**
     * Text resources left at 0 keep the layout's texts, because the dialog skips setText for 0.
     */
    int cancelTextRes;
    int sureTextRes;
    int titleRes;
    /** milliseconds; 0 opens on today */
    long time;
    /**
     * May stay null; the sure button then only closes the dialog.
     */
    OnDatePickedListener listener;

    public static DatePickerParams create(Context context) {
        DatePickerParams params = new DatePickerParams();
        params.context = context;
        return params;
    }

    public DatePickerParams setCancelText(int cancelTextRes) {
        this.cancelTextRes = cancelTextRes;
        return this;
    }

    public DatePickerParams setSureText(int sureTextRes) {
        this.sureTextRes = sureTextRes;
        return this;
    }

    public DatePickerParams setTitle(int titleRes) {
        this.titleRes = titleRes;
        return this;
    }

    public DatePickerParams setTime(long time) {
        this.time = time;
        return this;
    }

    public DatePickerParams setOnDatePicked(OnDatePickedListener listener) {
        this.listener = listener;
        return this;
    }

    public DatePickerDialog build() {
        return new DatePickerDialog(this);
    }

    public interface OnDatePickedListener {
        /** the picked day at 00:00 local time, in milliseconds */
        void onDatePicked(long time);
    }
}
