/*
 * Holds a group's name and member count as text, plus the student rows that the expandable list
 * shows under it when its expanded flag is set.
 */
package com.obdera.yuanjian.golessons.entity;

import com.chad.library.adapter.base.entity.IExpandable;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 未提交小组列表的组头（类型 0），子项为 GTGroupStuItem。
 */
public class GTGroupItem implements IExpandable<GTGroupStuItem>, MultiItemEntity {
	private boolean expanded;
	/**
	 * Never null, and getSubItems returns this same list, so students are added to the group
	 * through it.
	 */
	private final List<GTGroupStuItem> subItems = new ArrayList<>();
	private String groupName;
	private String groupStudentNumber;

	public GTGroupItem(String groupName, String groupStudentNumber) {
		this.groupName = groupName;
		this.groupStudentNumber = groupStudentNumber;
	}

	public String getGroupName() {
		return groupName;
	}

	public String getGroupStudentNumber() {
		return groupStudentNumber;
	}

	@Override
	public boolean isExpanded() {
		return expanded;
	}

	@Override
	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	@Override
	public List<GTGroupStuItem> getSubItems() {
		return subItems;
	}

	@Override
	public int getItemType() {
		// Differs from the student rows' type 1, so the adapter can tell headers from students.
		return 0;
	}
}
