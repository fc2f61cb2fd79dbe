package com.obdera.net;

/**
 * 请求外部递送机制。
 * 
 *
 */
public interface ResponseDelivery {

	/**
	 * 解析响应和接收其内部或外部的请求。
	 * 
	 * @param request
	 *            Request to notify
	 * @param response
	 *            Response from the network
	 */
	public void postResponse(NetRequest<?> request, Response<?> response);
}
