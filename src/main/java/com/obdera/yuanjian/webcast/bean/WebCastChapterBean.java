/*
 * Chapter list response; the chapter screen shows each Chapter as a group and its videoList
 * entries as children.
 */
package com.obdera.yuanjian.webcast.bean;

import java.util.List;

public class WebCastChapterBean {
	public List<Chapter> chapterList;

	public class Chapter {
		public int openStart;
		public String chapterid;
		public String outchapterID;
		public String order;
		public String chaptertname;
		public List<CourseWare> videoList;
	}
}
