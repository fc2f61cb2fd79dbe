/*
 * Holds the tally for one vote option: the option label, how many chose it and its share. All
 * three are kept as strings exactly as set, with no parsing or check that the shares add up to a
 * whole.
 */
package com.obdera.yuanjian.golessons.entity;

import java.io.Serializable;

/** 参与投票的选项实体类 */
public class VoteOptionResult implements Serializable {
	/** 选项 */
	private String quesOption;
	/** 总数 */
	private String numberSelect;
	/** 占比数 */
	private String percentSelect;

	public String getNumberSelect() {
		return numberSelect;
	}

	public String getPercentSelect() {
		return percentSelect;
	}

	public String getQuesOption() {
		return quesOption;
	}

	public void setNumberSelect(String numberSelect) {
		this.numberSelect = numberSelect;
	}

	public void setPercentSelect(String percentSelect) {
		this.percentSelect = percentSelect;
	}

	public void setQuesOption(String quesOption) {
		this.quesOption = quesOption;
	}

}
