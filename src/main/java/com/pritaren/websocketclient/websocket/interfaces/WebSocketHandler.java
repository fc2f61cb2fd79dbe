/*
 * CDELWebSocketClient calls these through a main-looper Handler, so implementations run on the UI
 * thread and may touch views directly.
 */
package com.pritaren.websocketclient.websocket.interfaces;

import com.pritaren.websocketclient.websocket.domain.GroupMsg;
import com.pritaren.websocketclient.websocket.domain.LoginResp;
import com.pritaren.websocketclient.websocket.domain.LogoutNotice;

/**
 * Events of a CDELWebSocketClient, delivered on the main thread.
 */
public interface WebSocketHandler {

	void onConnected();

	/**
	 * remote is always true from CDELWebSocketClient, which drops this event after a local
	 * close().
	 */
	void onClose(int code, String reason, boolean remote);

	void onMsg(GroupMsg msg);

	/**
	 * desc is the raw frame text for unparsable frames and refused logins, or the throwable's
	 * message for transport failures.
	 */
	void onError(Exception error, String desc);

	/**
	 * Called only when the reply's code is 1.
	 */
	void onLogin(LoginResp loginResp);

	void onLogout(LogoutNotice notice);
}
