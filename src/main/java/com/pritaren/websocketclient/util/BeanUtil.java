/*
 * Parses a JSON string into the given class with the shared Global.gson; null arguments or a parse
 * error give null.
 */
package com.pritaren.websocketclient.util;

import com.pritaren.websocketclient.websocket.common.Global;

public class BeanUtil {

	public static <T> T transMap2Bean2(String mapJsonStr, Class<T> clz) {
		if (null == mapJsonStr || null == clz) {
			return null;
		}
		try {
			return Global.gson.fromJson(mapJsonStr,clz);
		} catch (Exception e) {
			System.out.println("transMap2Bean2 Error " + e.getLocalizedMessage());
		}
		return null;
	}
}
