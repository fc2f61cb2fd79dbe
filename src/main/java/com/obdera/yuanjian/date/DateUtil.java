/*
 * Collects date helpers built on Calendar and SimpleDateFormat with the pattern yyyy-MM-dd, plus
 * weekday labels and two colour tables. Months passed in and returned are 1-based, while
 * Calendar's are 0-based, so each crossing adds or subtracts one. The week helpers use weeks that
 * start on Sunday, so getSundayOfWeek and getSaturdayOfWeek bracket the same week. When parsing
 * fails, these helpers print the error and carry on from the current time.
 */
package com.obdera.yuanjian.date;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {
	public static String[] weekNames = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
	/**
	 * Indexes 10 to 19 repeat indexes 0 to 9, and each entry pairs by index with the same position
	 * in colorsLight.
	 */
	public static String[] colorsDark = { "#9754c3", "#c16bc1", "#dc7a36",
			"#ad4618", "#7bac17", "#188bbb", "#b93f23", "#ba2950", "#1b4b8c",
			"#3c971e", "#9754c3", "#c16bc1", "#dc7a36", "#ad4618", "#7bac17",
			"#188bbb", "#b93f23", "#ba2950", "#1b4b8c", "#3c971e", };
	public static String[] colorsLight = { "#e3cef2", "#ffbdf8", "#fecc88",
			"#fdb17d", "#d0fd75", "#65d0fd", "#ffab66", "#ff9bb5", "#6fadfd",
			"#90f179", "#e3cef2", "#ffbdf8", "#fecc88", "#fdb17d", "#d0fd75",
			"#65d0fd", "#ffab66", "#ff9bb5", "#6fadfd", "#90f179", };

	public static String getDateOneWeekLater(String date1) {
		Calendar cal = Calendar.getInstance();
		// 使用SimpleDateFormat格式化输出字符串
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			// 将date1转换成日期格式
			cal.setTime(sdf.parse(date1));
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		// 将日期加7天
		cal.set(Calendar.DATE, cal.get(Calendar.DATE) + 7);
		// 获取加7天后的年月日
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH);
		int day = cal.get(Calendar.DAY_OF_MONTH);
		// Month and day are padded to two digits so that the result parses again with the same
		// pattern.
		return year + "-" + ((month + 1) < 10 ? "0" + (month + 1) : (month + 1))
				+ "-" + (day < 10 ? "0" + day : day);
	}

	public static int getCurrentDay() {
		return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
	}

	@SuppressLint("SimpleDateFormat")
	public static Date getFirstDayOfMonth(final int year, final int month) {
		// Months are padded but not wrapped, so (2024, 3) becomes "2024-03-01". The method returns
		// null if the parse fails.
		String dateString = year + "-" + (month > 9 ? month : ("0" + month))
				+ "-01";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		try {
			date = sdf.parse(dateString);
		} catch (ParseException e) {
			System.out.println(e.getMessage());
		}
		return date;
	}

	/**
	 * 根据一个日期，返回其所在周的周六日期
	 * 
	 * @param date1
	 */
	public static String getSaturdayOfWeek(String date1) {
		Calendar cal = Calendar.getInstance();
		cal.setFirstDayOfWeek(Calendar.SUNDAY);
		// 使用SimpleDateFormat格式化输出字符串
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			// 将date1转换成日期格式
			cal.setTime(sdf.parse(date1));
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		// Moves within the calendar's current week, which starts on Sunday.
		cal.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
		return sdf.format(cal.getTime());
	}

	public static int getCurrentMonth() {
		return Calendar.getInstance().get(Calendar.MONTH) + 1;
	}

	public static int getDaysInMonth(int year, int month) {

		// Wrapping is the same single step as in CalendarDate, so month 0 means December of the
		// previous year.
		if (month > 12) {
			month = 1;
			year += 1;
		} else if (month < 1) {
			month = 12;
			year -= 1;
		}
		int[] arr = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
		int days = 0;

		// Gregorian rule: 2024 and 2000 are leap years, 1900 is not.
		if ((year % 4 == 0) && (year % 100 != 0) || (year % 400 == 0)) {
			arr[1] = 29; // 闰年2月29天
		}

		try {
			days = arr[month - 1];
		} catch (Exception e) {
			e.getStackTrace();
		}

		return days;
	}

	public static CalendarDate getNextSunday() {
		Calendar cal = Calendar.getInstance();
		int week = getCurrentWeekday();
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so num = 8 - week. On a Sunday this
		// adds 7, giving the following Sunday rather than today, and on a Saturday it adds 1.
		int num = 7 - week + 1;
		cal.add(Calendar.DATE, num);
		return new CalendarDate(cal.get(Calendar.YEAR),
				cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
	}

	public static String getSundayOfWeek(String date1) {
		Calendar cal = Calendar.getInstance();
		cal.setFirstDayOfWeek(Calendar.SUNDAY);
		// 使用SimpleDateFormat格式化输出字符串
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			// 将date1转换成日期格式
			cal.setTime(sdf.parse(date1));
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		// Same Sunday-first week as getSaturdayOfWeek.
		cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
		return sdf.format(cal.getTime());
	}

	/**
	 * 
	 * @return 1-7分别代表周日，周一至周六
	 */
	public static int getCurrentWeekday() {
		return Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
	}

	/**
	 * 月的第一天是周几
	 */
	public static int getFirstWeekdayOfMonth(final int year, final int month) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(getFirstDayOfMonth(year, month));
		// Shifts to 0 for Sunday through 6 for Saturday, matching the indexes of weekNames.
		int day = cal.get(Calendar.DAY_OF_WEEK) - 1;
		if (day < 0) {
			day = 0;
		}
		return day;
	}

	public static int getCurrentYear() {
		return Calendar.getInstance().get(Calendar.YEAR);
	}

	public static boolean isCurrentMonth(final CalendarDate date) {
		// Compares against the 1-based month from getCurrentMonth, the same base CalendarDate
		// uses.
		return date.year == getCurrentYear()
				&& date.month == getCurrentMonth();
	}

	public static boolean isToday(final CalendarDate date) {
		return date.year == getCurrentYear()
				&& date.month == getCurrentMonth()
				&& date.day == getCurrentDay();
	}
}
