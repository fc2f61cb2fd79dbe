/*
 * Minimal question record pairing a question id with its type id and type name, filled through
 * setters. The type id is only written and printed by toString, while the id and type name can be
 * read back.
 */
package com.obdera.yuanjian.exam.newexam.data.entity;

public class SimpleQuestion {
	private String questionId;
	private String quesTypeId;
	private String quesTypeName;

	public String getQuesTypeName() {
		return quesTypeName;
	}

	public String getQuestionId() {
		return questionId;
	}

	public void setQuesTypeId(String quesTypeId) {
		this.quesTypeId = quesTypeId;
	}

	public void setQuesTypeName(String quesTypeName) {
		this.quesTypeName = quesTypeName;
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	@Override
	public String toString() {
		return "SimpleQuestion{" +
				"questionId='" + questionId + '\'' +
				", quesTypeId='" + quesTypeId + '\'' +
				", quesTypeName='" + quesTypeName + '\'' +
				'}';
	}
}
