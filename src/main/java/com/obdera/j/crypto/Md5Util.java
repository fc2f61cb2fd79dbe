/*
 * Computes MD5 digests and writes them as lowercase hex. Most string methods hash UTF-8 bytes,
 * while md5Hex uses the platform charset.
 */
package com.obdera.j.crypto;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要, 输出32位小写十六进制
 */
public class Md5Util {

	private static final char[] HEX = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b',
			'c', 'd', 'e', 'f' };

	public static byte[] digest(byte[] data) {
		try {
			return MessageDigest.getInstance("MD5").digest(data);
		} catch (NoSuchAlgorithmException e) {
			// MD5 is an algorithm every Java platform must provide, so this is not expected in
			// practice.
			throw new IllegalStateException(e);
		}
	}

	public static String toHex(byte[] bytes) {
		char[] out = new char[bytes.length * 2];
		for (int i = 0; i < bytes.length; i++) {
			// The mask after the shift removes sign bits: byte 0xAB, which is -85, gives 'a' and
			// then 'b'.
			out[i * 2] = HEX[(bytes[i] >>> 4) & 0x0f];
			out[i * 2 + 1] = HEX[bytes[i] & 0x0f];
		}
		return new String(out);
	}

	/** 按平台默认编码取字节 */
	public static String md5Hex(String str) {
		if (str == null) {
			return null;
		}
		// For non-ASCII text the result can differ from md5HexUtf8 when the default charset is not
		// UTF-8.
		return toHex(digest(str.getBytes(Charset.defaultCharset())));
	}

	/** 按 UTF-8 取字节 */
	public static String md5HexUtf8(String str) {
		if (str == null) {
			return null;
		}
		return toHex(digest(str.getBytes(Charset.forName("UTF-8"))));
	}

	public static String md5(String str) {
		return md5HexUtf8(str);
	}

	public static String getEncryptedString(String str) {
		return md5HexUtf8(str);
	}

	/** 取前 length 位 */
	public static String md5WithLength(String str, int length) {
		String hex = md5HexUtf8(str);
		// Null input gives null. A length of 32 or more returns the full hash, while 8 returns its
		// first 8 characters.
		if (hex == null || length >= hex.length()) {
			return hex;
		}
		return hex.substring(0, length);
	}
}
