/*
 * Extends the label and text pair with two more free-form strings, description and remark, all set
 * at construction.
 */
package com.obdera.j.model;

/**
 * 标签, 文本, 描述及备注, 如注册时的用户名, 密码, 姓名, 手机号
 */
public class LabelTextDetail extends LabelText {
	public String description;
	public String remark;

	/**
	 * The label and text go to LabelText's constructor first; the two extra fields are stored as
	 * given, null included.
	 */
	public LabelTextDetail(String label, String text, String description, String remark) {
		super(label, text);
		this.description = description;
		this.remark = remark;
	}
}
