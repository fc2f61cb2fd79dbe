package com.obdera.yuanjian.db2;

import java.io.Serializable;

/**
 * Read-only holder: no setters exist, so all fields stay null or false unless filled by reflection
 * or deserialization.
 */
@SuppressWarnings("serial")
public class SenceCourse implements Serializable {
	private String title;
	private String id;
	private String tag;
	private String content;
	private String time;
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
}
