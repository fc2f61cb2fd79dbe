/*
 * Represents one exam or practice question together with the learner's answer and statistics about
 * it. Identity rests on questionID alone: equals and hashCode both use only that field, and
 * compareTo orders questions first by view type and then by numeric ID. getCommitPaperState grades
 * the stored user answer against the correct answer and the option list. Several getters replace
 * an empty value with a default and write it back into the field, so reading can change what
 * toString later prints.
 */
package com.obdera.yuanjian.golessons.entity;

import android.text.TextUtils;

import com.obdera.util.StringUtil;

import java.io.Serializable;
import java.util.List;

/** 题目实体 */
public class Question implements Serializable, Comparable<Question> {

	/**
	 * Submission states returned by getCommitPaperState, chosen in the order its checks run.
	 */
	public static final int NO_ANSWER = 0;
	public static final int HAVE_ANSWER = 2;
	public static final int CORRECT_ANSWER = 3;
	public static final int ERROR_ANSWER = 4;

	/** 题目id */
	private String questionID;
	/** 父题id */
	private String parentID;
	/** 问题类型 */
	private int quesTypeID;
	/** 查看类型，为空时默认为1 */
	private String quesViewType;
	/** 题目内容 */
	private String content;
	/** 正确答案 */
	private String answer;
	/** 题目解析 */
	private String analysis;
	/** 限时时间 */
	private String limitMinute;
	/** 选项个数 */
	private String optNum;
	/** 试题分数 */
	private float score;
	/** 拆分分数 */
	private float splitScore;
	/** 当前状态 */
	private String status;
	/** 创建者用户id */
	private String creator;
	/** 草稿区状态 */
	private String modifyStatus;
	/** sessionID */
	private String practiceID;
	/** 测试时间 */
	private String practiceDate;
	/** 总数 */
	private String totalCount;
	/** 正确率 */
	private String rightPercent;
	/** 是否存在 */
	private boolean isNoData;
	/** 用户答案 */
	private String userAnswer;
	/** 题目是否完成 */
	private boolean isDone;
	/** 题目对错 */
	private String quesRight;
	/** 统计第几条 */
	private String quesCount;
	/** 查看类型名称 */
	private String viewTypeName;
	/** 题目父题内容 */
	private String parentContent;
	/** 站点课程ID */
	private String siteCourseID;
	/** 创建时间 */
	private String createTime;
	/** 当前第几题 */
	private int sequence;
	/** 选项列表 */
	private List<Option> Options;

	@Override
	public boolean equals(Object obj) {
		// Two questions are equal when their questionIDs match, or are both null, whatever their
		// other fields hold; e.g. two questions with ID "12" and different answers still compare
		// equal.
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// getClass rather than instanceof, so an instance of a subclass never equals a plain
		// Question.
		if (getClass() != obj.getClass()) {
			return false;
		}
		Question other = (Question) obj;
		if (questionID == null) {
			if (other.questionID != null) {
				return false;
			}
		} else if (!questionID.equals(other.questionID)) {
			return false;
		}
		return true;
	}

	public String getAnalysis() {
		return analysis;
	}

	public String getAnswer() {
		return answer;
	}

	/**
	 * 判断当前题目属于哪一种试卷提交状态
	 */
	public int getCommitPaperState() {
		// Checks run in order: no answer gives NO_ANSWER; an empty option list gives HAVE_ANSWER
		// without grading; otherwise an exact string match decides. With answer "AB", a user
		// answer "AB" yields CORRECT_ANSWER and "BA" yields ERROR_ANSWER, since the comparison is
		// case- and order-sensitive.
		String userAnswers = getUserAnswer();
		if (TextUtils.isEmpty(userAnswers)) {
			return NO_ANSWER;
		}
		// Options must be set before this runs with a non-empty answer, because size() is called
		// on the list directly.
		if (Options.size() == 0) {
			return HAVE_ANSWER;
		}
		if (userAnswers.equals(answer)) {
			return CORRECT_ANSWER;
		}
		return ERROR_ANSWER;
	}

	public String getContent() {
		return content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getCreator() {
		return creator;
	}

	public String getLimitMinute() {
		return limitMinute;
	}

	public String getModifyStatus() {
		return modifyStatus;
	}

	public String getOptNum() {
		return optNum;
	}

	public List<Option> getOptions() {
		return Options;
	}

	public String getParentContent() {
		return parentContent;
	}

	public String getParentID() {
		return parentID;
	}

	public String getPracticeDate() {
		return practiceDate;
	}

	public String getPracticeID() {
		return practiceID;
	}

	public String getQuesCount() {
		return quesCount;
	}

	public String getQuesRight() {
		// An empty value is replaced by "0" and stored, so after the first read the field itself
		// holds "0".
		if (TextUtils.isEmpty(quesRight)) {
			quesRight = "0";
		}
		return quesRight;
	}

	public int getQuesTypeID() {
		return quesTypeID;
	}

	public String getQuesViewType() {
		// Defaults to "1" when blank and saves the default, so compareTo gets "1" rather than null
		// for a question with no view type set.
		if (StringUtil.isBlank(quesViewType)) {
			quesViewType = "1";
		}
		return quesViewType;
	}

	public String getQuestionID() {
		return questionID;
	}

	public String getRightPercent() {
		return rightPercent;
	}

	public float getScore() {
		return score;
	}

	public int getSequence() {
		return sequence;
	}

	public String getSiteCourseID() {
		return siteCourseID;
	}

	public float getSplitScore() {
		return splitScore;
	}

	public String getStatus() {
		return status;
	}

	public String getTotalCount() {
		// Same write-back default as getQuesRight: an empty total becomes "0" in the field.
		if (TextUtils.isEmpty(totalCount)) {
			totalCount = "0";
		}
		return totalCount;
	}

	public String getUserAnswer() {
		return userAnswer;
	}

	public String getViewTypeName() {
		return viewTypeName;
	}

	@Override
	public int hashCode() {
		// Uses only questionID, matching equals; a null ID hashes to 31 and ID "12" to 31 plus
		// "12".hashCode().
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((questionID == null) ? 0 : questionID.hashCode());
		return result;
	}

	public boolean isDone() {
		return isDone;
	}

	public boolean isNoData() {
		return isNoData;
	}

	public void setAnalysis(String analysis) {
		this.analysis = analysis;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public void setDone(boolean isDone) {
		this.isDone = isDone;
	}

	public void setLimitMinute(String limitMinute) {
		this.limitMinute = limitMinute;
	}

	public void setModifyStatus(String modifyStatus) {
		this.modifyStatus = modifyStatus;
	}

	public void setNoData(boolean isNoData) {
		this.isNoData = isNoData;
	}

	public void setOptNum(String optNum) {
		this.optNum = optNum;
	}

	public void setOptions(List<Option> options) {
		// The list is stored by reference, and getCommitPaperState reads its size later.
		Options = options;
	}

	public void setParentContent(String parentContent) {
		this.parentContent = parentContent;
	}

	public void setParentID(String parentID) {
		this.parentID = parentID;
	}

	public void setPracticeDate(String practiceDate) {
		this.practiceDate = practiceDate;
	}

	public void setPracticeID(String practiceID) {
		this.practiceID = practiceID;
	}

	public void setQuesCount(String quesCount) {
		this.quesCount = quesCount;
	}

	public void setQuesRight(String quesRight) {
		this.quesRight = quesRight;
	}

	public void setQuesTypeID(int quesTypeID) {
		this.quesTypeID = quesTypeID;
	}

	public void setQuesViewType(String quesViewType) {
		this.quesViewType = quesViewType;
	}

	public void setQuestionID(String questionID) {
		this.questionID = questionID;
	}

	public void setRightPercent(String rightPercent) {
		this.rightPercent = rightPercent;
	}

	public void setScore(float score) {
		this.score = score;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public void setSiteCourseID(String siteCourseID) {
		this.siteCourseID = siteCourseID;
	}

	public void setSplitScore(float splitScore) {
		this.splitScore = splitScore;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}

	public void setUserAnswer(String answer) {
		this.userAnswer = answer;
	}

	public void setViewTypeName(String viewTypeName) {
		this.viewTypeName = viewTypeName;
	}

	@Override
	public String toString() {
		// Reads fields directly rather than through getters, so quesViewType, totalCount and
		// quesRight print as null until one of their defaulting getters has run.
		return "Question{" +
				"questionID='" + questionID + '\'' +
				", parentID='" + parentID + '\'' +
				", quesTypeID=" + quesTypeID +
				", quesViewType='" + quesViewType + '\'' +
				", content='" + content + '\'' +
				", answer='" + answer + '\'' +
				", analysis='" + analysis + '\'' +
				", limitMinute='" + limitMinute + '\'' +
				", optNum='" + optNum + '\'' +
				", score=" + score +
				", splitScore=" + splitScore +
				", status='" + status + '\'' +
				", creator='" + creator + '\'' +
				", modifyStatus='" + modifyStatus + '\'' +
				", practiceID='" + practiceID + '\'' +
				", practiceDate='" + practiceDate + '\'' +
				", totalCount='" + totalCount + '\'' +
				", rightPercent='" + rightPercent + '\'' +
				", isNoData=" + isNoData +
				", userAnswer='" + userAnswer + '\'' +
				", isDone=" + isDone +
				", quesRight='" + quesRight + '\'' +
				", quesCount='" + quesCount + '\'' +
				", viewTypeName='" + viewTypeName + '\'' +
				", parentContent='" + parentContent + '\'' +
				", siteCourseID='" + siteCourseID + '\'' +
				", createTime='" + createTime + '\'' +
				", Options=" + Options +
				", sequence=" + sequence +
				'}';
	}

	@Override
	public int compareTo(Question another) {
		// Both view types and question IDs are parsed with Integer.valueOf, so each must be a
		// decimal integer string or a NumberFormatException is thrown; a null questionID also
		// fails here.
		int option1 = Integer.valueOf(getQuesViewType());
		int option2 = Integer.valueOf(another.getQuesViewType());
		// View type sorts first; e.g. types "1" and "2" give -1, so type 1 comes first. Within one
		// type, IDs "7" and "10" give 7 - 10 = -3, placing 7 before 10 numerically rather than as
		// text.
		if (option1 == option2) {
			int num1 = Integer.valueOf(getQuestionID());
			int number2 = Integer.valueOf(another.getQuestionID());
			return num1 - number2;
		} else {
			return option1 - option2;
		}
	}
}
