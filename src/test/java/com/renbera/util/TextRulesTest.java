/*
 * Checks the formatting rules of DateUtils and FormatUtil, and LogUtil's file log, motion-event
 * description and key-value builder.
 */
package com.renbera.util;

import static com.renbera.util.DateUtils.*;
import static com.renbera.util.FormatUtil.*;
import static org.junit.Assert.*;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.math.BigDecimal;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class TextRulesTest {

    /**
     * Calendar months count from 0, so month 9 is October and day(13, 17) is 13 October 2015 at
     * 17:11 local time.
     */
    private static Date day(int d, int h) {
        return new GregorianCalendar(2015, 9, d, h, 11).getTime();
    }

    @Test
    public void dateFormats() {
        Date date = day(13, 17);
        assertEquals("2015.10.13 17:11", formatDateTimeDot(date));
        assertEquals("2015-10-13 17:11", formatDateTime(date));
        assertEquals("2015-10-13", formatDate(date));
        assertEquals("2015.10.13", formatDotDate(date));
        assertEquals("10.13", formatShortDotDate(date));
        assertEquals("10-13", formatShortDate(date));
        assertEquals("", formatDate(null));
    }

    @Test
    public void moneyAndIntegers() {
        // Two decimals with grouping: .891 becomes .89 and 0.125 becomes 0.12, so the dropped
        // digit is not rounded half up; null gives "0.00".
        assertEquals("1,234,567.89", formatMoney(new BigDecimal("1234567.891")));
        assertEquals("0.12", formatMoney(new BigDecimal("0.125")));
        assertEquals("0.00", formatMoney(null));
        assertEquals("1,234,567", formatInteger(1234567));
        assertEquals("0", formatInteger(0));
        // Negative values print as "0" rather than with a sign, in both integer formatters.
        assertEquals("0", formatInteger(-5));
        assertEquals("12,345,678,901", formatLongInteger(12345678901L));
        assertEquals("0", formatLongInteger(-1L));
    }

    @Test
    public void compactDateWeekendAndWeekday() {
        // The date as a yyyyMMdd number, so 13 October 2015 gives 20151013.
        assertEquals(20151013L, toCompactDate(day(13, 23).getTime()));
        // 16 October 2015 is a Friday, so 23:00 is not weekend while Saturday from 00:00 and
        // Sunday are; the 13th is a Tuesday (星期二) and the 18th a Sunday (星期日).
        assertFalse(isWeekend(day(16, 23).getTime()));
        assertTrue(isWeekend(day(17, 0).getTime()));
        assertTrue(isWeekend(day(18, 12).getTime()));
        assertEquals("星期二", getWeekdayName(day(13, 0)));
        assertEquals("星期日", getWeekdayName(day(18, 0)));
    }

    @Test
    public void writeLogAppendsLinesToPrivateFile() throws Exception {
        // writeLog adds a newline unless the text ends with one, and skips null, which is why only
        // two lines appear.
        LogUtil.writeLog("first");
        LogUtil.writeLog(null);
        LogUtil.writeLog("second\n");
        try (InputStream in = RuntimeEnvironment.getApplication().openFileInput("log")) {
            // The \A delimiter makes one token of the whole stream, so the full file is compared
            // at once.
            assertEquals("first\nsecond\n", new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
    }

    @Test
    public void motionEventsAndLogBuilder() {
        // The last action is POINTER_DOWN with pointer index 1 in the index bits; it is described
        // as "other", and obtain makes events with one pointer, hence "pointers 1".
        int[] actions = {0, 1, 2, 3, 4, MotionEvent.ACTION_POINTER_DOWN | 0x100};
        String[] names = {"down", "up", "move", "cancel", "outside", "other"};
        for (int i = 0; i < actions.length; i++) {
            assertEquals(names[i] + " pointers 1", LogUtil.describeMotionEvent(MotionEvent.obtain(0, 0, actions[i], 1, 1, 0)));
        }
        assertEquals("null", LogUtil.describeMotionEvent(null));
        // Each pair is written as key-value followed by " | ", the last one included.
        assertEquals("a-x | b-1 | c-true | ", new LogUtil.LogBuilder().append("a", "x").append("b", 1).append("c", true).toString());
    }
}
