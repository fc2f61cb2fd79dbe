package com.pritaren.websocketclient.websocket.common;

import com.google.gson.Gson;

/**
 * Shared objects of the web socket client.
 */
public class Global {

	/** Reads and writes the JSON frames of the classroom server. */
	public static final Gson gson = new Gson();
}
