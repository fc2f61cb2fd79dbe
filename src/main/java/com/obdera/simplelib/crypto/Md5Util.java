/*
 * Exposes the inherited MD5 helper under the name encode.
 */
package com.obdera.simplelib.crypto;

/**
 * MD5 摘要 (32位小写十六进制, UTF-8)
 */
public class Md5Util extends com.obdera.j.crypto.Md5Util {

	public static String encode(String str) {
		return md5HexUtf8(str);
	}
}
