/*
 * Exposes the inherited UTF-8 MD5 hex digest under a shorter name.
 */
package com.obdera.lib.crypto;

import com.obdera.j.crypto.Md5Util;

/**
 * MD5 摘要 (32位小写十六进制, UTF-8)
 */
public class HashUtil extends Md5Util {

	/**
	 * Hands the string straight to md5HexUtf8 and returns its result unchanged.
	 */
	public static String hash(String str) {
		return md5HexUtf8(str);
	}
}
