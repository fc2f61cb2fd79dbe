/*
 * Serializable schedule entry filled through setters from a schedule response: course, date, start
 * and end times, room, teacher and ids. id and timeDiff have no setters, so they keep null and 0
 * on a new instance, yet toString prints both. courseID is left out of toString.
 */
package com.obdera.yuanjian.db2;

import java.io.Serializable;

/**
 * 课程表信息
 */
public class SyllabusInfo implements Serializable {
	private String id;
	private String syllabusID; // 课程表ID
	private String course; // 课程
	private String lessonDate; // 上课日期
	private String startTime; // 开始时间
	private String endTime; // 结束时间
	private String teacher; // 老师名字
	private int timeDiff;
	private String roomID; // 教室ID
	private String roomName; // 教室
	private String courseID;

	public String getCourse() {
		return course;
	}

	public String getCourseID() {
		return courseID;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getLessonDate() {
		return lessonDate;
	}

	public String getRoomID() {
		return roomID;
	}

	public String getRoomName() {
		return roomName;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getSyllabusID() {
		return syllabusID;
	}

	/**
	 * Appends the 老师 title unless the name already contains it anywhere. For example, "张" becomes
	 * "张老师", while "张老师" comes back unchanged. teacher must first be set to a non-null value, or
	 * contains throws NullPointerException. An empty name yields just "老师".
	 */
	public String getTeacherWithTitle() {
		if (!teacher.contains("老师")) {
			return teacher + "老师";
		}
		return teacher;
	}

	public void setCourse(String course) {
		this.course = course;
	}

	public void setCourseID(String courseID) {
		this.courseID = courseID;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setLessonDate(String lessonDate) {
		this.lessonDate = lessonDate;
	}

	public void setRoomID(String roomID) {
		this.roomID = roomID;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setSyllabusID(String syllabusID) {
		this.syllabusID = syllabusID;
	}

	public void setTeacher(String teacher) {
		this.teacher = teacher;
	}

	@Override
	public String toString() {
		return "SyllabusInfo [id=" + id + ", syllabusID=" + syllabusID
				+ ", course=" + course + ", lessonDate=" + lessonDate
				+ ", startTime=" + startTime + ", endTime=" + endTime
				+ ", teacher=" + teacher + ", timeDiff=" + timeDiff
				+ ", roomID=" + roomID + ", roomName=" + roomName + "]";
	}

}
