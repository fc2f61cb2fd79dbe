/*
 * List response of live sessions, each with times, an image link, teacher, course and courseware
 * ids, a liveStatus and an isBuy value.
 */
package com.obdera.yuanjian.webcast.bean;

import java.util.List;

public class WebCastListBean {
	public String code;
	public String msg;
	public List<Live> liveList;

	public class Live {
		public String endTime;
		public String liveTime;
		public String imgUrl;
		public String startTime;
		public String teacherName;
		public String liveCourseID;
		public String liveName;
		public int liveStatus;
		public String cwareID;
		public int isBuy;
		public String courseID;
		public String liveRankID;
		public String cwID;
	}
}
