/*
 * Moves a video address onto the media host and appends session, time and version query
 * parameters; a null or empty address yields an empty string.
 */
package com.obdera.playurl;

import com.obdera.log.Logger2;
import com.obdera.util.StringUtil;

public class PlayUrlBuilder {
	public static String buildPlayUrl(String playUrl, String sid,
                                      String version,String playTime) {

		String url = playUrl;
		if (StringUtil.isNotEmptyOrNull(url)) {
			if (url.startsWith("rtsp://real"))
				url = url.replaceFirst("rtsp://real", "http://mobile");
			else if (url.startsWith("http://res"))
				url = url.replaceFirst("http://res", "http://mobile");
			else if (url.startsWith("http://v"))
				url = url.replaceFirst("http://v.video.example:8080",
						"http://media.example");
			else if (url.startsWith("/"))
				url = "http://media.example" + url;
			else if (!url.startsWith("http://"))
				url = "http://media.example/" + url;
			if (url.contains("?")) {
				url += "&sid=" + sid + "&time=" + playTime + "&msg="+version;
			} else {
				url += "?sid=" + sid + "&time=" + playTime + "&msg="+version;
			}
			Logger2.info("PlayUrlUtil", "url======" + url);
		} else {
			url = "";
		}
		return url;
	}
}
