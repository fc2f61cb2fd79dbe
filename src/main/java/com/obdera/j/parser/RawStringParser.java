/*
 * Fallback parser under the "NO_TYPE" key that returns the raw response text unchanged, null
 * included.
 */
package com.obdera.j.parser;

import android.content.Context;

import com.obdera.net.RequestInfo;

public class RawStringParser implements ResponseParser<String> {

	@Override
	public String getDataType() {
		return "NO_TYPE";
	}

	@Override
	public String parse(Context mContext, RequestInfo requestInfo,
			String rawData) {
		return rawData;
	}
}
