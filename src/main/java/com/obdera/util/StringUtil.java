package com.obdera.util;

import com.obdera.frame.extra.ApiRequestBuilder;

import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串的工具类
 *
 *
 */
public class StringUtil {
	public static float addAsFloat(String addend, String augend) {
		// The decimal strings are added exactly before the float conversion: "0.1" + "0.2" gives
		// exactly 0.3, then 0.3f. Text that is not a number throws NumberFormatException.
		return new BigDecimal(addend).add(new BigDecimal(augend)).floatValue();
	}

	public static float subtractAsFloat(String subtrahend, String minuend) {
		// The result is the second argument minus the first: ("1.5", "4") gives 2.5.
		return new BigDecimal(minuend).subtract(new BigDecimal(subtrahend)).floatValue();
	}

	public static String padTo4Digits(String number) {
		String padded = "0000" + number;
		// Only the last four characters are kept: "7" becomes "0007" and "12345" becomes "2345".
		return padded.substring(padded.length() - 4);
	}

	/**
	 * 从url路径中得到对应的域名
	 */
	public static String getUrlHost(String durl) {
		// A malformed URL leaves host as "", the same result getUrlHostOrEmpty gives.
		String host = "";
		try {
			URL url = new URL(durl);
			host = url.getHost();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return host;
	}

	public static String getUrlHostOrEmpty(String durl) {
		try {
			URL url = new URL(durl);
			return url.getHost();
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 替换链接中的域名
	 */
	public static String replaceUrlHost(String url, String host) {
		String oldHost = getUrlHostOrEmpty(url);
		if (isBlank(oldHost) || isBlank(host)) {
			return "";
		}
		return url.replaceFirst(oldHost, host);
	}

	public static String replaceHostSecPath(String url) {
		String host = getUrlHostOrEmpty(url);
		if (isBlank(host)) {
			return "";
		}
		String from = host + "/sec";
		String to = host + "/ssec";
		return url.replaceFirst(from, to);
	}

	public static String replaceVideoExtension(String url) {
		String from = "videofile.mp4";
		String to = "videofile.dat";
		// Every occurrence is replaced, not just the first.
		return url.replace(from, to);
	}

	public static String toLocalProxyUrl(String url) {
		String host = "127.0.0.1:11213";
		return "http://" + host + url;
	}

	/**
	 * Changes the first /sec in a request path to /ssec.
	 */
	public static String toSsecPath(String path) {
		if (isBlank(path)) {
			return "";
		}
		String from = "/sec";
		String to = "/ssec";
		// Only the first "/sec" substring in the path changes.
		return path.replaceFirst(from, to);
	}

	/**
	 * Replaces the host and its /sec prefix with the local proxy's
	 * /ssec path.
	 */
	public static String toLocalSsecUrl(String url) {
		String host = getUrlHostOrEmpty(url);
		String proxyHost = "127.0.0.1:11213/ssec";
		// proxyHost is a non-empty literal, so only a missing host leads to "".
		if (isBlank(host) || isBlank(proxyHost)) {
			return "";
		}
		String from = host + "/sec";
		String to = proxyHost;
		return url.replaceFirst(from, to);
	}

	public static String buildUrlWithParams(String url, Map<String, String> params) {
		return ApiRequestBuilder.appendParams(url, params);
	}

	/**
	 * 验证邮箱是否有效
	 *
	 * @return boolean if the format of the email address is valid, return true,
	 *         else return false.
	 */
	public static boolean isValidEmail(String emailAddress) {
		if (emailAddress == null || emailAddress.trim().length() == 0) {
			return false;
		}
		// The local part allows letters, digits, "_", "-" and ".". The domain is either a
		// bracketed run of three numeric octets or dotted labels, and ends in 2–4 letters or 1–3
		// digits with an optional "]".
		String regex = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(emailAddress);
		return matcher.matches();
	}

	public static boolean isBlank(String str) {
		int strLen;
		// Only space, tab, CR and LF count as blank here. isEmpty uses trim, which also strips
		// other control characters.
		if (str == null || (strLen = str.length()) == 0) {
			return true;
		}
		for (int i = 0; i < strLen; i++) {
			if (str.charAt(i) != ' ' && str.charAt(i) != '\t' && str.charAt(i) != '\r' && str.charAt(i) != '\n') {
				return false;
			}
		}
		return true;
	}

	public static boolean isNotEmptyOrNull(String str) {
		if (str == null) {
			return false;
		}
		if ("".equals(str)) {
			return false;
		}
		// The literal text "null" counts as empty, but a string of only spaces does not.
		if ("null".equals(str)) {
			return false;
		}
		return true;
	}

	/**
	 * 是否为图片后缀名
	 */
	public static boolean isImageExtension(String ext) {
		if (ext == null) {
			return false;
		}
		// The match is exact and case-sensitive, so "PNG", "Png" and "gif" all return false.
		if ("JPG".equals(ext) || "JPEG".equals(ext) || "jpg".equals(ext) || "jpeg".equals(ext) || "png".equals(ext)) {
			return true;
		}
		return false;
	}

	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	public static String buildUrl(String url, Map<String, String> params) {
		return buildUrlWithParams(url, params);
	}

	/** null 转为 "" */
	public static String safeString(String str) {
		return str == null ? "" : str;
	}

	/** 下载地址换成加密视频的 /ssec 路径 (见 replaceHostSecPath) */
	public static String encryptUrl(String url) {
		return replaceHostSecPath(url);
	}
}
