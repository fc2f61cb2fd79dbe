/*
 * Carries a ranking response made of a status code, a message and a list of per-course entries,
 * each entry holding a class count, a class rank, a coin total and courseware identifiers. It has
 * no logic: every field is filled through its setter or by reflection and read back unchanged
 * through its getter.
 */
package com.obdera.yuanjian.phone.entity.gson;

import java.io.Serializable;
import java.util.List;

/**
 * 课程成长币排名实体类
 */
public class GsonStudentGradeBanner implements Serializable {

	private String code;
	private String msg;
	/**
	 * Stays null until set, so readers must check it before iterating; an empty list and a missing
	 * list are distinct states.
	 */
	private List<CourseCoinsListBean> courseCoinsList;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public List<CourseCoinsListBean> getCourseCoinsList() {
		return courseCoinsList;
	}

	public void setCourseCoinsList(List<CourseCoinsListBean> courseCoinsList) {
		this.courseCoinsList = courseCoinsList;
	}

	/**
	 * One ranking row per course; being a static nested class, it can be created without an
	 * enclosing GsonStudentGradeBanner.
	 */
	public static class CourseCoinsListBean {

		/**
		 * Counts, ranks and coin totals are held as strings, so any comparison or arithmetic needs
		 * the caller to parse them first.
		 */
		private String classNum;
		private String classRank;
		private String courseID;
		private String totalCoins;
		/**
		 * Unlike the string fields, this primitive long reads as 0 when never set, never as null.
		 */
		private long updateTime;
		private String cwID;
		private String cwareID;
		private String cwName;

		public String getClassNum() {
			return classNum;
		}

		public String getClassRank() {
			return classRank;
		}

		public String getCourseID() {
			return courseID;
		}

		public String getCwID() {
			return cwID;
		}

		public String getCwName() {
			return cwName;
		}

		public String getCwareID() {
			return cwareID;
		}

		public String getTotalCoins() {
			return totalCoins;
		}

		public long getUpdateTime() {
			return updateTime;
		}

		public void setClassNum(String classNum) {
			this.classNum = classNum;
		}

		public void setClassRank(String classRank) {
			this.classRank = classRank;
		}

		public void setCourseID(String courseID) {
			this.courseID = courseID;
		}

		public void setCwID(String cwID) {
			this.cwID = cwID;
		}

		public void setCwName(String cwName) {
			this.cwName = cwName;
		}

		public void setCwareID(String cwareID) {
			this.cwareID = cwareID;
		}

		public void setTotalCoins(String totalCoins) {
			this.totalCoins = totalCoins;
		}

		public void setUpdateTime(long updateTime) {
			this.updateTime = updateTime;
		}
	}
}
