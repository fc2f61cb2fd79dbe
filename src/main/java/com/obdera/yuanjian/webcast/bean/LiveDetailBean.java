/*
 * Holds one live session's details as public fields: names, times, ids, price, and integer isFree,
 * isBuy and liveStatus values.
 */
package com.obdera.yuanjian.webcast.bean;

public class LiveDetailBean{
	public int isFree;
	public String msg;
	public String cwName;
	public String price;
	public String teacherName;
	public String startTime;
	public String liveName;
	public String liveTime;
	public String code;
	public String liveIntro;
	public String endTime;
	public String liveCourseID;
	public String roomID;
	public String courseID;
	public int isBuy;
	public int liveStatus;
}
