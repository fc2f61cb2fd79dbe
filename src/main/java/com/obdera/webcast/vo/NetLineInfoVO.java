package com.obdera.webcast.vo;

import java.util.ArrayList;
import java.util.List;

/** A group of stream lines of one network (carrier). */
public class NetLineInfoVO {

	private String type;
	private List<NetLineItemVO> items = new ArrayList<NetLineItemVO>();

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<NetLineItemVO> getItems() {
		return items;
	}

	public void setItems(List<NetLineItemVO> items) {
		this.items = items;
	}
}
