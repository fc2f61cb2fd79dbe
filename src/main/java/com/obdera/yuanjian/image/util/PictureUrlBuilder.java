/*
 * Builds the picture upload URL. The constructor reads API settings from BaseConfig properties and
 * fixes a timestamp and a random nonce. buildPictureUrl then adds the user secret and last time
 * from AppPreferences to form faqapi plus FAQ_PICTURE_URL_INTERFACE, with pkey, time and ltime
 * parameters. getTime returns that same timestamp so callers can sign their own parameters with
 * it.
 */
package com.obdera.yuanjian.image.util;

import android.content.ContentValues;

import com.obdera.frame.extra.BaseConfig;
import com.obdera.j.crypto.Md5Util;
import com.obdera.util.DateUtils;
import com.obdera.yuanjian.session.AppPreferences;

import java.util.Date;
import java.util.HashMap;
import java.util.Random;

/**
 * <p>
 * 上传图片获取
 * </p>
 */
public class PictureUrlBuilder {
	private String time;
	private String userSecret;
	private String lastTime;
	private String nonce;
	private String personalKey3;
	private String faqApi;
	private String version;
	private String courseApi;
	private String chatApi;
	private String chatMsg;
	private String domainCode;

	private HashMap<String, String> params = new HashMap();
	private ContentValues values = new ContentValues(20);

	public PictureUrlBuilder() {
		// 读取Properties中的相关属性
		personalKey3 = BaseConfig.getInstance().getProperties()
				.getProperty("PERSONAL_KEY3");
		faqApi = BaseConfig.getInstance().getProperties().getProperty("faqapi");
		courseApi = BaseConfig.getInstance().getProperties()
				.getProperty("courseapi");
		// Set only here, so every URL and every getTime call from one instance share this time; a
		// new time needs a new instance.
		time = DateUtils.formatDateTime(new Date());
		nonce = String.valueOf(new Random().nextLong());
		version = "1";
		chatApi = BaseConfig.getInstance().getProperties().getProperty(
				"chatapi");
		chatMsg = BaseConfig.getInstance().getProperties()
				.getProperty("CHAT_MSG");
		domainCode = DomainCode.getDomainCode();
	}

	/**
	 * 生成上传图片接口的URL
	 * 
	 */
	public String buildPictureUrl() {
		userSecret = AppPreferences.getInstance3().getUserSecret();
		lastTime = AppPreferences.getInstance3().getLastTime();
		// 将时间中的空格编码为%20
		String inputDate = time.replace(" ", "%20");
		// pkey hashes the unencoded time joined with PERSONAL_KEY3 and the user secret.
		String pkey = Md5Util.md5HexUtf8(time + personalKey3 + userSecret);
		String UrlInterface = BaseConfig.getInstance().getProperties()
				.getProperty("FAQ_PICTURE_URL_INTERFACE");
		UrlInterface = faqApi + UrlInterface + "?" + "pkey" + "=" + pkey + "&"
				+ "time" + "=" + inputDate + "&" + "ltime" + "=" + lastTime;

		return UrlInterface;
	}

	/**
	 * 获取时间戳
	 * 
	 * @return
	 */
	public String getTime() {
		return time;
	}

}
