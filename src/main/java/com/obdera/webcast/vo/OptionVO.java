package com.obdera.webcast.vo;

import com.obdera.webcast.adapter.MyRadioAdapter;

/** One option of a live question card. */
public class OptionVO {
	public String optionName;
	public String optionContent;
	/** 0 not chosen, 1 chosen */
	public int state;
	/** the row that last drew this option */
	public MyRadioAdapter.ViewHodler viewHolder;
}
