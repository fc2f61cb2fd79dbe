package com.obdera.frame.extra;

/**
 * 接口缓存时间, 见 ApiCache
 */
public class SystemCacheManager extends ApiCache {
}
