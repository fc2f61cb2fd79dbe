/*
 * Mutable record for one push message. parse fills every text field from one item of the
 * message-list JSON. The read flag is never touched by parse and comes from the local cache or
 * from setRead.
 */
package com.obdera.frame.jpush.bean;

import org.json.JSONObject;

/**
 * 推送消息
 */
public class MsgInfo {

	private String msgId;
	private String title;
	private String message;
	private String url;
	private String pushCategory;
	private String categoryName;
	private String pushDate;
	private String pushStyle;
	private String publisher;
	/**
	 * Defaults to false; MsgService maps it to and from the state column, where 1 means read.
	 */
	private boolean read;

	/** 从消息列表接口的一项读取 */
	public void parse(JSONObject json) {
		// A null item leaves all fields as they were.
		if (json == null) {
			return;
		}
		// optString(name, fallback) returns the fallback when the key is absent, so "pushID" wins
		// over "msgID". With neither key present the id becomes an empty string, not null, and the
		// fallback is looked up every time, even when unused.
		msgId = json.optString("pushID", json.optString("msgID"));
		title = json.optString("title");
		// Same fallback pattern: "message" first, then "content".
		message = json.optString("message", json.optString("content"));
		url = json.optString("url");
		pushCategory = json.optString("pushCategory");
		categoryName = json.optString("categoryName");
		pushDate = json.optString("pushDate");
		pushStyle = json.optString("pushStyle");
		publisher = json.optString("publisher");
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPushCategory() {
		return pushCategory;
	}

	public void setPushCategory(String pushCategory) {
		this.pushCategory = pushCategory;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getPushDate() {
		return pushDate;
	}

	public void setPushDate(String pushDate) {
		this.pushDate = pushDate;
	}

	public String getPushStyle() {
		return pushStyle;
	}

	public void setPushStyle(String pushStyle) {
		this.pushStyle = pushStyle;
	}

	public String getPublisher() {
		return publisher;
	}

	public void setPublisher(String publisher) {
		this.publisher = publisher;
	}

	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}
}
