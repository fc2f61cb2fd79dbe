/*
 * Collects the resources picked for a library upload: the entity objects in one list, and their
 * ids in a comma-joined string built one id at a time.
 */
package com.obdera.yuanjian.prepare.entity;

import com.obdera.yuanjian.prepare.entity.gson.GsonResourceItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 存放选择的资源id 选择的资源 在库中上传资源时,需要提交这些数据
 */
public class SelectedResourceAction implements Serializable {

	public List<GsonResourceItem.ResourceListEntity> chooseItems = new ArrayList<GsonResourceItem.ResourceListEntity>();
	/**
	 * 以逗号分隔的已选资源id
	 */
	public StringBuilder chooseItemIds = new StringBuilder();

	/**
	 * add ID
	 * 
	 * @param chooseItemId
	 */
	public void addChoseItemId(String chooseItemId) {
		// Each id is followed by a comma, so adding "5" then "9" gives "5,9," with a trailing
		// comma.
		chooseItemIds.append(chooseItemId + ",");
	}

	public String getChooseItemIds() {
		return chooseItemIds.toString();
	}

	public List<GsonResourceItem.ResourceListEntity> getChooseItems() {
		return chooseItems;
	}

	public void setChooseItemIds(String chooseItemIds) {
		// Replaces the builder, so later adds append after this text. A null argument throws.
		this.chooseItemIds = new StringBuilder(chooseItemIds);
	}

	public void setChooseItems(
			List<GsonResourceItem.ResourceListEntity> chooseItems) {
		this.chooseItems = chooseItems;
	}

}
