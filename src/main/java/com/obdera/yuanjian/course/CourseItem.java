/*
 * One lesson slot in the course module, as plain strings: subject, teacher, room, location, date,
 * start and end time, plus the room, timetable, subject and period ids and the teacher's avatar
 * address. Values are set field by field through setters. Only the descriptive fields and some ids
 * can be read back through getters.
 */
package com.obdera.yuanjian.course;

import java.io.Serializable;

/**
 * 课程条目，课程模块中的基本单位
 * 
 * 
 */
public class CourseItem implements Serializable {
	/**
	 * 课程名称（科目名称）
	 */
	private String schoolCourseName;
	/**
	 * 教师名称
	 */
	private String teachName;
	/**
	 * 课程教室名称
	 */
	private String roomName;
	/**
	 * 上课日期
	 */
	private String lessonDate;
	/**
	 * 课程开始时间
	 */
	private String startTime;
	/**
	 * 课程结束时间
	 */
	private String endTime;
	/**
	 * 教室地点
	 */
	private String location;

	/**
	 * 教室ID
	 */
	private String roomId;

	/**
	 * 课程表ID
	 */
	private String syllabusId;

	/**
	 * 课程ID
	 */
	private String schoolCourseId;

	/**
	 * 教师头像地址
	 */
	private String teachIconUrl;
	/**
	 * 课时Id
	 */
	private String lessonId;

	/**
	 * Each getter returns the stored string unchanged, so an unset field reads as null.
	 */
	public String getSchoolCourseName() {
		return schoolCourseName;
	}

	public String getTeachName() {
		return teachName;
	}

	public String getRoomName() {
		return roomName;
	}

	public String getLessonDate() {
		return lessonDate;
	}

	public String getLocation() {
		return location;
	}

	public String getSyllabusId() {
		return syllabusId;
	}

	public String getSchoolCourseId() {
		return schoolCourseId;
	}

	public String getTeachIconUrl() {
		return teachIconUrl;
	}

	public void setSchoolCourseName(String schoolCourseName) {
		this.schoolCourseName = schoolCourseName;
	}

	public void setTeachName(String teachName) {
		this.teachName = teachName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	/**
	 * No format check is made on either time string, so any text is accepted, and the two times
	 * are not compared with each other.
	 */
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setLessonDate(String lessonDate) {
		this.lessonDate = lessonDate;
	}

	/**
	 * Image address, declared here among the accessors and set only through setImageUrl.
	 */
	private String imageUrl;

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	public void setSyllabusId(String syllabusId) {
		this.syllabusId = syllabusId;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setSchoolCourseId(String schoolCourseId) {
		this.schoolCourseId = schoolCourseId;
	}

	/**
	 * Period id as a string; compare LessonTime.lessonId, which SyllabusDao stores in column
	 * lessonID.
	 */
	public void setLessonId(String lessonId) {
		this.lessonId = lessonId;
	}

	public void setTeachIconUrl(String teachIconUrl) {
		this.teachIconUrl = teachIconUrl;
	}

}
