/*
 * Pairs a label with its text through two public, freely writable fields.
 */
package com.obdera.j.model;

/**
 * 标签及文本, 如用户名和密码
 */
public class LabelText {
	public String label;
	public String text;

	public LabelText(String label, String text) {
		this.label = label;
		this.text = text;
	}
}
