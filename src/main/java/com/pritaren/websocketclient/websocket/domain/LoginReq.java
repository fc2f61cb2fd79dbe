/*
 * Serialized by Global.gson in CDELWebSocketClient.login and sent as one text frame. The class has
 * setters only; it exists to be written out, never read back.
 */
package com.pritaren.websocketclient.websocket.domain;

import java.io.Serializable;

/**
 * Login frame: joins the user to the room (the lesson) of the classroom server.
 */
public class LoginReq implements Serializable {
	/**
	 * Gson writes final instance fields, so every serialized request carries cmd "login", which is
	 * the value the server's reply is routed by.
	 */
	private final String cmd = "login";
	private String appid;
	private String roomid;
	private String username;
	private String nickname;
	/**
	 * Takes a UserRole code, for example "20" for a teacher.
	 */
	private String role;
	private Terminal terminal;
	/**
	 * Paired with key: the tests pass the same millisecond value to setTime and to the key issuer.
	 */
	private long time;
	private String key;

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public void setRoomid(String roomid) {
		this.roomid = roomid;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public void setTerminal(Terminal terminal) {
		this.terminal = terminal;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setKey(String key) {
		this.key = key;
	}
}
