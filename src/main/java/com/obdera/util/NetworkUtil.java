/*
 * Answers connectivity questions from the active network reported by ConnectivityManager, and also
 * gives the WIFI SSID and a local IPv4 address. Every check goes through getNetworkInfo, which
 * returns null for a null context or any failure, so callers see "no network" rather than an
 * exception. The isNetworkConnected, isConnected, isNetConnected, isNetAvailable and isWifi
 * methods are aliases of isNetworkAvailable or isWifiConnected.
 */
package com.obdera.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * 网络状态
 */
public class NetworkUtil {

	public static NetworkInfo getNetworkInfo(Context context) {
		if (context == null) {
			return null;
		}
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			return cm == null ? null : cm.getActiveNetworkInfo();
		} catch (Exception e) {
			return null;
		}
	}

	/** 是否有可用的网络连接 */
	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = getNetworkInfo(context);
		// Being present is not enough: an active network that is still connecting reads as
		// unavailable.
		return info != null && info.isConnected();
	}

	public static boolean isNetworkConnected(Context context) {
		return isNetworkAvailable(context);
	}

	public static boolean isConnected(Context context) {
		return isNetworkAvailable(context);
	}

	public static boolean isNetConnected(Context context) {
		return isNetworkAvailable(context);
	}

	public static boolean isNetAvailable(Context context) {
		return isNetworkAvailable(context);
	}

	/** 当前连接是否为 WIFI */
	public static boolean isWifiConnected(Context context) {
		NetworkInfo info = getNetworkInfo(context);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static boolean isWifi(Context context) {
		return isWifiConnected(context);
	}

	/** 网络类型: wifi, mobile, none 或系统类型名 */
	public static String getNetworkType(Context context) {
		NetworkInfo info = getNetworkInfo(context);
		if (info == null || !info.isConnected()) {
			return "none";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "wifi";
		}
		if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
			return "mobile";
		}
		// Other types give their system name in lower case, e.g. "ETHERNET" becomes "ethernet"; a
		// null name goes through String.valueOf and becomes "null".
		return String.valueOf(info.getTypeName()).toLowerCase();
	}

	/** 当前 WIFI 的 SSID, 系统返回的带引号的形式, 如 "\"name\"" */
	public static String getWifiSsid(Context context) {
		try {
			WifiManager wm = (WifiManager) context.getApplicationContext()
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wm == null ? null : wm.getConnectionInfo();
			// A null SSID becomes the text "null", not ""; a null context ends in the catch and
			// gives "".
			return info == null ? "" : String.valueOf(info.getSSID());
		} catch (Exception e) {
			return "";
		}
	}

	public static String getWifiInfo(Context context) {
		return getWifiSsid(context);
	}

	/** 本机 IPv4 地址 (非回环), 没有时返回 "" */
	public static String getLocalIp(Context context) {
		try {
			Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
			// Returns the first non-loopback IPv4 address in interface order, so with several
			// interfaces the result depends on that order; IPv6 addresses are skipped.
			while (nis != null && nis.hasMoreElements()) {
				Enumeration<InetAddress> addrs = nis.nextElement().getInetAddresses();
				while (addrs.hasMoreElements()) {
					InetAddress addr = addrs.nextElement();
					if (!addr.isLoopbackAddress() && addr instanceof Inet4Address) {
						return addr.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
