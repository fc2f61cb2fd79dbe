/*
 * Computes the same signature as UrlSignUtil through the shared MD5 helper.
 */
package com.obdera.simplelib.url;

import com.obdera.j.crypto.Md5Util;

/**
 * 请求签名 pkey: 拼接串的 MD5 (32位小写十六进制)
 */
public class UrlSigner {

	public static String sign(String text) {
		return Md5Util.md5HexUtf8(text);
	}
}
