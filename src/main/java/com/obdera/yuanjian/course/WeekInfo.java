/*
 * One week of a school year, held as a name and first- and last-day strings. Two accessor pairs
 * reach the same three fields: getName/setName use weekName, getStartDate/setStartDate use
 * startTime and getEndDate/setEndDate use endTime. Writing through either pair changes what the
 * other returns, because no value is kept twice.
 */
package com.obdera.yuanjian.course;

import java.io.Serializable;

/**
 * 学年中周的时间段
 *
 */
public class WeekInfo implements Serializable {

	/**
	 * 周的名称
	 */
	private String weekName;

	/**
	 * 本周第一天
	 */
	private String startTime;

	/**
	 * 本周最后一天
	 */
	private String endTime;

	public String getEndTime() {
		return endTime;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getWeekName() {
		return weekName;
	}

	public void setWeekName(String weekName) {
		this.weekName = weekName;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	/* the timetable pages call the same values name, start date and end date */
	public String getName() {
		return weekName;
	}

	public void setName(String name) {
		this.weekName = name;
	}

	public String getStartDate() {
		return startTime;
	}

	public void setStartDate(String startDate) {
		this.startTime = startDate;
	}

	public String getEndDate() {
		return endTime;
	}

	public void setEndDate(String endDate) {
		this.endTime = endDate;
	}

}
