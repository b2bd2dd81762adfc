/*
 * Formats, parses and compares java.util.Date values using shared SimpleDateFormat patterns and
 * Calendar instances in the default time zone and locale. Most formatting and parsing methods wrap
 * one shared pattern. On an exception they print the stack trace and return an empty string or
 * null instead of throwing. Comparison methods load each Date into a fresh Calendar and compare
 * year, month or day-of-year fields. The list builders step a Calendar one month or one day at a
 * time to produce yyyy-MM or yyyy-MM-dd strings. getYear and the search-range methods share a
 * 1900-based year offset.
 */
package com.cn.quanerel.account.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DateUtil {
    /**
     * Each pattern object is static state shared by every caller of the methods that use it; the
     * 年, 月 and 日 literals appear unchanged in the formatted text.
     */
    public static SimpleDateFormat sfAll = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
    public static SimpleDateFormat sfOnlyYear = new SimpleDateFormat("yyyy年");
    public static SimpleDateFormat sfMonth = new SimpleDateFormat("MM月dd日");
    public static SimpleDateFormat sfYearMonth = new SimpleDateFormat("yyyy年MM月");
    public static SimpleDateFormat sfYearMonthDate = new SimpleDateFormat("yyyy年MM月dd日");
    public static SimpleDateFormat sfDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static SimpleDateFormat sfSimpleYearMonth = new SimpleDateFormat("yyyy-MM");
    public static SimpleDateFormat sfSimpleYearMonthDate = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Milliseconds in a 24-hour day: 24 × 3600 × 1000 = 86,400,000, used as the divisor in
     * getDayDistance.
     */
    public static final long ONE_DAY = 24L * 3600L * 1000L;

    /**
     * @param a
     * @param b
     * @return a < b,时间比较
     */
    public static boolean compareDay(Date a, Date b) {
        // One Calendar is reused for both dates because each field is read before the next setTime
        // call replaces the time.
        Calendar ca = Calendar.getInstance();
        ca.setTime(a);
        int aY = ca.get(Calendar.YEAR);
        int aM = ca.get(Calendar.DAY_OF_YEAR);
        ca.setTime(b);
        int bY = ca.get(Calendar.YEAR);
        int bM = ca.get(Calendar.DAY_OF_YEAR);
        // Year decides first and day of year only breaks a tie, so two times on the same calendar
        // day return false; 2023-12-31 against 2024-01-01 returns true from the year check alone.
        if (aY < bY) {
            return true;
        } else if (aY == bY) {
            if (aM < bM) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * @param d
     * @return 包含年月日时分秒
     */
    public static String getDateTime(Date d) {
        // Any exception thrown while formatting is printed and turned into an empty string.
        try {
            return sfDateTime.format(d);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getDateWithAllTimeToString(Date d) {
        // Unlike its sibling formatters this method has no try/catch, so any exception from format
        // reaches the caller.
        return sfAll.format(d);
    }

    /**
     * @param d
     * @return 只包含月日
     */
    public static String getDateWithMonthToString(Date d) {
        try {
            return sfMonth.format(d);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * @param d
     * @return 包含年月日
     */
    public static String getDateWithYearMonthDateToString(Date d) {
        try {
            return sfYearMonthDate.format(d);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * @param d
     * @return 只包含年月
     */
    public static String getDateWithYearMonthToString(Date d) {
        try {
            return sfYearMonth.format(d);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * @param start
     * @param end
     * @return 两个时间相差的整天数
     */
    public static int getDayDistance(Date start, Date end) {
        Calendar c_start = Calendar.getInstance();
        c_start.setTime(start);
        Calendar c_end = Calendar.getInstance();
        c_end.setTime(end);
        // Integer division truncates toward zero, so 36 hours apart gives 1 and end 36 hours
        // before start gives -1. The count follows elapsed time rather than calendar dates, so
        // 23:00 to 01:00 the next day gives 0.
        int day = (int) ((c_end.getTimeInMillis() - c_start.getTimeInMillis()) / ONE_DAY);
        return day;
    }

    /**
     * month is zero-based, as in Calendar.MONTH, so getDays(2024, 1) returns 29 for February 2024.
     * The day is set to 1 and the other fields keep the current time's values.
     */
    public static int getDays(int year, int month) {
        Calendar ca = Calendar.getInstance();
        // Setting the day to 1 keeps the requested month from overflowing: if today is the 31st
        // and month is 1, day 31 would otherwise resolve into March.
        ca.set(Calendar.DATE, 1);
        ca.set(Calendar.YEAR, year);
        ca.set(Calendar.MONTH, month);
        return ca.getActualMaximum(Calendar.DATE);
    }

    public static int getMonth(Date date) {
        Calendar ca = Calendar.getInstance();
        ca.setTime(date);
        // Returns the zero-based Calendar.MONTH value, from 0 for January to 11 for December.
        return ca.get(Calendar.MONTH);
    }

    public static String getMonthString(Date d) {
        int str = getMonth(d);
        // Adds one to give 1 to 12 with no leading zero, so any date in March gives "3".
        return String.valueOf(str + 1);
    }

    /**
     * @param pre
     * @return 返回下个月
     */
    public static Date getNextMonth(Date pre) {
        Calendar ca = Calendar.getInstance();
        ca.setTime(pre);
        // Calendar.add clamps the day to the target month's length, so January 31 becomes February
        // 28 or 29.
        ca.add(Calendar.MONTH, 1);
        return ca.getTime();
    }

    /**
     * @param pre
     * @return 返回上个月
     */
    public static Date getPreMonth(Date pre) {
        Calendar ca = Calendar.getInstance();
        ca.setTime(pre);
        // Clamping applies here too, so March 31 becomes February 28 or 29.
        ca.add(Calendar.MONTH, -1);
        return ca.getTime();
    }

    /**
     * @return 获取要查询的起始时间
     */
    public static Date getSearchFromDate(int year, int month_index, int day) {
        Calendar ca = Calendar.getInstance();
        // year is an offset from 1900, matching getYear, and month_index is zero-based: year 124,
        // month_index 0 and day 5 give 2024-01-05 00:00:00.
        ca.set(1900 + year, month_index, day, 0, 0, 0);
        // The six-argument set leaves milliseconds as they were, so they are cleared here to start
        // exactly at midnight.
        ca.set(Calendar.MILLISECOND, 0);
        return ca.getTime();
    }

    /**
     * @return 获取要查询的结束时间
     */
    public static Date getSearchToDate(int year, int month_index, int day) {
        Calendar ca = Calendar.getInstance();
        // Uses the same 1900-based year and zero-based month as getSearchFromDate, with the time
        // at 23:59:59 of that day.
        ca.set(1900 + year, month_index, day, 23, 59, 59);
        return ca.getTime();
    }

    /**
     * @param d
     * @return 获取某个月所有天数的格式化字符串
     */
    public static List<String> getSimpleDays(Date d) {
        List<String> s = new ArrayList<String>();
        Calendar ca = Calendar.getInstance();
        ca.setTime(d);
        int year = ca.get(Calendar.YEAR);
        int month = ca.get(Calendar.MONTH) + 1;
        // The count comes from the month that contains d, so any date in February 2024 yields 29
        // entries.
        int days = ca.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 1; i <= days; i++) {
            String str = null;
            // The four branches cover each pairing of a one- or two-digit month and day, padding
            // each to two digits: month 3 and day 7 give "2024-03-07".
            if (month < 10 && i < 10) {
                str = year + "-0" + month + "-0" + i;
            }
            if (month < 10 && i >= 10) {
                str = year + "-0" + month + "-" + i;
            }
            if (month >= 10 && i < 10) {
                str = year + "-" + month + "-0" + i;
            }
            if (month >= 10 && i >= 10) {
                str = year + "-" + month + "-" + i;
            }
            s.add(str);
        }
        return s;
    }

    /**
     * @param start
     * @param end
     * @return 获取从start到end的包含start月份和end月份的所有月份
     */
    public static List<String> getSimpleMonths(String start, String end) {
        List<String> months = new ArrayList<String>();
        try {
            DateFormat sf = new SimpleDateFormat("yyyy-MM");
            Calendar ca_start = Calendar.getInstance();
            Calendar ca_end = Calendar.getInstance();
            ca_start.setTime(sf.parse(start));
            // Start is set to day 1 and end to day 2, so the before() loop includes the end month.
            // For "2024-11" to "2025-01" it emits 2024-11, 2024-12 and 2025-01, then stops at
            // 2025-02-01.
            ca_start.set(ca_start.get(Calendar.YEAR), ca_start.get(Calendar.MONTH), 1);
            ca_end.setTime(sf.parse(end));
            ca_end.set(ca_end.get(Calendar.YEAR), ca_end.get(Calendar.MONTH), 2);
            // When start is later than end, the loop never runs and the list is empty.
            while (ca_start.before(ca_end)) {
                months.add(sf.format(ca_start.getTime()));
                ca_start.add(Calendar.MONTH, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return months;
    }

    /**
     * @param d
     * @return 只包含年月日
     */
    public static String getSimpleYearMonthDateTime(Date d) {
        try {
            return sfSimpleYearMonthDate.format(d);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * @param d
     * @return 只包含到年月
     */
    public static String getSimpleYearMonthTime(Date d) {
        try {
            return sfSimpleYearMonth.format(d);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * @param date
     * @return 获取日期是星期几
     */
    public static String getWeek(Date date) {
        String str = "";
        Calendar ca = Calendar.getInstance();
        ca.setTime(date);
        // Maps each Calendar.DAY_OF_WEEK constant to a Chinese short weekday label; the initial
        // empty string is returned only if no case matches.
        switch (ca.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.MONDAY:
                str = "周一";
                break;
            case Calendar.TUESDAY:
                str = "周二";
                break;
            case Calendar.WEDNESDAY:
                str = "周三";
                break;
            case Calendar.THURSDAY:
                str = "周四";
                break;
            case Calendar.FRIDAY:
                str = "周五";
                break;
            case Calendar.SATURDAY:
                str = "周六";
                break;
            case Calendar.SUNDAY:
                str = "周日";
                break;
        }
        return str;
    }

    /**
     * @param date
     * @return 获取日期的年份，减去1900的int类型
     */
    public static int getYear(Date date) {
        Calendar ca = Calendar.getInstance();
        ca.setTime(date);
        // Subtracting 1900 gives the offset that getSearchFromDate and getSearchToDate add back,
        // so 2024 gives 124.
        return ca.get(Calendar.YEAR) - 1900;
    }

    /**
     * @param d
     * @return 只包含年
     */
    public static String getYearString(Date d) {
        return sfOnlyYear.format(d);
    }

    /**
     * 只比较年份和一年中的第几天，忽略时分秒；任一为空返回false
     *
     * @param d1
     * @param d2
     * @return
     */
    public static boolean isSameDay(Date d1, Date d2) {
        if (d1 == null || d2 == null) {
            return false;
        }
        Calendar ca1 = Calendar.getInstance();
        ca1.setTime(d1);
        int year1 = ca1.get(Calendar.YEAR);
        int day1 = ca1.get(Calendar.DAY_OF_YEAR);

        Calendar ca2 = Calendar.getInstance();
        ca2.setTime(d2);
        int year2 = ca2.get(Calendar.YEAR);
        int day2 = ca2.get(Calendar.DAY_OF_YEAR);

        if (year1 == year2 && day1 == day2) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 不判断月份内天数
     *
     * @param d1
     * @param d2
     * @return
     */
    public static boolean isSameMonth(Date d1, Date d2) {
        Calendar ca1 = Calendar.getInstance();
        ca1.setTime(d1);
        int year1 = ca1.get(Calendar.YEAR);
        int month1 = ca1.get(Calendar.MONTH);

        Calendar ca2 = Calendar.getInstance();
        ca2.setTime(d2);
        int year2 = ca2.get(Calendar.YEAR);
        int month2 = ca2.get(Calendar.MONTH);

        // Both the year and the month must match, so March 2023 and March 2024 are different
        // months.
        if (year1 == year2 && month1 == month2) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @param d1
     * @return 是否是今年
     */
    public static boolean isThisYear(Date d1) {
        Calendar ca1 = Calendar.getInstance();
        ca1.setTime(d1);
        int year1 = ca1.get(Calendar.YEAR);

        Calendar ca2 = Calendar.getInstance();
        // The reference is the current system time, read when the method is called.
        ca2.setTime(new Date());
        int year2 = ca2.get(Calendar.YEAR);

        if (year1 == year2) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 是否是今天（本地时区）
     *
     * @param date
     * @return
     */
    public static boolean isToday(Date date) {
        Calendar calendar = Calendar.getInstance();
        long timestamp = System.currentTimeMillis();
        calendar.setTime(new Date(timestamp));

        Calendar targetCalendar = Calendar.getInstance();
        targetCalendar.setTime(date);

        // The year is checked before the day of year, so the same day number in another year does
        // not count as today.
        if (calendar.get(Calendar.YEAR) == targetCalendar.get(Calendar.YEAR)) {
            int interval = targetCalendar.get(Calendar.DAY_OF_YEAR) - calendar.get(Calendar.DAY_OF_YEAR);
            if (0 == interval) {
                return true;
            }
        }

        return false;
    }

    public static boolean isYesterday(Date date) {
        Calendar calendar = Calendar.getInstance();
        long timestamp = System.currentTimeMillis();
        calendar.setTime(new Date(timestamp));
        // 先回退一天，跨年时也能正确比较
        calendar.add(Calendar.DAY_OF_YEAR, -1);

        Calendar targetCalendar = Calendar.getInstance();
        targetCalendar.setTime(date);

        // For example, when run on 2024-01-01 only dates on 2023-12-31 return true.
        if (calendar.get(Calendar.YEAR) == targetCalendar.get(Calendar.YEAR)) {
            int interval = targetCalendar.get(Calendar.DAY_OF_YEAR) - calendar.get(Calendar.DAY_OF_YEAR);
            if (0 == interval) {
                return true;
            }
        }

        return false;
    }

    /**
     * @param d
     * @return 包含年月日时分秒
     */
    public static Date getDateTime(String d) {
        try {
            // Text that does not match yyyy-MM-dd HH:mm:ss is printed as an error and gives null,
            // so callers must check the result.
            return sfDateTime.parse(d);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * @param d
     * @return 只包含年月日
     */
    public static Date getSimpleYearMonthDateTime(String d) {
        try {
            // Returns midnight of the parsed day, or null when the text does not match yyyy-MM-dd.
            return sfSimpleYearMonthDate.parse(d);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * @param d
     * @return 只包含到月份
     */
    public static Date getSimpleYearMonthTime(String d) {
        try {
            // Returns the first instant of the parsed month, or null when the text does not match
            // yyyy-MM.
            return sfSimpleYearMonth.parse(d);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static int getDays(Date d1) {
        Calendar ca = Calendar.getInstance();
        ca.setTime(d1);
        // Length of d1's month, for example 30 for any date in April.
        return ca.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public static List<String> getSimpleDays(String start, String end) {
        DateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        Date d_start = null;
        Date d_end = null;
        try {
            d_start = sf.parse(start);
            d_end = sf.parse(end);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<String> days = new ArrayList<String>();
        // The start day is added before the loop, so it always appears; when end is on or before
        // start, it is the only entry.
        days.add(sf.format(d_start));
        Calendar ca_start = Calendar.getInstance();
        ca_start.setTime(d_start);
        Calendar ca_end = Calendar.getInstance();
        ca_end.setTime(d_end);
        // Each pass advances one day and appends it, stopping once the current day is no longer
        // before end. For example, 2024-02-27 to 2024-03-01 gives 02-27, 02-28, 02-29 and 03-01.
        while (d_end.after(ca_start.getTime())) {
            ca_start.add(Calendar.DAY_OF_MONTH, 1);
            days.add(sf.format(ca_start.getTime()));
        }
        return days;
    }
}
