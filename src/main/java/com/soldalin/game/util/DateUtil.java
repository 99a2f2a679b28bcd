/*
 * Formats a Unix timestamp, given in seconds or milliseconds, as a date string in the device's
 * default locale and time zone.
 */
package com.soldalin.game.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    public static String formatDate(long time) {
        return formatWithPattern(time, "yyyy-MM-dd");
    }

    private static String formatWithPattern(long timestamp, String pattern) {
        // 秒级时间戳转换为毫秒
        if (timestamp < 10000000000L) {
            timestamp *= 1000;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
            return format.format(new Date(timestamp));
        } catch (Exception e) {
            return "" + timestamp;
        }
    }
}
