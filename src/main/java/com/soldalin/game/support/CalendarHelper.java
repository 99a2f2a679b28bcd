/*
 * Holds the year, month, day and hour of a given instant and builds the label lists a date picker
 * needs: years counting down from the current year, the twelve months, and the days of a chosen
 * month. The constructor reads these fields from a Calendar in the default time zone, using now
 * when given 0. month is kept 1-based and turned back into Calendar's 0-based month wherever a
 * Calendar is set. Labels are two-digit numbers followed by a unit suffix.
 */
package com.soldalin.game.support;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * 日期选择工具
 */
public class CalendarHelper {

    /**
     * currentYear is the year at construction time, not the year of initTime; getYearList counts
     * back from it.
     */
    public int currentYear;
    public int year;
    public int month;
    public int day;
    public int hour;
    private String[] weekdayNames = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    /**
     * Only exactly 0 means now; any other value, including a negative one, is used as given.
     */
    public CalendarHelper(long initTime) {
        if(initTime == 0){
            initTime = System.currentTimeMillis();
        }
        initFromMillis(initTime);
    }

    /**
     * Both ends are included: (1, 3, "月") gives 01月, 02月, 03月; values above 99 keep all their
     * digits, so years print in full.
     */
    private List<String> buildNumberList(int from, int to, String suffix) {
        List<String> list = new ArrayList<>();
        for (int i = from; i < to + 1; i++) {
            list.add(String.format("%02d", i) + suffix);
        }
        return list;
    }

    private int getMaxDay(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        // Setting the day to 1 keeps today's day from rolling the date into another month, e.g.
        // day 31 with month 2 would otherwise land in March. Month 4 returns 30.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.MONTH, month - 1); //Calendar 里的 月 从 0 计算
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private void initFromMillis(long initTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.setTimeInMillis(initTime);

        currentYear = Calendar.getInstance().get(Calendar.YEAR);
        year = calendar.get(Calendar.YEAR);
        // Calendar months are 0-based, so adding 1 stores January as 1.
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        String dateText = String.format("%s月%s日\t\t%s", formatTwoDigits(month), formatTwoDigits(day), getWeekday(year, month, day));
        int hourIndex = calendar.get(Calendar.AM_PM) ;
    }

    public List<String> getYearList() {
        // Covers 101 years, currentYear−100 through currentYear, reversed so the current year is
        // first in the list.
        List<String> list = buildNumberList(currentYear - 100, currentYear, "年");
        Collections.reverse(list);
        return list;
    }

    public List<String> getMonthList() {
        return buildNumberList(1, 12, "月");
    }

    public List<String> getDayList(int year, int month) {
        // The day count follows the given month, e.g. month 4 gives 01日 through 30日.
        return buildNumberList(1, getMaxDay(year, month), "日");
    }


    public String formatTwoDigits(int value) {
        //不足两位补零
        return String.format("%02d", value);
    }

    /**
     * 根据日期计算 星期
     */
    public String getWeekday(int year, int month, int day) {

        // The Calendar starts at now, so only year, month and day are replaced; the weekday
        // depends on those three alone.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, day);

        // weekdayNames starts at Sunday, so each DAY_OF_WEEK constant maps to its own index; null
        // is returned only if no case matches.
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.MONDAY:
                return weekdayNames[1];
            case Calendar.TUESDAY:
                return weekdayNames[2];
            case Calendar.WEDNESDAY:
                return weekdayNames[3];
            case Calendar.THURSDAY:
                return weekdayNames[4];
            case Calendar.FRIDAY:
                return weekdayNames[5];
            case Calendar.SATURDAY:
                return weekdayNames[6];
            case Calendar.SUNDAY:
                return weekdayNames[0];
        }
        return null;
    }

}
