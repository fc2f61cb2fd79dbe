/*
 * Snapshot of an answering session for resuming later. It holds how many questions there are and
 * how many were answered, the answers by question id, where the user left off and how long they
 * had spent, plus a date and homework data. It is Serializable, so every map value it holds must
 * be Serializable too or writing the object fails.
 */
package com.obdera.yuanjian.exam.newexam.data.entity;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;

/**
 * 答题记录
 */
public class RecordHistory implements Serializable {
	private int totalQuesCount;// 题数
	private int userAnswerSize;// 答了多少题
	private int recordCmd;
	private HashMap<String, UserAnswer> userAnswerMap;// 答案
	private int leaveIndex;// 离开哪一题
	private int leaveUseTime;// 已经花费了多少时间
	/**
	 * Written through setNowDate and read only by toString.
	 */
	private Date nowDate;
	/**
	 * Values are typed Object, so nothing here checks at compile time that they can be serialized.
	 */
	private HashMap<String, Object> homeWorkQues; // 小节作业试卷Map

	public HashMap<String, Object> getHomeWorkQues() {
		return homeWorkQues;
	}

	public int getLeaveIndex() {
		return leaveIndex;
	}

	public int getLeaveUseTime() {
		return leaveUseTime;
	}

	public int getRecordCmd() {
		return recordCmd;
	}



	public HashMap<String, UserAnswer> getUserAnswerMap() {
		return userAnswerMap;
	}



	public void setHomeWorkQues(HashMap<String, Object> homeWorkQues) {
		this.homeWorkQues = homeWorkQues;
	}

	public void setLeaveIndex(int leaveIndex) {
		this.leaveIndex = leaveIndex;
	}

	public void setLeaveUseTime(int leaveUseTime) {
		this.leaveUseTime = leaveUseTime;
	}

	public void setNowDate(Date nowDate) {
		this.nowDate = nowDate;
	}

	public void setRecordCmd(int recordCmd) {
		this.recordCmd = recordCmd;
	}



	public void setTotalQuesCount(int totalQuesCount) {
		this.totalQuesCount = totalQuesCount;
	}



	public void setUserAnswerMap(HashMap<String, UserAnswer> userAnswerMap) {
		this.userAnswerMap = userAnswerMap;
	}


	public void setUserAnswerSize(int userAnswerSize) {
		this.userAnswerSize = userAnswerSize;
	}


	@Override
	public String toString() {
		return "RecordHistoryBean{" + "totalQuesCount=" + totalQuesCount + ", userAnswerSize=" + userAnswerSize + ", recordCmd=" + recordCmd + ", userAnswerHashMap=" + userAnswerMap + ", leaveIndex=" + leaveIndex + ", leaveUseTime=" + leaveUseTime + ", nowDate=" + nowDate + ", homeWorkQues=" + homeWorkQues + '}';
	}
}
