/*
 * Holds one group assignment row: the group's identity, how full it is, whether the work was
 * submitted and marked, the mark, and the coins it can earn. It is a plain Serializable holder
 * with getters, setters and a toString for logging, and no logic ties its fields together.
 */
package com.obdera.yuanjian.golessons.entity;

import java.io.Serializable;

public class GroupTaskBean implements Serializable {

	/**
	 * String forms of the submitted and not-submitted status; the bean itself keeps that status as
	 * the boolean isSubmited, and nothing here converts between the two.
	 */
	public static final String HAS_SUBMITED =  "1";
	public static final String DONT_SUBMITED =  "0";

	/**
	 * groupId:小组ID
	 */
	private String groupId;
	/**
	 * groupName:小组的名字
	 */
	private String groupName;
	/**
	 * groupStudentNumber:小组的实际人数
	 */
	private String groupStudentNumber;
	/**
	 * groupMaxStudentNumber:小组的满员人数
	 */
	private String groupMaxStudentNumber;
	/**
	 * isMarked:是否已经被教师打分
	 */
	private boolean isMarked;
	/**
	 * markScore:小组作业的评分
	 */
	private int markScore;
	/**
	 * isSubmited:是否已经提交
	 */
	private boolean isSubmited;
	/**
	 * getCoins:该条分组作业可以获得的邦币
	 */
	private String getCoins;

	public String getGetCoins() {
		return getCoins;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getGroupMaxStudentNumber() {
		return groupMaxStudentNumber;
	}

	public String getGroupName() {
		return groupName;
	}

	/**
	 * Both head counts are kept as strings exactly as set, so a caller comparing "4" of "5"
	 * members must parse them first.
	 */
	public String getGroupStudentNumber() {
		return groupStudentNumber;
	}

	public int getMarkScore() {
		return markScore;
	}

	public boolean isMarked() {
		return isMarked;
	}

	public boolean isSubmited() {
		return isSubmited;
	}

	public void setGetCoins(String getCoins) {
		this.getCoins = getCoins;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public void setGroupMaxStudentNumber(String groupMaxStudentNumber) {
		this.groupMaxStudentNumber = groupMaxStudentNumber;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public void setGroupStudentNumber(String groupStudentNumber) {
		this.groupStudentNumber = groupStudentNumber;
	}

	public void setMarked(boolean isMarked) {
		this.isMarked = isMarked;
	}

	public void setMarkScore(int markScore) {
		this.markScore = markScore;
	}

	public void setSubmited(boolean isSubmited) {
		this.isSubmited = isSubmited;
	}

	@Override
	public String toString() {
		// String fields are wrapped in single quotes and numbers or booleans are not, so a null
		// name prints as 'null' inside quotes.
		return "GroupTaskBean{" +
				"groupId='" + groupId + '\'' +
				", groupName='" + groupName + '\'' +
				", groupStudentNumber='" + groupStudentNumber + '\'' +
				", groupMaxStudentNumber='" + groupMaxStudentNumber + '\'' +
				", isMarked=" + isMarked +
				", markScore=" + markScore +
				", isSubmited=" + isSubmited +
				", getCoins='" + getCoins + '\'' +
				'}';
	}
}
