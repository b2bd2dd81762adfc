/*
 * Checks SZDateUtil's month bounds, month lengths, next-month step and day comparison on dates
 * built from fixed fields in the default time zone.
 */
package com.cn.quanerel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.Date;

/** The month and day ranges that the statistics requests are built from. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SZDateUtilTest {

    private static Date date(int year, int month, int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        // clear() zeroes milliseconds and every other field, and seconds are set to 30, so a
        // result showing :00 or :59 proves the method reset them.
        c.clear();
        c.set(year, month, day, hour, minute, 30);
        return c.getTime();
    }

    @Test
    public void monthRangeRunsFromTheFirstToTheLastSecondOfTheMonth() {
        Date inFebruary = date(2024, Calendar.FEBRUARY, 17, 13, 45);
        assertEquals("2024-02-01 00:00:00", SZDateUtil.sfAllTime.format(SZDateUtil.getMonthDayBegin(inFebruary)));
        assertEquals("2024-02-29 23:59:59", SZDateUtil.sfAllTime.format(SZDateUtil.getMonthDayEnd(inFebruary)));
        // Months are Calendar's 0-based constants. 2024 is a leap year, so February has 29 days;
        // 2023 has 28.
        assertEquals(29, SZDateUtil.getDays(2024, Calendar.FEBRUARY));
        assertEquals(28, SZDateUtil.getDays(2023, Calendar.FEBRUARY));
    }

    @Test
    public void nextMonthFromTheThirtyFirstClampsToTheMonthsLastDay() {
        // January 31 plus one month has no February 31, so the date falls back to February 28,
        // 2023.
        Date next = SZDateUtil.getNextMonth(date(2023, Calendar.JANUARY, 31, 8, 0));
        assertEquals("2023-02-28", SZDateUtil.sfSimpleYearMonthDate.format(next));
    }

    @Test
    public void compareDayLooksAtCalendarDaysAcrossYears() {
        // Returns true only when the second date falls on a later calendar day. An hour across New
        // Year counts, twelve hours within one day does not, and an earlier date does not.
        assertTrue(SZDateUtil.compareDay(date(2023, Calendar.DECEMBER, 31, 23, 0), date(2024, Calendar.JANUARY, 1, 0, 0)));
        assertFalse(SZDateUtil.compareDay(date(2024, Calendar.MARCH, 3, 8, 0), date(2024, Calendar.MARCH, 3, 20, 0)));
        assertFalse(SZDateUtil.compareDay(date(2024, Calendar.JANUARY, 2, 0, 0), date(2023, Calendar.DECEMBER, 30, 0, 0)));
    }
}
