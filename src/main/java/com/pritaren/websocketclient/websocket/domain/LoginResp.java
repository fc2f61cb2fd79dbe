/*
 * Built by Gson from a frame whose cmd is login; a code other than 1 makes the client close itself
 * and call onError instead of onLogin.
 */
package com.pritaren.websocketclient.websocket.domain;

import java.io.Serializable;

/**
 * The server's answer to a LoginReq; time is the server's clock.
 */
public class LoginResp implements Serializable {
	private String cmd;
	private int code;
	private long time;

	/** 1 when the server took the login. */
	public int getCode() {
		return code;
	}

	public long getTime() {
		return time;
	}
}
