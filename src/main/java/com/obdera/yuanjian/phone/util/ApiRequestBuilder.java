/*
 * Builds request URLs for the course API. The constructor reads the app version, a login time and
 * secret key from AppPreferences, the formatted current time, platform source "1", a configured
 * personal key and the course API base, all once. Each public method combines these with ids from
 * PageExtra into a query map. It adds a pkey digest from Md5Util and appends the map to the base
 * plus a configured endpoint through StringUtil.buildUrlWithParams. The time is captured only at
 * construction, so every URL from one instance carries the same time value.
 */
package com.obdera.yuanjian.phone.util;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.j.crypto.Md5Util;
import com.obdera.util.AppInfo;
import com.obdera.util.DateUtils;
import com.obdera.util.StringUtil;
import com.obdera.yuanjian.session.AppPreferences;
import com.obdera.yuanjian.phone.entity.PageExtra;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 接口url生成类
 * 
 */
public class ApiRequestBuilder {

	private String appVersion;// 版本号
	private String logTime;
	private String requestTime;// 请求时间
	private String platformSource;// 平台来源
	private String personalKey;// 接口加密串
	private String secretKey;// 密钥
	private String courseApi;
	private Properties config;

	/**
	 * Every field is read here only, so later changes to preferences or config are not seen by an
	 * existing instance.
	 */
	public ApiRequestBuilder() {
		this.appVersion = AppInfo.getVersionName(BaseApplication.appContext);
		this.logTime = AppPreferences
				.getInstance3().getLongTime();
		this.requestTime = DateUtils.formatDateTime(new Date());
		this.platformSource = "1";
		this.personalKey = BaseConfig.getInstance()
				.getProperties()
				.getProperty("PERSONAL_KEY3");
		this.secretKey = AppPreferences
				.getInstance3().getSecretKey();
		this.courseApi = BaseConfig.getInstance().getProperties()
				.getProperty("courseapi");
		this.config = BaseConfig.getInstance().getProperties();
	}

	// 获取配置
	private String getConfig(String key) {
		return BaseConfig.getInstance().getProperties().getProperty(key);
	}

	// 通用的map
	private Map<String, String> baseParams() {
		Map<String, String> bizParams = new HashMap<String, String>();
		bizParams.put("ltime", logTime);
		bizParams.put("platformSource", platformSource);
		bizParams.put("time", requestTime);
		bizParams.put("version", appVersion);
		return bizParams;
	}

	// 含pkey的map
	private Map<String, String> paramsWithKey(String key) {
		Map<String, String> bizParams = new HashMap<String, String>();
		bizParams.put("ltime", logTime);
		bizParams.put("platformSource", platformSource);
		bizParams.put("time", requestTime);
		bizParams.put("version", appVersion);
		bizParams.put("pkey", key);
		return bizParams;
	}

	// 生成完整Url
	private String buildUrl(String urlFormat, String configKey) {
		// Plain concatenation with no separator: base "A" and a configured path "B" give "AB". A
		// missing key makes getProperty return null, which string concatenation appends as "null".
		return urlFormat + getConfig(configKey);
	}

	// put一个参数进map，如果是空抛异常
	private Map<String, String> putRequired(Map<String, String> map, String key,
			String value) throws NullPointerException {
		// Fails with an unchecked NullPointerException naming the key, which stops URL building.
		// Otherwise it puts the value and returns the same map so callers can reassign it.
		if (!StringUtil.isNotEmptyOrNull(value)) {
			throw new NullPointerException("net need data:" + key + " is null!");
		}
		map.put(key, value);
		return map;
	}


	/**
	 * 获得首页班级banner的url
	 * 
	 * @throws NullPointerException
	 */
	public String getHomeBannerUrl() throws NullPointerException {
		// The digest input joins uid, platform source, version, time, personal key and secret key
		// in this order with no separator. All three public methods use the same formula, so
		// changing the order changes every pkey.
		String pkey = Md5Util.md5HexUtf8(PageExtra.getUid() + platformSource
				+ appVersion + requestTime + personalKey + secretKey);
		// paramsWithKey already carries pkey, so unlike the other two methods no separate put is
		// needed here.
		Map<String, String> bizParams = paramsWithKey(pkey);
		// The required ids are checked in order, so when several are empty the class id is
		// reported first.
		bizParams = putRequired(bizParams, "classID", PageExtra.getClassId());
		bizParams = putRequired(bizParams, "schoolID", PageExtra.getSchoolId());
		bizParams = putRequired(bizParams, "userID", PageExtra.getUid());
		String url = buildUrl(courseApi, "HOME_GRADE_BANNER");
		return StringUtil.buildUrlWithParams(url, bizParams);
	}



	/**
	 * 点击红点统计接口
	 */
	public String getRedPointClickUrl(String bizId, String type) {
		String pkey = Md5Util.md5HexUtf8(PageExtra.getUid() + platformSource
				+ appVersion + requestTime + personalKey + secretKey);
		Map<String, String> bizParams = baseParams();
		// These values are put without checks, so a null bizId or type is passed to
		// buildUrlWithParams as it is.
		bizParams.put("bizID", bizId);
		bizParams.put("type", type);
		bizParams.put("userID", PageExtra.getUid());
		bizParams.put("pkey", pkey);
		return StringUtil.buildUrlWithParams(buildUrl(courseApi, "REDPOINTCLICK"), bizParams);
	}

	/**
	 * 统计日志
	 */
	public String getStatLogUrl(int type, String bizId, String typeDetailId) {
		String pkey = Md5Util.md5HexUtf8(PageExtra.getUid() + platformSource
				+ appVersion + requestTime + personalKey + secretKey);
		Map<String, String> bizParams = baseParams();
		bizParams.put("bizID", bizId);
		// The int type becomes text by concatenation, for example 3 becomes "3".
		bizParams.put("type", "" + type);
		bizParams.put("type_detailID", typeDetailId);
		bizParams.put("userID", PageExtra.getUid());
		bizParams.put("schoolID", PageExtra.getSchoolId());
		bizParams.put("userName", PageExtra.getUserName());
		bizParams.put("pkey", pkey);
		return StringUtil.buildUrlWithParams(buildUrl(courseApi, "TONGJI_RIZHI"), bizParams);
	}

}
