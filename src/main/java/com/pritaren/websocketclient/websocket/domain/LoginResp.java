package com.pritaren.websocketclient.websocket.domain;

import java.io.Serializable;

/**
 * The server's answer to a LoginReq; time is the server's clock.
 */
public class LoginResp implements Serializable {
	private String cmd;
	private int code;
	private long time;

	public long getTime() {
		return time;
	}
}
