/*
 * A question's choice, with its id, position, letter and text, plus a vote result when one came
 * back; it has plain accessors only.
 */
package com.obdera.yuanjian.golessons.entity;

import java.io.Serializable;

/**
 * 题目选项：value 为选项字母，option 为选项内容；投票结果随选项带回。
 */
public class Option implements Serializable {
	private int id;
	private String option;
	/**
	 * Position of the option among the question's options.
	 */
	private int sequence;
	private String value;
	/**
	 * Null when no result came back; SimpleQuestionView shows results only when answers are shown
	 * and at least one option has one.
	 */
	private VoteOptionResult optionResult;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getOption() {
		return option;
	}

	public void setOption(String option) {
		this.option = option;
	}

	public int getSequence() {
		return sequence;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public VoteOptionResult getOptionResult() {
		return optionResult;
	}

	public void setOptionResult(VoteOptionResult optionResult) {
		this.optionResult = optionResult;
	}
}
