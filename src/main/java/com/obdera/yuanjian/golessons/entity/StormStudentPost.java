/*
 * Carries one student post in a discussion thread: author, text, heat count, pinned and praised
 * flags, a record ID, two coin amounts and the picture addresses. It is a Serializable holder with
 * no logic, so nothing here keeps coins and moren_coins in step or limits heartNumber.
 */
package com.obdera.yuanjian.golessons.entity;

import java.io.Serializable;
import java.util.ArrayList;

/** 学生帖子的实体类 */
public class StormStudentPost implements Serializable {

	/** 学生id */
	private String studentId;
	/** 学生姓名 */
	private String studentName;
	/** 帖子内容 */
	private String postContent;
	/** 热心指数 */
	private int heartNumber;
	/** 是否被置顶了 */
	private boolean isStick;
	/** 帖子是否被赞扬了 */
	private boolean isPraised;
	/** 记录ID */
	private String recordID;
	/** 邦币 */
	private int coins;
	/** 默认邦币 */
	private int moren_coins;
	/** 图片地址 */
	private ArrayList<String> picList;

	public int getCoins() {
		return coins;
	}

	public int getHeartNumber() {
		return heartNumber;
	}

	public int getMoren_coins() {
		return moren_coins;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes made through it alter this post; it
	 * is null until setPicList is called.
	 */
	public ArrayList<String> getPicList() {
		return picList;
	}

	public String getPostContent() {
		return postContent;
	}

	public String getRecordID() {
		return recordID;
	}

	public String getStudentId() {
		return studentId;
	}

	public String getStudentName() {
		return studentName;
	}

	public boolean isPraised() {
		return isPraised;
	}

	public boolean isStick() {
		return isStick;
	}

	public void setCoins(int coins) {
		this.coins = coins;
	}

	public void setHeartNumber(int heartNumber) {
		this.heartNumber = heartNumber;
	}

	public void setMoren_coins(int moren_coins) {
		this.moren_coins = moren_coins;
	}

	public void setPicList(ArrayList<String> picList) {
		this.picList = picList;
	}

	public void setPostContent(String postContent) {
		this.postContent = postContent;
	}

	/**
	 * Setter names drop the is prefix, so the bean property is praised, matching isPraised().
	 */
	public void setPraised(boolean isPraised) {
		this.isPraised = isPraised;
	}

	public void setRecordID(String recordID) {
		this.recordID = recordID;
	}

	public void setStick(boolean isStick) {
		this.isStick = isStick;
	}

	public void setStudentId(String studentId) {
		this.studentId = studentId;
	}

	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}

	@Override
	public String toString() {
		// picList prints through the list's own toString, giving its entries in brackets, or null
		// if never set.
		return "StormStudentPost{" +
				"studentId='" + studentId + '\'' +
				", studentName='" + studentName + '\'' +
				", postContent='" + postContent + '\'' +
				", heartNumber=" + heartNumber +
				", isStick=" + isStick +
				", isPraised=" + isPraised +
				", recordID='" + recordID + '\'' +
				", coins=" + coins +
				", moren_coins=" + moren_coins +
				", picList=" + picList +
				'}';
	}

}
