/*
 * Static helpers that turn Date values into calendar-day boundaries, day and month offsets,
 * comparisons and display strings, with most calendar work done through Calendar.getInstance() in
 * the default time zone. Day checks such as isSameDay, isToday, isTomorrow and isYesterday reduce
 * both dates to year plus DAY_OF_YEAR, and the relative checks shift one side by a day first and
 * then reuse isSameDay. Range helpers find a target day and then pass it through getOneDateBegin
 * or getOneDateEnd to pin the clock to 00:00:00 or 23:59:59. Formatting goes through the shared
 * SimpleDateFormat fields, and getNearByTimeShow combines the day checks with getDistanceBeforeNow
 * to build labels.
 */
package com.cn.quanerel.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SZDateUtil {
    /**
     * Millisecond lengths used for offset arithmetic; because they are long, a product like days *
     * ONE_DAY is computed in long, so an int day count is widened before multiplying.
     */
    public static final long ONE_MINUTE = 60000L;
    public static final long ONE_HOUR = 3600000L;
    public static final long ONE_DAY = 86400000L;
    /**
     * Shared static formatter instances, one per output pattern, used by the formatting methods
     * below and, for sfSimpleYearMonthDate, also for parsing; they follow the default locale and
     * time zone.
     */
    public static SimpleDateFormat sfAllShow = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");

    public static SimpleDateFormat sfYearMonthDateShow = new SimpleDateFormat("yyyy年MM月dd日");
    public static SimpleDateFormat sfYearMonthShow = new SimpleDateFormat("yyyy年MM月");
    public static SimpleDateFormat sfAllTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static SimpleDateFormat sfSimpleYearMonthDate = new SimpleDateFormat("yyyy-MM-dd");
    public static SimpleDateFormat sfMonthDateHourMinuteShow = new SimpleDateFormat("MM月dd日 HH:mm");
    public static SimpleDateFormat sfMonthDateShow = new SimpleDateFormat("MM月dd日");
    public static SimpleDateFormat sfSimpleShow = new SimpleDateFormat("HH:mm");

    /**
     * 指定日期是否在目标日期前面（按天比较）
     *
     * @param targetDate 目标日期
     * @return 指定日期是否在目标日期前面
     */
    public static boolean compareDay(Date date, Date targetDate) {
        // Compares by calendar day only: the year decides first, and within the same year the
        // DAY_OF_YEAR, so the clock time is ignored. Two times on the same day return false, while
        // 31 December of one year against 1 January of the next returns true through the year test
        // even though 365 > 1.
        Calendar calendar_1 = Calendar.getInstance();
        calendar_1.setTime(date);
        int year_1 = calendar_1.get(Calendar.YEAR);
        int day_1 = calendar_1.get(Calendar.DAY_OF_YEAR);


        Calendar calendar_2 = Calendar.getInstance();
        calendar_2.setTime(targetDate);
        int year_2 = calendar_2.get(Calendar.YEAR);
        int day_2 = calendar_2.get(Calendar.DAY_OF_YEAR);

        return year_1 < year_2 || (year_1 == year_2 && day_1 < day_2);
    }

    /**
     * 日期加天数
     */
    public static Date getAfterDate(Date date, int days) {
        // Shifts by exact multiples of 24 hours in milliseconds rather than by calendar days, so
        // across a daylight-saving change the clock time can move by an hour; a negative days
        // value goes backwards.
        Date beforeDate = new Date(date.getTime() + days * ONE_DAY);
        return beforeDate;
    }

    /**
     * 获取days天前的日期
     *
     * @return 获取days天前的日期
     */
    public static Date getBeforeDate(int days) {
        // Same 24-hour arithmetic as getAfterDate but measured back from the current moment,
        // keeping the current clock time; days = 1 gives exactly 24 hours ago.
        Date beforeDate = new Date(System.currentTimeMillis() - days * ONE_DAY);
        return beforeDate;
    }

    /**
     * 获取days天前的日期的全天开始
     *
     * @return 获取days天前的日期的全天开始
     */
    public static Date getBeforeDateBegin(int days) {
        // Clamps that moment to 00:00:00 of its day through getOneDateBegin, so days = 0 yields
        // the start of today.
        return getOneDateBegin(getBeforeDate(days));
    }

    /**
     * 获取当前日期所在基本周的周一
     *
     * @return 获取当前日期所在基本周的周一
     */
    @Deprecated
    public static Date getBeginDayOfWeek() {
        Calendar calendar = Calendar.getInstance();
        // Calendar numbers SUNDAY as 1 and MONDAY as 2, so adding 2 - index lands on Monday;
        // Sunday is moved to 8 so it counts as the last day of a Monday-first week. Wednesday (4)
        // adds -2, and Sunday (8) adds -6 back to the previous Monday.
        int index = calendar.get(Calendar.DAY_OF_WEEK);
        if (index == Calendar.SUNDAY)
            index += 7;
        calendar.add(Calendar.DATE, 2 - index);
        return getOneDateBegin(calendar.getTime());
    }

    /**
     * 返回一个date的日历
     */
    public static Calendar getCalendar(Date date) {
        // Returns a fresh Calendar per call, so callers can change its fields without affecting
        // other calls.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    /**
     * 日期转字符串
     */
    public static String getDataDateAll(Date date) {
        return sfAllTime.format(date);
    }

    /**
     * 返回两个时间间相差的整天数，按毫秒差计算
     */
    public static int getDayDistance(Date startDate, Date endDate) {
        Calendar c1 = Calendar.getInstance();
        c1.setTime(startDate);
        Calendar c2 = Calendar.getInstance();
        c2.setTime(endDate);
        // The millisecond difference is divided by ONE_DAY with integer division, which truncates
        // toward zero: 1.9 days gives 1 and -1.5 days gives -1. Calendar days are not counted, so
        // 23:00 to 01:00 the next day gives 0.
        int difference = (int) ((c2.getTimeInMillis() - c1.getTimeInMillis()) / (ONE_DAY));
        return difference;
    }

    //精准日期间隔
    public static double getDayDistanceAccurate(Date startDate, Date endDate) {
        Calendar c1 = Calendar.getInstance();
        c1.setTime(startDate);
        Calendar c2 = Calendar.getInstance();
        c2.setTime(endDate);

        // Keeps the fractional part of the day count, computed through SZArithUtil's sub and div
        // on the millisecond values; a negative result means endDate is earlier.
        double difference = SZArithUtil.div(SZArithUtil.sub(c2.getTimeInMillis(), c1.getTimeInMillis()), ((double) ONE_DAY));
        return difference;
    }

    public static int getDayDistanceAccurateCeil(Date startDate, Date endDate) {
        // Rounds the fractional day count up, so any part of a day counts as a whole one: 1.2
        // becomes 2, while -0.5 becomes 0 because ceil moves toward positive infinity.
        return (int) Math.ceil(getDayDistanceAccurate(startDate, endDate));
    }

    /**
     * 得到指定年月的天数
     *
     * @param year
     * @param month
     */
    public static int getDays(int year, int month) {
        Calendar c1 = Calendar.getInstance();
        // month is 0-based as in Calendar.MONTH (1 is February). The day is set to 1 before year
        // and month so that a current day such as the 31st cannot roll the date into the following
        // month; getActualMaximum then reads 28 or 29 for February depending on the year.
        c1.set(Calendar.DAY_OF_MONTH, 1);
        c1.set(Calendar.YEAR, year);
        c1.set(Calendar.MONTH, month);
        return c1.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * 获取指定时间距离现在的时间差
     *
     * @param datetime
     */
    public static String getDistanceBeforeNow(long datetime) {
        // A non-positive timestamp gives an empty string, and so does one later than now (checked
        // below), so a label is only built for past moments.
        if (datetime <= 0) {
            return "";
        }
        StringBuffer strbuf = new StringBuffer();
        long distance = System.currentTimeMillis() - datetime;
        if (distance < 0) {
            return "";
        }
        // second is whole elapsed seconds (the integer division truncates before ceil runs), while
        // minute, hour and day are rounded up from float quotients, so 61 seconds count as 2
        // minutes and any part of a day counts as one day.
        long second = (long) Math.ceil(distance / 1000);
        long distanceSixtieth = distance / 60;
        long minute = (long) Math.ceil(distanceSixtieth / 1000f);
        long hour = (long) Math.ceil(distanceSixtieth / 60 / 1000f);
        long day = (long) Math.ceil((distance / 24 / 60 / 60 / 1000f));
        // day exceeds 1 only once more than 24 hours have passed, so older moments return an empty
        // string; the branches below pick the largest unit whose rounded-up count exceeds 1.
        if (day - 1 > 0) {
            return "";
        } else if (hour - 1 > 0) {
            if (hour > 24) {
                return "";
            }
            // Hours and leftover minutes are rebuilt from the rounded-up minute count: 90 minutes
            // 30 seconds gives minute = 91, then hour = 1 and minute = 31, producing 1小时31分钟; a
            // zero remainder prints the hours alone.
            if ((hour = minute / 60) >= 1) {
                minute = minute - hour * 60;
                if (minute == 60) {
                    strbuf.append(hour + 1 + "小时");
                } else {
                    strbuf.append(hour + "小时");
                    if (minute > 0) {
                        strbuf.append(minute + "分钟");
                    }
                }
            } else {
                strbuf.append(minute + "分钟");
            }
        } else if (minute - 1 > 0) {
            // Reached for more than one and at most sixty minutes; a count rounded up to exactly
            // 60 is shown as 1小时.
            if (minute == 60) {
                strbuf.append("1小时");
            } else {
                strbuf.append(minute + "分钟");
            }
        } else if (second - 1 > 0) {
            // Reached for at most one minute but at least two whole seconds; 60 whole seconds show
            // as 1分钟, fewer as N秒.
            if (second == 60) {
                strbuf.append("1分钟");
            } else {
                strbuf.append(second + "秒");
            }
        } else {
            // Under two whole seconds counts as just now.
            strbuf.append("刚刚");
        }
        // Adds the ago suffix to every unit label but not to 刚刚, then wraps the result in
        // parentheses, so 45 seconds becomes (45秒前).
        if (!strbuf.toString().contains("刚刚") && !strbuf.toString().contains(":")) {
            strbuf.append("前");
        }
        return "(" + strbuf.toString() + ")";
    }

    /**
     * 获取当前日期所在基本周的周日
     *
     * @return 获取当前日期所在基本周的周日
     */
    @Deprecated
    public static Date getEndDayOfWeek() {
        Calendar calendar = Calendar.getInstance();
        // Starts from the Monday given by getBeginDayOfWeek, already at 00:00:00, adds 6 days to
        // reach Sunday and sets the clock to 23:59:59.
        calendar.setTime(getBeginDayOfWeek());
        calendar.add(Calendar.DAY_OF_WEEK, 6);
        return getOneDateEnd(calendar.getTime());
    }

    /**
     * 返回一个date的月份（从0开始）
     */
    public static int getMonth(Date date) {
        Calendar currentDate = Calendar.getInstance();
        currentDate.setTime(date);
        // Calendar.MONTH is 0-based, so January returns 0; getShowMonth adds 1 for display.
        return currentDate.get(Calendar.MONTH);
    }

    /**
     * 获取当前日期所在月的月第一天开始
     *
     * @return 获取当前日期所在月的第一天
     */
    public static Date getMonthDayBegin() {
        Calendar calendar = Calendar.getInstance();
        // Moves the current date to day 1 of the current month; getOneDateBegin then zeroes hour,
        // minute and second.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return getOneDateBegin(calendar.getTime());
    }

    public static String getMonthDayDate(Date date) {
        return sfMonthDateShow.format(date);
    }

    /**
     * 获取当前日期所在月的月末
     *
     * @return 获取当前日期所在月的月末
     */
    public static Date getMonthDayEnd() {
        Calendar calendar = Calendar.getInstance();
        // getActualMaximum gives the real length of the current month (28 to 31), so this lands on
        // its last day before the clock is set to 23:59:59.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        return getOneDateEnd(calendar.getTime());
    }

    public static String getMonthDayHourMinuteDate(Date date) {
        return sfMonthDateHourMinuteShow.format(date);
    }

    /**
     * flag为true时附带距现在的时间差
     */
    public static String getNearByTimeShow(long longTime, boolean flag) {
        Date date = new Date(longTime);
        // Checks run in order: yesterday, today, tomorrow, then same year. The relative labels use
        // HH:mm, other dates this year use the month-day-time pattern without a year, and anything
        // else the full pattern with year. flag only affects the three relative branches, and for
        // a time tomorrow getDistanceBeforeNow adds nothing because the moment lies in the future.
        if (isYesterday(date)) {
            return "昨天 " + getTimeSimpleShow(date) + (flag ? getDistanceBeforeNow(longTime) : "");
        } else if (isToday(date)) {
            return "今天 " + getTimeSimpleShow(date) + (flag ? getDistanceBeforeNow(longTime) : "");
        } else if (isTomorrow(date)) {
            return "明天 " + getTimeSimpleShow(date) + (flag ? getDistanceBeforeNow(longTime) : "");
        } else if (isThisYear(date)) {
            return getMonthDayHourMinuteDate(date);
        }
        return getShowDateAll(date);
    }

    /**
     * 返回一个date的下个月日期
     */
    public static Date getNextMonth(Date date) {
        Calendar currentDate = Calendar.getInstance();
        currentDate.setTime(date);
        // Calendar.add keeps the day where possible and clamps it to the target month's length, so
        // 31 January plus one month gives the last day of February; the clock time is kept.
        currentDate.add(Calendar.MONTH, 1);
        return currentDate.getTime();
    }

    /**
     * 获取某天的全天开始
     */
    public static Date getOneDateBegin(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Sets hour, minute and second to 0 while keeping year, month and day; the begin-of-range
        // helpers in this class use it as their last step.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        return calendar.getTime();
    }

    /**
     * 获取某天的全天结束
     */
    public static Date getOneDateEnd(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Counterpart of getOneDateBegin: keeps the day and sets the clock to 23:59:59, used as
        // the closing bound of day, week, month and year ranges.
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        return calendar.getTime();
    }

    /**
     * 返回一个date的上个月日期
     */
    public static Date getPreMonth(Date date) {
        Calendar currentDate = Calendar.getInstance();
        currentDate.setTime(date);
        // Same clamping as getNextMonth, going back: 31 March minus one month gives the last day
        // of February.
        currentDate.add(Calendar.MONTH, -1);
        return currentDate.getTime();
    }

    /**
     * 日期转字符串，例如2019年04月20日 13:24
     *
     * @param date 日期
     * @return 字符串
     */
    public static String getShowDateAll(Date date) {
        return sfAllShow.format(date);
    }

    /**
     * 返回一个date的月份显示（从1开始）
     */
    public static String getShowMonth(Date date) {
        // Turns the 0-based month from getMonth into the 1-based number shown to users, so January
        // gives "1".
        return String.valueOf(getMonth(date) + 1);
    }

    /**
     * 日期转年月字符串
     */
    public static String getShowYearMonth(Date date) {
        try {
            // Any exception from formatting is printed and an empty string returned instead of
            // propagating; the two formatting methods that follow use the same rule.
            return sfYearMonthShow.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 日期转年月日字符串
     */
    public static String getShowYearMonthDate(Date date) {
        try {
            return sfYearMonthDateShow.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 日期转yyyy-MM-dd字符串
     */
    public static String getSimpleYearMonthDateTime(Date date) {
        try {
            return sfSimpleYearMonthDate.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getTimeSimpleShow(Date date) {
        return sfSimpleShow.format(date);
    }

    /**
     * 获取当前日期所在基本周的周一，0点
     *
     * @return 获取当前日期所在基本周的周一
     */
    public static Date getWeekDayBegin() {
        Calendar calendar = Calendar.getInstance();
        // Same Monday-first computation as the deprecated getBeginDayOfWeek: Sunday is treated as
        // day 8 so it maps back six days to the preceding Monday, then the clock is set to
        // 00:00:00.
        int index = calendar.get(Calendar.DAY_OF_WEEK);
        if (index == Calendar.SUNDAY)
            index += 7;
        calendar.add(Calendar.DATE, 2 - index);
        return getOneDateBegin(calendar.getTime());
    }

    /**
     * 获取当前日期所在基本周的周日，全天结束
     */
    public static Date getWeekDayEnd() {
        Calendar currentDate = Calendar.getInstance();
        // Adds six days to the Monday from getBeginDayOfWeek to reach Sunday, giving the same
        // result as getEndDayOfWeek.
        currentDate.setTime(getBeginDayOfWeek());
        currentDate.add(Calendar.DAY_OF_WEEK, 6);
        return getOneDateEnd(currentDate.getTime());
    }

    /**
     * 返回一个date的星期显示
     */
    public static String getWeekShow(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        String value = "";
        // Maps each of Calendar's seven DAY_OF_WEEK constants to its Chinese weekday label; value
        // stays empty only if the field held some other number.
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                value = "周日";
                break;
            case Calendar.MONDAY:
                value = "周一";
                break;
            case Calendar.TUESDAY:
                value = "周二";
                break;
            case Calendar.WEDNESDAY:
                value = "周三";
                break;
            case Calendar.THURSDAY:
                value = "周四";
                break;
            case Calendar.FRIDAY:
                value = "周五";
                break;
            case Calendar.SATURDAY:
                value = "周六";
                break;
        }
        return value;
    }

    /**
     * 返回一个date的年份减去1900
     */
    public static int getYear(Date date) {
        Calendar currentDate = Calendar.getInstance();
        currentDate.setTime(date);
        // The 1900 offset matches what getOneDateBegin(int, int, int) and getOneDateEnd(int, int,
        // int) add back, so passing this result to them rebuilds the same year.
        return currentDate.get(Calendar.YEAR) - 1900;
    }

    /**
     * 获取当前年份的第一天开始
     *
     * @return 获取当前年份的第一天开始
     */
    public static Date getYearDayBegin() {
        Calendar calendar = Calendar.getInstance();
        // Month 0 is January; together with day 1 this picks the first day of the current year
        // before the clock is cleared.
        calendar.set(Calendar.MONTH, 0);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return getOneDateBegin(calendar.getTime());
    }

    /**
     * 获取当前年份的最后一天结束
     *
     * @return 获取当前年份的最后一天结束
     */
    public static Date getYearDayEnd() {
        Calendar calendar = Calendar.getInstance();
        // Month 11 is December in Calendar's 0-based months, and December always has 31 days, so
        // no clamping occurs.
        calendar.set(Calendar.MONTH, 11);
        calendar.set(Calendar.DAY_OF_MONTH, 31);
        return getOneDateEnd(calendar.getTime());
    }

    /**
     * 返回两个时间是不是在同一天 计算的时候是按 yyyy-MM-dd 计算的
     */
    public static boolean isSameDay(Date date1, Date date2) {
        // Year plus DAY_OF_YEAR identifies one calendar day in the default time zone, so the time
        // of day is ignored.
        Calendar calendar_1 = Calendar.getInstance();
        calendar_1.setTime(date1);
        int year_1 = calendar_1.get(Calendar.YEAR);
        int day_1 = calendar_1.get(Calendar.DAY_OF_YEAR);

        Calendar calendar_2 = Calendar.getInstance();
        calendar_2.setTime(date2);
        int year_2 = calendar_2.get(Calendar.YEAR);
        int day_2 = calendar_2.get(Calendar.DAY_OF_YEAR);

        return year_1 == year_2 && day_1 == day_2;
    }

    /**
     * 返回两个时间是不是在同一个月
     */
    public static boolean isSameMonth(Date date1, Date date2) {
        // Both year and 0-based month must match, so the same month in different years counts as
        // different.
        Calendar calendar_1 = Calendar.getInstance();
        calendar_1.setTime(date1);
        int year_1 = calendar_1.get(Calendar.YEAR);
        int month_1 = calendar_1.get(Calendar.MONTH);

        Calendar calendar_2 = Calendar.getInstance();
        calendar_2.setTime(date2);
        int year_2 = calendar_2.get(Calendar.YEAR);
        int month_2 = calendar_2.get(Calendar.MONTH);

        return year_1 == year_2 && month_1 == month_2;
    }

    /**
     * 是否是今年
     */
    public static boolean isThisYear(Date date) {
        Calendar calendar_1 = Calendar.getInstance();
        calendar_1.setTime(date);
        int year_1 = calendar_1.get(Calendar.YEAR);

        Calendar calendar_2 = Calendar.getInstance();
        calendar_2.setTime(new Date());
        int year_2 = calendar_2.get(Calendar.YEAR);

        return year_1 == year_2;
    }

    /**
     * 是否是今天
     */
    public static boolean isToday(Date date) {
        // pre holds the current moment; the day-of-year difference is only checked when the years
        // match, otherwise the result stays false.
        Calendar pre = Calendar.getInstance();
        Calendar targetCalendar = Calendar.getInstance();
        targetCalendar.setTime(date);
        int n = targetCalendar.get(Calendar.YEAR) - pre.get(Calendar.YEAR);
        boolean b = false;
        if (n == 0) {
            int i = targetCalendar.get(Calendar.DAY_OF_YEAR) - pre.get(Calendar.DAY_OF_YEAR);
            b = i == 0;
        }
        return b;
    }

    /**
     * 是否是明天
     */
    public static boolean isTomorrow(Date date) {
        Calendar preDate = Calendar.getInstance();
        // Moves the current moment forward one calendar day and asks isSameDay, so any time on the
        // next calendar day matches, whatever its clock time.
        preDate.add(Calendar.DATE, 1);

        Calendar targetCalendar = Calendar.getInstance();
        targetCalendar.setTime(date);
        return SZDateUtil.isSameDay(preDate.getTime(), targetCalendar.getTime());
    }

    /**
     * 是否是昨天
     */
    public static boolean isYesterday(Date date) {
        // Here the target date is moved forward one day and compared with now, which amounts to
        // asking whether date lies on the previous calendar day.
        Calendar preDate = Calendar.getInstance();
        Calendar targetCalendar = Calendar.getInstance();
        targetCalendar.setTime(date);
        targetCalendar.add(Calendar.DATE, 1);
        return SZDateUtil.isSameDay(preDate.getTime(), targetCalendar.getTime());
    }

    /**
     * 获取某天的月第一天开始
     *
     * @return 获取指定日期所在月的第一天
     */
    public static Date getMonthDayBegin(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Same as the no-argument getMonthDayBegin, but for the month that contains date.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return getOneDateBegin(calendar.getTime());
    }

    /**
     * 获取某天的月末
     *
     * @return 获取指定日期所在月的月末
     */
    public static Date getMonthDayEnd(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        return getOneDateEnd(calendar.getTime());
    }

    /**
     * 获取某天的时间
     */
    public static Date getSimpleYearMonthDateTime(String datetime) {
        try {
            // Parses yyyy-MM-dd text into the start of that day; a parse error is printed and null
            // returned, so callers must check for null.
            return sfSimpleYearMonthDate.parse(datetime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * date与preDate是否是同一年
     */
    public static boolean isThisYear(Date date, Date preDate) {
        Calendar calendar_1 = Calendar.getInstance();
        calendar_1.setTime(preDate);
        int year_1 = calendar_1.get(Calendar.YEAR);

        Calendar calendar_2 = Calendar.getInstance();
        calendar_2.setTime(date);
        int year_2 = calendar_2.get(Calendar.YEAR);

        return year_1 == year_2;
    }

    /**
     * preDate是否是date的明天
     */
    public static boolean isTomorrow(Date date, Date preDate) {
        // Advances date by one calendar day and checks whether preDate falls on that day, so true
        // means preDate is the day after date.
        Calendar preDateCalendar = Calendar.getInstance();
        preDateCalendar.setTime(date);
        preDateCalendar.add(Calendar.DATE, 1);

        Calendar targetCalendar = Calendar.getInstance();
        targetCalendar.setTime(preDate);
        return SZDateUtil.isSameDay(preDateCalendar.getTime(), targetCalendar.getTime());
    }

    /**
     * preDate是否是date的昨天
     */
    public static boolean isYesterday(Date date, Date preDate) {
        // Advances preDate by one calendar day and compares it with date, so true means preDate is
        // the day before date.
        Calendar preDateCalendar = Calendar.getInstance();
        preDateCalendar.setTime(date);

        Calendar targetCalendar = Calendar.getInstance();
        targetCalendar.setTime(preDate);
        targetCalendar.add(Calendar.DATE, 1);
        return SZDateUtil.isSameDay(preDateCalendar.getTime(), targetCalendar.getTime());
    }

    /**
     * 获取某天的全天开始
     *
     * @param year  年份减去1900
     * @param month 月份（从0开始）
     * @param data  日
     * @return 指定日期的全天开始
     */
    public static Date getOneDateBegin(int year, int month, int data) {
        Calendar calendar = Calendar.getInstance();
        // year is offset from 1900 and month is 0-based, matching getYear and getMonth; the
        // lenient Calendar normalizes values out of range, so day 0 becomes the last day of the
        // previous month.
        calendar.set(1900 + year, month, data, 0, 0, 0);
        return calendar.getTime();
    }

    /**
     * 获取某天的全天结束
     *
     * @param year  年份减去1900
     * @param month 月份（从0开始）
     * @param data  日
     * @return 指定日期的全天结束
     */
    public static Date getOneDateEnd(int year, int month, int data) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(1900 + year, month, data, 23, 59, 59);
        return calendar.getTime();
    }

    /**
     * date与preDate是否是同一天
     */
    public static boolean isToday(Date date, Date preDate) {
        // Two-argument form of isToday: true when both dates share year and DAY_OF_YEAR, the same
        // test isSameDay applies.
        Calendar preDayCalendar = Calendar.getInstance();
        preDayCalendar.setTime(date);

        Calendar targetCalendar = Calendar.getInstance();
        targetCalendar.setTime(preDate);
        int n = targetCalendar.get(Calendar.YEAR) - preDayCalendar.get(Calendar.YEAR);
        boolean b = false;
        if (n == 0) {
            int i = targetCalendar.get(Calendar.DAY_OF_YEAR) - preDayCalendar.get(Calendar.DAY_OF_YEAR);
            b = i == 0;
        }
        return b;
    }
}
