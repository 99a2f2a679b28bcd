package com.soldalin.game.util;

import java.util.Calendar;

/**
 * Star sign and age from a birthday in milliseconds.
 */
public class BirthUtil {

    private static final String[] SIGNS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
            "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
    /** the day of each month (January first) on which the next sign begins */
    private static final int[] SIGN_START_DAYS = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    public static String getBirthTag(long birthMillis) {
        Calendar birth = Calendar.getInstance();
        birth.setTimeInMillis(birthMillis);
        int month = birth.get(Calendar.MONTH);
        return birth.get(Calendar.DAY_OF_MONTH) < SIGN_START_DAYS[month] ? SIGNS[month] : SIGNS[month + 1];
    }

    /** Whole years up to today; the year of birth counts once the birthday has passed. */
    public static int getAge(long birthMillis) {
        Calendar birth = Calendar.getInstance();
        birth.setTimeInMillis(birthMillis);
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) * 100 + now.get(Calendar.DAY_OF_MONTH)
                < birth.get(Calendar.MONTH) * 100 + birth.get(Calendar.DAY_OF_MONTH)) age--;
        return Math.max(age, 0);
    }
}
