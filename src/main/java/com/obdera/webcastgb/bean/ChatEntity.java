/*
 * Plain data holder for one chat line: the sender's id, name, avatar and role, the text, a time
 * string, and two flags a list can use to pick a row style. It has no logic beyond getters and
 * setters.
 */
package com.obdera.webcastgb.bean;

/** One message of the live-room chat. */
public class ChatEntity {

	private String userId;
	private String userName;
	private String userAvatar;
	private String role;
	private String msg;
	/**
	 * Kept as text exactly as it was set; nothing here parses or formats it.
	 */
	private String time;
	/**
	 * True when the message is marked private; the class itself never sets or checks it.
	 */
	private boolean isPrivate;
	/** sent by this viewer (or by the system) */
	private boolean isPublisher;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserAvatar() {
		return userAvatar;
	}

	public void setUserAvatar(String userAvatar) {
		this.userAvatar = userAvatar;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public boolean isPrivate() {
		return isPrivate;
	}

	public void setPrivate(boolean isPrivate) {
		this.isPrivate = isPrivate;
	}

	public boolean isPublisher() {
		return isPublisher;
	}

	public void setPublisher(boolean isPublisher) {
		this.isPublisher = isPublisher;
	}
}
