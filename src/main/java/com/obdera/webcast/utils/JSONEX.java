package com.obdera.webcast.utils;

import org.json.JSONObject;

/** JSON reads that give null where a field is absent or not a number. */
public class JSONEX {

	public static Integer getInteger(JSONObject json, String name) {
		if (json == null || !json.has(name) || json.isNull(name)) {
			return null;
		}
		try {
			return json.getInt(name);
		} catch (Exception e) {
			return null;
		}
	}
}
