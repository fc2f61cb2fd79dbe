/*
 * A checked exception thrown by CDELWebSocketClient.login when the socket is not open or OkHttp
 * refuses the frame.
 */
package com.pritaren.websocketclient.websocket.exception;

/**
 * A frame could not be sent to the classroom server.
 */
public class WebSocketException extends Exception {

	public WebSocketException(String message) {
		super(message);
	}
}
