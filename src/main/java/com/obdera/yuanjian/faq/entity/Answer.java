/*
 * Serializable bean holding one answer to a question: its content, image paths, time, teacher and
 * subject ids, an expanded flag and an evaluation value. The constructor starts the evaluation at
 * 0, and every other field stays at its Java default until a setter runs.
 */
package com.obdera.yuanjian.faq.entity;

import java.io.Serializable;

/**
 * 功能: 答疑题目的答案类型
 */
public class Answer implements Serializable {
	/**
	 * Fixed version id checked by Java serialization when reading a stored or passed Answer back;
	 * changing it makes earlier serialized forms unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 问题id
	 */
	private int questionId;

	/**
	 * 答案内容
	 */
	private String answerContent;

	/***
	 * 是否展开
	 */
	private boolean isSpread;

	/**
	 * 评价值
	 */
	private int evaluationValue;

	/**
	 * 答案中的图片path
	 */
	private String answerImagePath;

	/**
	 * 老师的图片path
	 */
	private String teaImagePath;

	/**
	 * 答案时间
	 */
	private String answerTime;

	/**
	 * 老师ID
	 */
	private String teacherId;

	/**
	 * 科目id
	 */
	private String subjectID;

	/**
	 * questionId and isSpread are not set here, so they start as 0 and false.
	 */
	public Answer() {
		evaluationValue = 0;// 默认没有评价
	}

	public String getAnswerContent() {
		return answerContent;
	}

	public String getAnswerImagePath() {
		return answerImagePath;
	}

	public String getAnswerTime() {
		return answerTime;
	}

	public int getEvaluationValue() {
		return evaluationValue;
	}

	public int getQuestionId() {
		return questionId;
	}

	public String getSubjectID() {
		return subjectID;
	}

	public String getTeaImagePath() {
		return teaImagePath;
	}

	public String getTeacherId() {
		return teacherId;
	}

	/**
	 * The boolean uses the is-prefix accessor, with setSpread as its pair.
	 */
	public boolean isSpread() {
		return isSpread;
	}

	public void setAnswerContent(String answerContent) {
		this.answerContent = answerContent;
	}

	public void setAnswerImagePath(String answerImagePath) {
		this.answerImagePath = answerImagePath;
	}

	public void setAnswerTime(String answerTime) {
		this.answerTime = answerTime;
	}

	public void setEvaluationValue(int evaluationValue) {
		this.evaluationValue = evaluationValue;
	}

	public void setQuestionId(int questionId) {
		this.questionId = questionId;
	}

	public void setSpread(boolean isSpread) {
		this.isSpread = isSpread;
	}

	public void setSubjectID(String subjectID) {
		this.subjectID = subjectID;
	}

	public void setTeaImagePath(String teaImagePath) {
		this.teaImagePath = teaImagePath;
	}

	public void setTeacherId(String teacherId) {
		this.teacherId = teacherId;
	}

	/**
	 * Static accessor that returns the same constant as the serialization id field.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
