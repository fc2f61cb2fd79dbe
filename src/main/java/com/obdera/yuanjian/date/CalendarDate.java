/*
 * Holds a plain year, month and day date. The three-argument constructor wraps an out-of-range
 * month into the neighbouring year, and the no-argument one takes today's date from DateUtil.
 */
package com.obdera.yuanjian.date;

import java.io.Serializable;

public class CalendarDate implements Serializable {
	public int year;
	public int month;
	public int day;

	public static CalendarDate withDay(CalendarDate calendarDate, int day) {
		return new CalendarDate(calendarDate.year, calendarDate.month, day);
	}

	public CalendarDate() {
		this.year = DateUtil.getCurrentYear();
		this.month = DateUtil.getCurrentMonth();
		this.day = DateUtil.getCurrentDay();
	}

	/**
	 * Only one step of wrapping is done: months 13 and 20 both become January of the next year,
	 * and (2023, 0, 5) becomes 2022-12-5. The day is never checked.
	 */
	public CalendarDate(int year, int month, final int day) {
		if (month > 12) {
			year += 1;
			month = 1;
		} else if (month < 1) {
			year -= 1;
			month = 12;
		}
		this.year = year;
		this.month = month;
		this.day = day;
	}

	public int getDay() {
		return this.day;
	}

	public int getMonth() {
		return this.month;
	}

	public int getYear() {
		return this.year;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public void setYear(int year) {
		this.year = year;
	}

	@Override
	public String toString() {
		// No zero padding is added, so this gives "2024-3-7" rather than the yyyy-MM-dd form
		// DateUtil parses.
		return this.year + "-" + this.month + "-" + this.day;
	}
}
