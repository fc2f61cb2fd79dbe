/*
 * Exposes the inherited encode and decode under the names escape and unescape, adding nothing.
 */
package com.obdera.j.crypto;

/**
 * escape / unescape 编码, 见 com.obdera.simplelib.url.UrlCodec
 */
public class UrlCodec extends com.obdera.simplelib.url.UrlCodec {

	public static String escape(String text) {
		return encode(text);
	}

	public static String unescape(String text) {
		return decode(text);
	}
}
