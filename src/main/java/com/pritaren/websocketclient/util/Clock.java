/*
 * Exposes System.currentTimeMillis as one static call, so the client reads wall-clock milliseconds
 * through a single place.
 */
package com.pritaren.websocketclient.util;

/**
 * Time source of the web socket client.
 */
public class Clock {

	public static long currentTimeMillis() {
		return System.currentTimeMillis();
	}
}
