/*
 * Timetable for one course: a name and id, plus the list of weeks and the list of lesson periods.
 * Both lists are created empty with the object, and the getters return those same lists, so
 * callers add to them directly.
 */
package com.obdera.yuanjian.course;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 课程表信息
 * 
 */
public class SyllabusInfo implements Serializable {
	/**
	 * 当前课程表为哪门课的课程表
	 */
	String syllabusName;
	/**
	 * Package-private like syllabusName, so classes in this package can set it without the setter.
	 */
	String syllabusId;
	/**
	 * 课程表中所有周的时间段
	 */
	private ArrayList<WeekInfo> weekInfos = new ArrayList<WeekInfo>();

	/**
	 * 课程中的课时时间
	 */
	private ArrayList<LessonTime> lessonTimes = new ArrayList<LessonTime>();

	public ArrayList<LessonTime> getLessonTimes() {
		return lessonTimes;
	}

	public ArrayList<WeekInfo> getWeekInfos() {
		return weekInfos;
	}

	public String getSyllabusId() {
		return syllabusId;
	}

	public String getSyllabusName() {
		return syllabusName;
	}

	public void setSyllabusId(String syllabusId) {
		this.syllabusId = syllabusId;
	}

	public void setSyllabusName(String syllabusName) {
		this.syllabusName = syllabusName;
	}

}
