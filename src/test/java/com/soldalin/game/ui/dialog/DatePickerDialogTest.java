/*
 * Drives the date dialog through its pickers as a user would. It checks that the day wheel's range
 * follows the chosen month and leap year, and that confirming returns the chosen date as epoch
 * milliseconds.
 */
package com.soldalin.game.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.NumberPicker;

import com.soldalin.mlzb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class DatePickerDialogTest {

    @Test
    public void dayListFollowsMonthAndLeapYear() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        long[] picked = new long[1];
        DatePickerDialog dialog = DatePickerParams.create(activity)
                .setTime(day(2024, Calendar.JANUARY, 31))
                .setOnDatePicked(time -> picked[0] = time)
                .build();
        dialog.show();
        NumberPicker year = dialog.findViewById(R.id.npYear);
        NumberPicker month = dialog.findViewById(R.id.npMonth);
        NumberPicker days = dialog.findViewById(R.id.npDay);
        // The pickers are zero-based, so max value plus one is the number of days: 31 for January.
        assertEquals(31, days.getMaxValue() + 1);

        // Month index 1 is February; in 2024 the selected 31st is clamped to the 29th.
        select(dialog, month, 1);
        assertEquals("February of the leap year 2024", 29, days.getMaxValue() + 1);
        assertEquals("the 31st becomes the last day", 29, days.getValue() + 1);

        // One year later, 2023 is not a leap year, so February drops to 28 days and the selected
        // day moves to the 28th.
        select(dialog, year, year.getValue() + 1);
        assertEquals("February of 2023", 28, days.getMaxValue() + 1);

        dialog.findViewById(R.id.tvSure).performClick();
        assertEquals(day(2023, Calendar.FEBRUARY, 28), picked[0]);
        assertFalse(dialog.isShowing());
    }

    /** what a turn of the wheel does */
    private static void select(DatePickerDialog dialog, NumberPicker picker, int value) {
        // The old value is read before setValue so the listener gets the real old-to-new change,
        // the same pair a wheel turn reports.
        int old = picker.getValue();
        picker.setValue(value);
        dialog.onValueChange(picker, old, value);
    }

    private static long day(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes every field first, so the result is local midnight and can equal the
        // dialog's output exactly.
        calendar.clear();
        calendar.set(year, month, day);
        return calendar.getTimeInMillis();
    }
}
