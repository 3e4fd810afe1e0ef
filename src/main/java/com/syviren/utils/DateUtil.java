package com.syviren.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date formatting and calendar arithmetic; every roll works on a copy and leaves its argument as
 * it was.
 */
public class DateUtil {

	public static String dateToString(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}

	public static Date stringToDate(String date, String pattern) throws ParseException {
		return new SimpleDateFormat(pattern).parse(date);
	}

	public static Date rollByDay(Date date, int days) {
		return roll(date, Calendar.DAY_OF_MONTH, days);
	}

	/**
	 * Month arithmetic keeps the day where it can and clamps it to the month's last day, so
	 * 2026-03-31 minus one month is 2026-02-28.
	 */
	public static Date rollByMonth(Date date, int months) {
		return roll(date, Calendar.MONTH, months);
	}

	public static Date rollHour(Date date, int hours) {
		return roll(date, Calendar.HOUR_OF_DAY, hours);
	}

	public static Date rollSecond(Date date, int seconds) {
		return roll(date, Calendar.SECOND, seconds);
	}

	private static Date roll(Date date, int unit, int amount) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.add(unit, amount);
		return cal.getTime();
	}
}
