/*
 * Serializable holder for one scene-store course entry with two field groups. The course fields
 * from title to teacher have getters but no setters. The reminder fields have both getters and
 * setters. No method in the class assigns the course fields, so on a new instance their getters
 * return null and isFinished returns false.
 */
package com.obdera.yuanjian.db2;

import java.io.Serializable;

@SuppressWarnings("serial")
public class SenceCourse implements Serializable {
	private String title;
	private String id;
	private String tag;
	private String content;
	private String time;
	/**
	 * Has no setter. Outside deserialization it stays false, so isFinished reports false.
	 */
	private boolean finished;
	private String date;
	private String url;
	private String teacher;

	public String getTime() {
		return time;
	}

	public String getUrl() {
		return url;
	}

	public String getTag() {
		return tag;
	}

	public String getTitle() {
		return title;
	}

	public String getDate() {
		return date;
	}

	public String getTeacher() {
		return teacher;
	}

	public String getId() {
		return id;
	}

	public String getContent() {
		return content;
	}

	public boolean isFinished() {
		return finished;
	}

	/* a course reminder (urge) as the scene store keeps it */
	private String cwareID;
	private String cwID;
	private String cwUrl;
	private String teacherName;
	private String cwShowName;
	private String action;
	private String currentDate;
	/**
	 * Starts false until setState is called. isState reads it back unchanged.
	 */
	private boolean state;

	public String getCwareID() {
		return cwareID;
	}

	public void setCwareID(String cwareID) {
		this.cwareID = cwareID;
	}

	public String getCwID() {
		return cwID;
	}

	public void setCwID(String cwID) {
		this.cwID = cwID;
	}

	public String getCwUrl() {
		return cwUrl;
	}

	public void setCwUrl(String cwUrl) {
		this.cwUrl = cwUrl;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	public String getCwShowName() {
		return cwShowName;
	}

	public void setCwShowName(String cwShowName) {
		this.cwShowName = cwShowName;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getCurrentDate() {
		return currentDate;
	}

	public void setCurrentDate(String currentDate) {
		this.currentDate = currentDate;
	}

	public boolean isState() {
		return state;
	}

	public void setState(boolean state) {
		this.state = state;
	}
}
