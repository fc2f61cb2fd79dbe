/*
 * Immutable-by-convention pair of two public strings, key and value.
 */
package com.obdera.j.model;

/**
 * 键值对
 */
public class KeyValuePair {
	public String key;
	public String value;

	public KeyValuePair(String key, String value) {
		this.key = key;
		this.value = value;
	}
}
