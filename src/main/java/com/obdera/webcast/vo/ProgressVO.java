package com.obdera.webcast.vo;

/** One bar of the answer statistics: option, share in percent and its label. */
public class ProgressVO {

	private String optionName;
	private int optionValue;
	private String optionPecent;

	public String getOptionName() {
		return optionName;
	}

	public void setOptionName(String optionName) {
		this.optionName = optionName;
	}

	public int getOptionValue() {
		return optionValue;
	}

	public void setOptionValue(int optionValue) {
		this.optionValue = optionValue;
	}

	public String getOptionPecent() {
		return optionPecent;
	}

	public void setOptionPecent(String optionPecent) {
		this.optionPecent = optionPecent;
	}
}
