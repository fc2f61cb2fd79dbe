/*
 * One student under a GTGroupItem, with a user name and an avatar URL, both fixed at construction.
 */
package com.obdera.yuanjian.golessons.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 未提交小组列表中的学生行（类型 1）
 */
public class GTGroupStuItem implements MultiItemEntity {
	private String username;
	private String iconurl;

	public GTGroupStuItem(String username, String iconurl) {
		this.username = username;
		this.iconurl = iconurl;
	}

	public String getUsername() {
		return username;
	}

	public String getIconurl() {
		return iconurl;
	}

	@Override
	public int getItemType() {
		// Separates student rows from group headers (type 0) in the same list.
		return 1;
	}
}
