/*
 * Turns a key into the decimal text of its hashCode; null gives "0", the same text as any key
 * whose hash is 0.
 */
package com.obdera.security.codec.text.key.impl;

/**
 * 把缓存键编码为其 hashCode 的十进制字符串 (与 ApiCache 的键生成相同)
 */
public class KeyEncoder {

	public String encode(String key) {
		return String.valueOf(key == null ? 0 : key.hashCode());
	}
}
