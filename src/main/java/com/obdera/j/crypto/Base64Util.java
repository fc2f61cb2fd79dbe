/*
 * Encodes without line breaks; decoding with DEFAULT also accepts input that has them.
 */
package com.obdera.j.crypto;

import android.util.Base64;

/**
 * Base64 编码 (标准字母表, 不换行)
 */
public class Base64Util {

	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static byte[] decode(String data) {
		return Base64.decode(data, Base64.DEFAULT);
	}
}
