/*
 * One chapter video; the chapter screen rejects it when isBack is 0, fetches a replay by vID when
 * backType is 1, and otherwise plays from its url fields.
 */
package com.obdera.yuanjian.webcast.bean;

public class CourseWare {
	public String NodeID;
	public int backType;
	public String chapterid;
	public String innerCwareID;
	public int isBack;
	public String length;
	public String roomNum;
	public String title;
	public String vID;
	public String videoOrder;
	public String videoname;
	public String videourl;
	public String audiourl;
	public String videotype;
	public String videoHDurl;
	public String audiozipurl;
	public String videozipurl;
	public String videoHDzipurl;
}
