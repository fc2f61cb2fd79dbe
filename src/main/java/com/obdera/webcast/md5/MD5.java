package com.obdera.webcast.md5;

import java.security.MessageDigest;

/** MD5 in lower-case hex, as the live services sign their requests. */
public class MD5 {

	/**
	 * @param len 32 for the full digest, 16 for its middle 16 characters
	 */
	public static String Md5(String plainText, int len) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] b = md.digest(plainText.getBytes("UTF-8"));
			StringBuilder buf = new StringBuilder();
			for (byte value : b) {
				int i = value & 0xff;
				if (i < 16) {
					buf.append('0');
				}
				buf.append(Integer.toHexString(i));
			}
			String md5 = buf.toString();
			return len == 16 ? md5.substring(8, 24) : md5;
		} catch (Exception e) {
			return "";
		}
	}
}
