/*
 * Holds one eagerly created instance whose course and line list are plain unsynchronized fields.
 * Both stay null until a screen stores them, so readers must handle null.
 */
package com.obdera.webcast;

import com.obdera.webcast.vo.CourseVO;
import com.obdera.webcast.vo.NetLineInfoVO;

import java.util.List;

/** State of the live room shared by its screens: the course and the stream lines. */
public class PritarenApp {

	private static final PritarenApp instance = new PritarenApp();

	private CourseVO courseInfo;
	private List<NetLineInfoVO> netlineList;

	public static PritarenApp getInstance() {
		return instance;
	}

	public CourseVO getCourseInfo() {
		return courseInfo;
	}

	public void setCourseInfo(CourseVO courseInfo) {
		this.courseInfo = courseInfo;
	}

	public List<NetLineInfoVO> getNetlineList() {
		return netlineList;
	}

	public void setNetlineList(List<NetLineInfoVO> netlineList) {
		// The list is kept by reference, so later changes made by the caller show through.
		this.netlineList = netlineList;
	}
}
