/*
 * One idea from a brainstorm, with its id, text, position and picture URLs; only the position and
 * pictures can be changed after parsing.
 */
package com.obdera.yuanjian.golessons.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 头脑风暴中学生提交的一条想法（字段名与接口 JSON 一致）
 */
public class StormIdea implements Serializable {
	private String itemId;
	private String content;
	/**
	 * Public as well as exposed through accessors, so both routes change the same value.
	 */
	public int sequence;
	private ArrayList<String> picList;

	public String getItemId() {
		return itemId;
	}

	public String getContent() {
		return content;
	}

	public int getSequence() {
		return sequence;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public ArrayList<String> getPicList() {
		return picList;
	}

	public void setPicList(ArrayList<String> picList) {
		this.picList = picList;
	}
}
