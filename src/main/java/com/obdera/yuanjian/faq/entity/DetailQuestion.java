/*
 * Serializable bean describing one question in detail: content, answer, analysis, score, type and
 * view fields, plus a list of DetialQuesOption choices. Every scalar field is a String, so
 * numeric-looking values such as score and correctRate must be parsed by callers. Getters and
 * setters pass values straight through with no checks.
 */
package com.obdera.yuanjian.faq.entity;

import java.io.Serializable;
import java.util.List;

public class DetailQuestion implements Serializable {

	/**
	 * 序列化
	 */
	private static final long serialVersionUID = -8956566460074510279L;
	/**
	 * parentId is stored as text, like questionID and questionIDCnt below.
	 */
	private String parentId;
	private String content;
	private String answer;
	/**
	 * score and correctRate are kept as raw strings; a caller doing arithmetic must convert them
	 * and deal with null or non-numeric text.
	 */
	private String score;
	private String quesTypeID;
	private String quesViewType;
	private String analysis;
	private String correctRate;
	private String questionID;
	private String viewTypeName;
	private String questionIDCnt;

	/**
	 * The options list is null until setOptions is called and is held by reference, so changes
	 * made through getOptions change this object.
	 */
	private List<DetialQuesOption> options;

	public String getAnalysis() {
		return analysis;
	}

	public String getAnswer() {
		return answer;
	}

	public String getContent() {
		return content;
	}

	public String getCorrectRate() {
		return correctRate;
	}

	public List<DetialQuesOption> getOptions() {
		return options;
	}

	public String getParentId() {
		return parentId;
	}

	public String getQuesTypeID() {
		return quesTypeID;
	}

	public String getQuesViewType() {
		return quesViewType;
	}

	public String getQuestionID() {
		return questionID;
	}

	public String getQuestionIDCnt() {
		return questionIDCnt;
	}

	public String getScore() {
		return score;
	}

	public String getViewTypeName() {
		return viewTypeName;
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

	public void setCorrectRate(String correctRate) {
		this.correctRate = correctRate;
	}

	/**
	 * Stores the caller's list itself; later edits to that list are seen here.
	 */
	public void setOptions(List<DetialQuesOption> options) {
		this.options = options;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public void setQuesTypeID(String quesTypeID) {
		this.quesTypeID = quesTypeID;
	}

	public void setQuesViewType(String quesViewType) {
		this.quesViewType = quesViewType;
	}

	public void setQuestionID(String questionID) {
		this.questionID = questionID;
	}

	public void setQuestionIDCnt(String questionIDCnt) {
		this.questionIDCnt = questionIDCnt;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public void setViewTypeName(String viewTypeName) {
		this.viewTypeName = viewTypeName;
	}

}
