/*
 * Re-exposes ApiCache's cache-time check and update as static methods under other names, passing
 * arguments unchanged.
 */
package com.obdera.simplelib.utils;

import com.obdera.frame.extra.ApiCache;

/**
 * 接口缓存时间, 见 com.obdera.frame.extra.ApiCache
 */
public class CacheTimeUtil extends ApiCache {

	/** 缓存是否已超过 days 天 (需要重新请求) */
	public static boolean isExpired(int days, String key) {
		return isCacheValid(days, key);
	}

	/** 记下缓存更新时间为当前时间 */
	public static void markUpdated(String key) {
		updateCacheTime(key);
	}
}
