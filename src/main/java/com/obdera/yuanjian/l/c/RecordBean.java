/*
 * Holds one history record as strings, mirroring the columns of record_table. RecordDao fills it
 * from a cursor or writes it back. Most fields start as empty strings. pointFlag and taskId start
 * as null, and paperUse starts as "6". Spend time is normalized so that a blank value reads as
 * "0".
 */
package com.obdera.yuanjian.l.c;

import com.obdera.util.StringUtil;

import java.io.Serializable;

public class RecordBean implements Serializable {

	private String recordId = "";// 对应数据库里的recordID
	private String title = "";// 对应数据库里的titleName
	private String score = "";// 对应数据库里的userScore
	private String siteCourseId = "";// 对应的数据库里siteCourseID
	private String paperViewId = "";// 对应数据库里的paperViewID
	private String spendTime = "";// 对应数据库里的spendTime
	private String count = "";// 对应数据库里的count
	private String accuracy = "";// 对应数据库里的accuracy

	private String createTime = "";// 对应数据库里的createTime
	private String recordType = "";// 对应数据库里的recordType
	/**
	 * Unlike most fields, this one starts null until setPointFlag is called.
	 */
	private String pointFlag;
	/**
	 * Stored in the cwid column that RecordDatabase adds to record_table.
	 */
	private String cwId = "";
	/**
	 * RecordDao neither reads nor writes this field, so a bean loaded from the database keeps this
	 * default.
	 */
	private String paperUse = "6";
	/**
	 * Also not persisted by RecordDao, so it is null on beans read from the database.
	 */
	private String taskId;

	public String getAccuracy() {
		return accuracy;
	}

	public String getCount() {
		return count;
	}

	public String getCwId() {
		return cwId;
	}

	/** A paper record's own id: the paperScoreID its results are stored under. */
	public String getPaperScoreId() {
		return recordId;
	}

	/**
	 * Returns the same field as getPaperViewId.
	 */
	public String getPaperId() {
		return paperViewId;
	}

	public String getPaperUse() {
		return paperUse;
	}

	public String getPaperViewId() {
		return paperViewId;
	}

	public String getPointFlag() {
		return pointFlag;
	}

	public String getRecordId() {
		return recordId;
	}

	public String getScore() {
		return score;
	}

	public String getSiteCourseId() {
		return siteCourseId;
	}

	/**
	 * A blank value is replaced by "0" and stored back into the field, so later reads and toString
	 * also see "0".
	 */
	public String getSpendTime() {
		if (StringUtil.isBlank(spendTime))
			spendTime = "0";
		return spendTime;
	}

	public String getTaskId() {
		return taskId;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getTitle() {
		return title;
	}

	public String getRecordType() {
		return recordType;
	}

	public void setAccuracy(String accuracy) {
		this.accuracy = accuracy;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public void setCwId(String cwId) {
		this.cwId = cwId;
	}

	public void setPaperUse(String paperUse) {
		this.paperUse = paperUse;
	}

	public void setPaperViewId(String paperViewId) {
		this.paperViewId = paperViewId;
	}

	public void setPointFlag(String pointFlag) {
		this.pointFlag = pointFlag;
	}

	public void setRecordId(String recordId) {
		this.recordId = recordId;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public void setSiteCourseId(String siteCourseId) {
		this.siteCourseId = siteCourseId;
	}

	/**
	 * Input that StringUtil.isBlank reports as blank is stored as "0". A fresh bean still holds ""
	 * until this setter or getSpendTime runs.
	 */
	public void setSpendTime(String spendTime) {
		if (StringUtil.isBlank(spendTime)) {
			this.spendTime = "0";
		} else {
			this.spendTime = spendTime;
		}
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setRecordType(String recordType) {
		this.recordType = recordType;
	}

	/**
	 * Reads the fields directly, without getSpendTime. Labels follow the database column names,
	 * with createTime shown as time and recordType as type. Unset pointFlag or taskId print as
	 * null.
	 */
	@Override
	public String toString() {
		return "RecordBean{recordID='" + recordId + '\'' + ", title='" + title
				+ '\'' + ", score='" + score + '\'' + ", siteCourseID='"
				+ siteCourseId + '\'' + ", paperViewID='" + paperViewId + '\''
				+ ", spendTime='" + spendTime + '\'' + ", count='" + count
				+ '\'' + ", accuracy='" + accuracy + '\'' + ", time='"
				+ createTime + '\'' + ", type='" + recordType + '\''
				+ ", pointFlag='" + pointFlag + '\'' + ", cwID='" + cwId + '\''
				+ ", paperUse='" + paperUse + '\'' + ", taskId='" + taskId
				+ '\'' + '}';
	}
}
