/*
 * Pairs a question id string with its Question2 entity; QuestionListAdapter reads both when it
 * binds a row.
 */
package com.obdera.yuanjian.scene.model;

import com.obdera.yuanjian.homework.entity.Question2;

public class QuestionItem {
	private String questionId;
	private Question2 homeworkQuestion;

	/**
	 * @return the questionId
	 */
	public String getQuestionId() {
		return questionId;
	}

	/**
	 * @param questionId
	 *            the questionId to set
	 */
	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	/**
	 * @return the homeworkQuestion
	 */
	public Question2 getHomeworkQuestion() {
		return homeworkQuestion;
	}

	/**
	 * @param homeworkQuestion
	 *            the homeworkQuestion to set
	 */
	public void setHomeworkQuestion(Question2 homeworkQuestion) {
		this.homeworkQuestion = homeworkQuestion;
	}

	/**
	 * Equality uses only the wrapped Question2 and its equals; questionId is ignored. Only objects
	 * of exactly this class, not subclasses, can match. Collection lookups such as List.contains
	 * rely on this.
	 */
	@Override
	public boolean equals(Object object) {
		if (this == object)
			return true;

		if (object.getClass() == QuestionItem.class) {

			return ((QuestionItem) object).getHomeworkQuestion().equals(
					this.getHomeworkQuestion());
		}
		return false;
	}

}
