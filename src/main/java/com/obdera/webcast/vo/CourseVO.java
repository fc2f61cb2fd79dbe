package com.obdera.webcast.vo;

/** The live course: teacher, introduction and room. */
public class CourseVO {
	public String teacherName;
	public String desc;
	public String roomName;
	public String teacherImgUrl;
}
