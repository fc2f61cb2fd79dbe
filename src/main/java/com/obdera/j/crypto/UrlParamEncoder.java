/*
 * Turns a parameter map into one encrypted value for the paramValue query parameter. Decoding of
 * returned data is passed to RequestDataDecoder.
 */
package com.obdera.j.crypto;

import com.obdera.h.common.RequestDataDecoder;
import com.obdera.h.common.crypto.DesCipher;
import com.obdera.log.Logger2;

import org.json.JSONObject;

import java.util.Map;

/**
 * 接口参数编码: 参数表转为 JSON, DES 加密, Base64 后把 + / = 换成 . - _ , 放在 paramValue 中.
 * 返回数据中的 paramValue 用同样的方式解码 (见 RequestDataDecoder).
 */
public class UrlParamEncoder {

	private static final String TAG = "UrlParamEncoder";

	/** 参数表编码为一个字符串 */
	public static String encodeParams(Map<String, ?> params) {
		try {
			JSONObject json = new JSONObject();
			if (params != null) {
				for (Map.Entry<String, ?> entry : params.entrySet()) {
					// Null values become empty strings and all others their String.valueOf text,
					// so every JSON value is a string.
					json.put(entry.getKey(), entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
				}
			}
			// The no-argument DesCipher supplies its own key.
			byte[] encrypted = new DesCipher().encrypt(json.toString().getBytes("UTF-8"));
			String base64 = android.util.Base64.encodeToString(encrypted, android.util.Base64.NO_WRAP);
			// The swap keeps the text free of characters that have a meaning in a query string;
			// decoding reverses it.
			return base64.replace("+", ".").replace("/", "-").replace("=", "_");
		} catch (Exception e) {
			Logger2.error(TAG, e.toString());
			// Any failure is logged and gives an empty string, so paramValue is then sent empty.
			return "";
		}
	}

	/** 地址后加上编码后的参数 paramValue */
	public static String appendEncodedParams(String url, Map<String, ?> params) {
		if (url == null) {
			return null;
		}
		// Example: "list?type=1" gets "&paramValue=…", while "list" gets "?paramValue=…".
		String separator = url.contains("?") ? "&" : "?";
		return url + separator + "paramValue=" + encodeParams(params);
	}

	/** 解码返回数据中的 paramValue */
	public static String decodeRequestData(String data) {
		return RequestDataDecoder.getRequestData(data);
	}

	public static String decode(String data) {
		return decodeRequestData(data);
	}
}
