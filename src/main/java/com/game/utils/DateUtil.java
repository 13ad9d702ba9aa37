/*
 * Builds and compares times as text: each call makes its own SimpleDateFormat, and the day checks
 * compare the "yyyy-MM-dd" part.
 */
package com.game.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Times are kept as text in FORMAT, e.g. "2013-07-08 09:30:00".
 */
public class DateUtil {
	public static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * 取得n天后的时间，n为-1时为昨天此时
	 */
	public static String getyesterday(int n) {
		Calendar cal = Calendar.getInstance();
		// Calendar.add rolls over months and years, so n = -1 on a month's first day gives the
		// previous month's last day.
		cal.add(Calendar.DATE, n);
		return new SimpleDateFormat(FORMAT).format(cal.getTime());
	}

	public static String getCurrentTime() {
		return new SimpleDateFormat(FORMAT).format(new Date());
	}

	/**
	 * 是否与今天为同一天
	 */
	public static boolean isSameDay(String time) {
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// A prefix match, so any text that starts with today's date counts, whatever follows.
		return time.startsWith(today);
	}

	/**
	 * 时间是否已过。A time that does not parse counts as not past.
	 */
	public static boolean isEnd(String time) {
		try {
			Date date = new SimpleDateFormat(FORMAT).parse(time);
			return date.before(new Date());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 日期加天数，格式为 yyyy-MM-dd，如 addDay("2013-07-08", 1) 为 "2013-07-09"
	 */
	public static String addDay(String date, int days) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar cal = Calendar.getInstance();
		try {
			// If parsing fails the calendar keeps the current time, so the result counts from
			// today.
			cal.setTime(sdf.parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		cal.add(Calendar.DATE, days);
		return sdf.format(cal.getTime());
	}
}
