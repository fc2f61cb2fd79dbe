package com.obdera.webcast.websocket;

import android.content.Intent;

/**
 * The broadcasts the live screens send to the room's socket service ("com.app.websocketServer2"):
 * connect, send a chat message to the group, send an answer. The service answers on
 * "com.app.websocketReceive".
 */
public class WebSocketBroadType {

	public static final String ACTION_SEND = "com.app.websocketSend";
	public static final String TYPE = "webscoketType";
	public static final String CONTENT = "websocketContent";

	public static final String TYPE_CONNECT = "connect";
	public static final String TYPE_GROUP_MSG = "sendGroupMsg";
	public static final String TYPE_ANSWER = "sendAnswer";

	private static Intent intent(String type, String content) {
		Intent intent = new Intent(ACTION_SEND);
		intent.putExtra(TYPE, type);
		if (content != null) {
			intent.putExtra(CONTENT, content);
		}
		return intent;
	}

	public static Intent getConnectBundle() {
		return intent(TYPE_CONNECT, null);
	}

	public static Intent getSendGroupMsgBundle(String msg) {
		return intent(TYPE_GROUP_MSG, msg);
	}

	public static Intent getSendAnswerBundle(String answer) {
		return intent(TYPE_ANSWER, answer);
	}
}
