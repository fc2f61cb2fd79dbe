package com.obdera.j.parser;

import android.content.Context;

import com.obdera.net.RequestInfo;

/**
 * Resp数据接口
 */
public interface ResponseParser<D> {
	
	/**
	 * 返回服务器接口的返回数据类型
	 * 
	 * @return
	 */
	String getDataType();
	/**
	 * Stray empty declaration; it has no effect.
	 */
	;

	/**
	 * 解析返回的RespData数据
	 * 
	 * @param mContext
	 * @param requestInfo
	 *            请求参数
	 * @param rawData
	 *            返回的原始数据，可以是xml,json
	 * @return
	 */
	D parse(Context mContext, RequestInfo requestInfo, String rawData);
}
