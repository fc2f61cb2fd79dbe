/*
 * One lesson period of a timetable, with its id, its number and its start and end times, all held
 * as strings. SyllabusDao.insertLessonTime copies the four values into a courseTime row.
 */
package com.obdera.yuanjian.course;

import java.io.Serializable;

/**
 * lessonNo is text, so any sorting on it compares strings, not numbers.
 */
public class LessonTime implements Serializable {
	/**
	 * 课时ID
	 */
	private String lessonId;
	/**
	 * 课时编号
	 */
	private String lessonNo;
	/**
	 * 开始时间
	 */
	private String startTime;
	/**
	 * 结束时间
	 */
	private String endTime;

	public String getEndTime() {
		return endTime;
	}

	public String getLessonId() {
		return lessonId;
	}

	public String getLessonNo() {
		return lessonNo;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setLessonId(String lessonId) {
		this.lessonId = lessonId;
	}

	public void setLessonNo(String lessonNo) {
		this.lessonNo = lessonNo;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

}
