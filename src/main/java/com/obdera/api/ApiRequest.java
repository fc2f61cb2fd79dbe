package com.obdera.api;

/**
 * 接口请求类型, 由各请求类型枚举实现
 */
public interface ApiRequest {
}
