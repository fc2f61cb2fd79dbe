/*
 * Decoded by Gson in CDELWebSocketClient.dispatch from every frame whose cmd is neither login nor
 * logout, so its cmd holds values such as chat, question or answer.
 */
package com.pritaren.websocketclient.websocket.domain;

import java.io.Serializable;

/**
 * A message relayed to every terminal of a room.
 */
public class GroupMsg implements Serializable {
	private String cmd;
	private String content;
	private String role;
	private String username;
	private String nickname;
	/**
	 * Boxed, so a frame without time leaves it null, while the missing ints client and cnum read
	 * 0.
	 */
	private Long time;
	private int client;
	private int cnum;
	private String md5;

	public String getCmd() {
		return cmd;
	}

	public void setCmd(String cmd) {
		this.cmd = cmd;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public String getUsername() {
		return username;
	}

	public String getNickname() {
		return nickname;
	}

	public Long getTime() {
		return time;
	}

	public int getClient() {
		return client;
	}

	public int getCnum() {
		return cnum;
	}

	public String getMd5() {
		return md5;
	}
}
