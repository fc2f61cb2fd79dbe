/*
 * Holds the site identifier as a static value and derives the application identifier from the
 * running application's package name.
 */
package com.obdera.j.site;

import com.obdera.frame.activity.BaseApplication;

/**
 * 站点标识: 应用启动时设置 siteId, 请求中以 siteID 参数发送
 */
public class SiteIdResolver {

	public static String siteId = "";

	public static String getSiteId() {
		// Null is turned into an empty string, so callers can always append the result to a
		// request.
		return siteId == null ? "" : siteId;
	}

	/** 应用标识: 包名 */
	public static String getAppId() {
		// Returns an empty string while the application context has not been set yet.
		return BaseApplication.appContext == null ? "" : BaseApplication.appContext.getPackageName();
	}
}
