package com.soldalin.game.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DateUtilTest {

    @Test
    public void secondsAndMillisecondsGiveTheSameDay() {
        // The birthday the server sends is in seconds; the date picker works in milliseconds.
        assertEquals(DateUtil.formatDate(1700000000000L), DateUtil.formatDate(1700000000L));
        assertEquals(10, DateUtil.formatDate(1700000000L).length());
    }
}
