/*
 * Date picker in a bottom dialog. Three NumberPickers show CalendarHelper's string lists, seeded
 * from the params' time, and the wheel indexes are turned back into year, month and day. Year and
 * month changes rebuild the day wheel. The sure button sends the chosen day to the params'
 * listener and closes; cancel only closes.
 */
package com.soldalin.game.ui.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.soldalin.game.support.CalendarHelper;
import com.soldalin.mlzb.R;

import java.util.Calendar;
import java.util.List;

/**
 * Year / month / day wheels over CalendarHelper's lists; the day wheel follows the year and month.
 */
public class DatePickerDialog extends BaseBottomDialog implements NumberPicker.OnValueChangeListener {

    private final DatePickerParams params;
    private final CalendarHelper calendar;
    private NumberPicker yearPicker;
    private NumberPicker monthPicker;
    private NumberPicker dayPicker;

    protected DatePickerDialog(DatePickerParams params) {
        super(params.context);
        this.params = params;
        calendar = new CalendarHelper(params.time);
    }

    @Override
    public View createContentView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_date_picker, null);
        setText(view.findViewById(R.id.tvTitle), params.titleRes);
        TextView tvCancel = view.findViewById(R.id.tvCancel);
        setText(tvCancel, params.cancelTextRes);
        tvCancel.setOnClickListener(v -> dismiss());
        TextView tvSure = view.findViewById(R.id.tvSure);
        setText(tvSure, params.sureTextRes);
        tvSure.setOnClickListener(this::onSureClicked);

        yearPicker = view.findViewById(R.id.npYear);
        monthPicker = view.findViewById(R.id.npMonth);
        dayPicker = view.findViewById(R.id.npDay);
        // The year list runs newest first, so index 0 is the current year.
        setValues(yearPicker, calendar.getYearList(), calendar.currentYear - calendar.year);
        // Wheel indexes are zero-based, so month 1 sits at index 0 and day d sits at index d-1.
        setValues(monthPicker, calendar.getMonthList(), calendar.month - 1);
        setValues(dayPicker, calendar.getDayList(year(), month()), calendar.day - 1);
        yearPicker.setOnValueChangedListener(this);
        monthPicker.setOnValueChangedListener(this);
        return view;
    }

    /** A new year or month sets the days; the picked day stays unless the month is shorter. */
    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Fires only for the year and month wheels. The current index is kept and clamped: day 31
        // (index 30) moved to a 30-day month gets a 30-entry list, so the index clamps to 29,
        // which is the 30th.
        setValues(dayPicker, calendar.getDayList(year(), month()), dayPicker.getValue());
    }

    private void onSureClicked(View view) {
        if (params.listener != null) {
            Calendar picked = Calendar.getInstance();
            // Clearing zeroes the hour, minute, second and millisecond, so the result is the start
            // of the day. Calendar months start at 0, hence month() - 1.
            picked.clear();
            picked.set(year(), month() - 1, dayPicker.getValue() + 1);
            params.listener.onDatePicked(picked.getTimeInMillis());
        }
        dismiss();
    }

    private int year() {
        // Inverse of the seeding step: index i means i years before the current year.
        return calendar.currentYear - yearPicker.getValue();
    }

    private int month() {
        return monthPicker.getValue() + 1;
    }

    private static void setValues(NumberPicker picker, List<String> values, int index) {
        // The labels are dropped before the range changes because NumberPicker refuses a range
        // longer than its displayed values, as when a 28-day list grows to 31.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(values.size() - 1);
        picker.setDisplayedValues(values.toArray(new String[0]));
        picker.setValue(Math.max(0, Math.min(index, values.size() - 1)));
    }

    private static void setText(TextView view, int textRes) {
        // 0 means unset and leaves the layout's own text.
        if (textRes != 0) view.setText(textRes);
    }
}
