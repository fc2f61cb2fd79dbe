/*
 * Built by Gson from a frame with cmd logout and passed to onLogout; the client itself keeps the
 * socket open.
 */
package com.pritaren.websocketclient.websocket.domain;

import java.io.Serializable;

/**
 * Sent by the server when the user is logged out (e.g. logged in elsewhere).
 */
public class LogoutNotice implements Serializable {
	private String cmd;
	private String content;
}
