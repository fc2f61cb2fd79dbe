/*
 * Returns Md5Util.md5HexUtf8 of the text unchanged, which is the same digest that
 * DigestUtil.digest gives.
 */
package com.obdera.analysis.util;

import com.obdera.j.crypto.Md5Util;

/**
 * 统计接口的签名 pkey: MD5 (32位小写十六进制)
 */
public class MessagePresenter {

	public static String encrypt(String text) {
		return Md5Util.md5HexUtf8(text);
	}
}
