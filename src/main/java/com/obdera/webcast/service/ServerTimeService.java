package com.obdera.webcast.service;

import com.obdera.webcast.consts.UrlDefine;
import com.obdera.webcast.http.HttpUtil;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

/**
 * Keeps the offset between the live server's clock and this device's, so that chat times and
 * signed requests use the server's time. Until the server answers, the device's time is used.
 */
public class ServerTimeService {

	public interface IServerTimeCompleteEvent {
		void getTimeComplete();
	}

	public static final String SERVER_TIME_URL = UrlDefine.HOST + "/live/services/getServerTime.shtm";

	private static long offset = 0;

	/** Asks the server for its time (milliseconds as text), then tells the listener either way. */
	public static void serverTimeRequest(final IServerTimeCompleteEvent event) {
		HttpUtil.get(SERVER_TIME_URL, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				try {
					long serverTime = Long.parseLong(responseString.trim());
					offset = serverTime - System.currentTimeMillis();
				} catch (Exception e) {
					offset = 0;
				}
				event.getTimeComplete();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				event.getTimeComplete();
			}
		});
	}

	/** The server's time in milliseconds. */
	public static long getServerTime() {
		return System.currentTimeMillis() + offset;
	}

	/** The server's time in seconds. */
	public static Long getServerTimeSecond() {
		return getServerTime() / 1000;
	}
}
