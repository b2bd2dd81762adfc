/*
 * Formats and classifies dates for display. It keeps shared SimpleDateFormat fields with fixed
 * patterns, whose zones are assigned once in the static block, and thin wrappers that format with
 * them. It also provides same-day checks in the device zone, GMT offset text, and relative "ago"
 * text. getNearByTimeShow ties these together: it picks a yesterday, today, this-year or full-date
 * form and can append the output of getDistanceBeforeNow.
 */
package com.cn.quanerel.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class ZoneUtil {
	//静态申明
	public static SimpleDateFormat sfRecordShow = new SimpleDateFormat("MM月dd日 HH:mm");
	public static SimpleDateFormat sfRecordAllData = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	public static SimpleDateFormat sfRecordAllShow = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
	public static SimpleDateFormat sfRecordSimpleShow = new SimpleDateFormat("HH:mm");
	public static SimpleDateFormat sfRecordData = new SimpleDateFormat("yyyy-MM-dd");
	public static SimpleDateFormat sfStatisticShow = new SimpleDateFormat("MM-dd");
	public static SimpleDateFormat sfMonthDateShow = new SimpleDateFormat("MM月dd日");
	public static SimpleDateFormat sfMonthDateHourMinuteShow = new SimpleDateFormat("MM月dd日 HH:mm");

	// 显示用的格式使用本地时区，数据用的格式固定为上海时区
	static {
		sfRecordSimpleShow.setTimeZone(TimeZone.getDefault());
		sfRecordAllShow.setTimeZone(TimeZone.getDefault());
		sfRecordShow.setTimeZone(TimeZone.getDefault());
		sfMonthDateHourMinuteShow.setTimeZone(TimeZone.getDefault());
		// Despite their display-style names, sfMonthDateShow and sfStatisticShow also use Shanghai
		// time. On a device in another zone, getMonthDayDateShow can therefore give a different
		// day than getMonthDayHourMinuteDate for the same instant.
		sfMonthDateShow.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
		sfStatisticShow.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
		sfRecordAllData.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
		sfRecordData.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
	}
	
	//用于获取当前的时间，根据时区来判定
	public static java.util.Date getDateCurrentZone(){
		// A Date is only an instant, so setting the zone does not change the result; it is the
		// same current time that new Date() would give.
		Calendar c = Calendar.getInstance();
		c.setTimeZone(TimeZone.getDefault());
		return c.getTime();
	}
	
	/**
	 * 完整日期时间（yyyy-MM-dd HH:mm:ss）
	 * @param date
	 * @return
	 */
	public static String getDataDateAll(java.util.Date date){
		return sfRecordAllData.format(date);
	}
	
	/**
	 * 记录显示用的时间，去掉开头的0
	 * @param date
	 * @return
	 */
	public static String getTimeShow(java.util.Date date){
		String time = sfRecordShow.format(date);
		// Only the first character is dropped, so a month of 03 becomes 3 while the day keeps its
		// leading zero.
		if(time.startsWith("0")){
			time = time.substring(1, time.length());
		}
		return time;
	}
	
	/**
	 * 记录显示用的时间(时间日期)
	 * @param date
	 * @return
	 */
	public static String getShowDateAllShow(java.util.Date date){
		return sfRecordAllShow.format(date);
	}
	
	/**
	 * 记录显示用的时间(时间)
	 * @param date
	 * @return
	 */
	public static String getTimeSimpleShow(java.util.Date date){
		return sfRecordSimpleShow.format(date);
	}
	
	/**
	 * 记录显示用的月份日期
	 * @param date
	 * @return
	 */
	public static String getMonthDayDateShow(java.util.Date date){
		return sfMonthDateShow.format(date);
	}
	
	/**
	 *  记录显示用的月份日期时分
	 * @param date
	 * @return
	 */
	public static String getMonthDayHourMinuteDate(java.util.Date date){
		return sfMonthDateHourMinuteShow.format(date);
	}
	public static String getCurrentTimeZone() {
		TimeZone tz = TimeZone.getDefault();
		// The raw offset excludes daylight saving. With includeGmt false and the separator on, the
		// result for Shanghai is "+08:00".
		return createGmtOffsetString(false, true, tz.getRawOffset());
	}
	public static String createGmtOffsetString(boolean includeGmt, boolean includeMinuteSeparator, int offsetMillis) {
		// Integer division drops leftover seconds. For example, 19800000 ms is 330 minutes, giving
		// hours 5 and minutes 30, so the text is "+05:30" (or "GMT+05:30" with includeGmt).
		// -18000000 ms becomes 300 minutes with sign '-', giving "-05:00".
		int offsetMinutes = offsetMillis / 60000;
		char sign = '+';
		if (offsetMinutes < 0) {
			sign = '-';
			offsetMinutes = -offsetMinutes;
		}
		StringBuilder builder = new StringBuilder(9);
		if (includeGmt) {
			builder.append("GMT");
		}
		builder.append(sign);
		appendNumber(builder, 2, offsetMinutes / 60);
		if (includeMinuteSeparator) {
			builder.append(':');
		}
		appendNumber(builder, 2, offsetMinutes % 60);
		return builder.toString();
	}
	public static void appendNumber(StringBuilder builder, int count, int value) {
		String string = Integer.toString(value);
		// Pads with zeros on the left up to count digits but never truncates: with count 2, the
		// value 7 gives "07" and 123 gives "123".
		for (int i = 0; i < count - string.length(); i++) {
			builder.append('0');
		}
		builder.append(string);
	}
	
	/**
	 * 介绍:是否是同一天
	 *
	 * @param compareDate
	 * @return
	 */
	public static boolean isToday(java.util.Date compareDate) {
		Calendar today = Calendar.getInstance();
		today.setTime(new java.util.Date(System.currentTimeMillis()));
		// Setting the zone after setTime keeps the instant and recomputes the fields in that zone,
		// so "today" is the device's local day.
		today.setTimeZone(TimeZone.getDefault());

		Calendar cal = Calendar.getInstance();
		cal.setTime(compareDate);
		cal.setTimeZone(TimeZone.getDefault());
		// Both year and day of year must match, since a day-of-year number repeats every year.
		return ((cal.get(Calendar.YEAR) == today.get(Calendar.YEAR)) &&
				((cal.get(Calendar.DAY_OF_YEAR) - today.get(Calendar.DAY_OF_YEAR)) == 0));

	}
	public static boolean isYesterday(java.util.Date compareDate){
		Calendar today = Calendar.getInstance();
		today.setTime(new java.util.Date(System.currentTimeMillis()));
		today.setTimeZone(TimeZone.getDefault());
		// 退回一天，跨年时年份也随之变化
		today.add(Calendar.DAY_OF_YEAR, -1);

		Calendar cal = Calendar.getInstance();
		cal.setTime(compareDate);
		cal.setTimeZone(TimeZone.getDefault());


		// The shifted calendar is compared on year and day of year, so any moment in the previous
		// local calendar day matches, not just the moment 24 hours back.
		return ((cal.get(Calendar.YEAR) == today.get(Calendar.YEAR)) &&
				(cal.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)));
	}
	
	/**
	 * Same test as the Date overload, for a millisecond timestamp.
	 */
	public static boolean isYesterday(long compareTime){
		Calendar today = Calendar.getInstance();
		today.setTime(new java.util.Date(System.currentTimeMillis()));
		today.setTimeZone(TimeZone.getDefault());
		// 退回一天，跨年时年份也随之变化
		today.add(Calendar.DAY_OF_YEAR, -1);

		Calendar cal = Calendar.getInstance();
		cal.setTime(new java.util.Date(compareTime));
		cal.setTimeZone(TimeZone.getDefault());

		return ((cal.get(Calendar.YEAR) == today.get(Calendar.YEAR)) &&
				(cal.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)));
	}
	
	/**
	 * 判断是否是同一年
	 */
	public static boolean isThisYear(java.util.Date compareDate){
		Calendar c = Calendar.getInstance();
		c.setTime(compareDate);
		// The zone is set before either year is read, and the same calendar is reused for the
		// current time, so both years come from the device zone.
		c.setTimeZone(TimeZone.getDefault());
		int previousYear = c.get(Calendar.YEAR);

		c.setTime(new java.util.Date());
		int currentYear = c.get(Calendar.YEAR);

		if(previousYear != currentYear){
			return false;
		}else{
			return true;
		}
	}
	
	/**
	 * 得到时间距离多久以前
	 * @param startTime 开始时间Millis
	 * @return
	 */
	public static String getDistanceBeforeNow(long startTime){

		// Zero or negative timestamps return an empty string before the clock is read.
		if(startTime <= 0)
			return "";
		long currentTime = System.currentTimeMillis();
		long distanceTime = currentTime-startTime;
		StringBuffer returnStr = new StringBuffer();
		// distanceTime / 1000 is long division, so ceil has nothing to round and second holds
		// whole seconds, truncated. The minute, hour and day lines divide as longs first and only
		// the last division by 1000f is float, so those values round up. For example, 190000 ms
		// gives second 190 and minutes ceil(3166/1000f) = 4.
		long second = (long) Math.ceil(distanceTime / 1000);// 秒
		long minutes = (long) Math.ceil(distanceTime / 60 / 1000f);// 分
		long hour = (long) Math.ceil(distanceTime / 60 / 60 / 1000f);// 小时
		long day = (long) Math.ceil(distanceTime / 24 / 60 / 60 / 1000f);// 天

		long preHour = 0;

		// A start time in the future returns an empty string.
		if(distanceTime < 0)
			return "";
		// day - 1 > 0 means day is at least 2, which happens once a little more than 24 hours have
		// passed; the result is then empty.
		if(day - 1 > 0){
			return "";
		}else if(hour-1>0){
			if (hour>24)
				return "";
			
			// For example, 5430000 ms gives minutes 91 and hour 2, so this branch runs. preHour is
			// 1 and surplusMinu is 31, producing "1小时31分钟" and finally "(1小时31分钟前)".
			preHour = minutes/60;
			if(preHour >= 1){
				long surplusMinu = minutes - (preHour*60);
				if(surplusMinu == 60){
					returnStr.append( (preHour+1)+"小时");
				}else{
					returnStr.append( preHour +"小时");
					if(surplusMinu > 0){
						returnStr.append( surplusMinu +"分钟");
					}
				}
			}else{
				returnStr.append(minutes+"分钟");
			}
		}else if(minutes-1>0){
			// Reached when hour is at most 1 and minutes is at least 2; a minutes value of exactly
			// 60 is shown as "1小时".
			if(minutes == 60){
				returnStr.append("1小时");
			}else{
				returnStr.append( minutes +"分钟");
			}
		}else if(second-1>0){
			// Reached only when minutes is at most 1. For example, 45000 ms gives "45秒", 60000 ms
			// gives "1分钟", and anything under 2 seconds falls to "刚刚".
			if(second == 60){
				returnStr.append( "1分钟");
			}else{
				returnStr.append( second+"秒");
			}
		}else{
			returnStr.append("刚刚");
		}

		// Every result except "刚刚" gets the "前" suffix, and the text is then wrapped in
		// parentheses, as in "(刚刚)" or "(45秒前)".
		if(returnStr.toString().contains("刚刚") || returnStr.toString().contains(":")){
			
		}else{
			returnStr.append("前");
		}

		return "("+returnStr.toString()+")";
	}
	/**
	 * 返回时间相距.
	 * @param refTime 时间Millis
	 * @param isshowInterval 昨天/今天时是否附加距今时长
	 * @return
	 */
	public static String getNearByTimeShow(long refTime,boolean isshowInterval) {
		java.util.Date date = new java.util.Date(refTime);
		
		// The checks run in this order: yesterday, today, this year, and otherwise a full date
		// with the year. The interval suffix is added only for the first two. For yesterday it is
		// often empty, because getDistanceBeforeNow returns "" once more than about 24 hours have
		// passed.
		if (ZoneUtil.isYesterday(refTime)) {
			//昨天
			return "昨天 " + ZoneUtil.getTimeSimpleShow(date)+(isshowInterval?ZoneUtil.getDistanceBeforeNow(refTime):"");
		} else if (ZoneUtil.isToday(date)) {
			//今天
			return "今天 " + ZoneUtil.getTimeSimpleShow(date)+(isshowInterval?ZoneUtil.getDistanceBeforeNow(refTime):"");
		} else if (ZoneUtil.isThisYear(date)) {
			//当年不显示年份
			return ZoneUtil.getMonthDayHourMinuteDate(date);
		} else {
			//跨年要显示年份
			return ZoneUtil.getShowDateAllShow(date);
		}
	}
}
