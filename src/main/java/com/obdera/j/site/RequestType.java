/*
 * Lists the framework's request kinds, each with a human-readable label, and gives each constant a
 * slot for the parameters of the current request.
 */
package com.obdera.j.site;

import com.obdera.api.ApiRequest;
import com.obdera.net.RequestInfo;

/**
 * 框架接口的请求类型, session 为本次请求的参数
 */
public enum RequestType implements ApiRequest {

	REQUEST_LOGIN("用户登录"),
	REQUEST_RESGITER("用户注册"),
	REQUEST_PHONE("上传手机信息"),
	REQUEST_CHECKSIGN("检查签名"),
	REQUEST_TOKEN("上传token"),
	REQUEST_MEMBERLEVEL("更新会员等级"),
	REQUEST_USEITME("上传使用时长"),
	REQUEST_FEEDBACK("意见反馈"),
	REQUEST_CHECKNAME("用户名检查"),
	REQUEST_RECOMMEND("应用推荐");

	public String label;

	/**
	 * Enum constants exist once per process, so this field is shared by every use of the same
	 * request type; setting it for one call replaces it for all.
	 */
	public RequestInfo session;

	RequestType(String label) {
		this.label = label;
	}
}
