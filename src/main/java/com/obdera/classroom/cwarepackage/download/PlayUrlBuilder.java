/*
 * Picks a source address for a download item and passes it to the shared play-url builder,
 * together with the session id, a fixed "1" and the current time formatted by DateUtils. build is
 * only another name for buildUrlByMode.
 */
package com.obdera.classroom.cwarepackage.download;

import com.obdera.downloadinfo.DownloadItem;
import com.obdera.util.DateUtils;
import com.obdera.util.StringUtil;

import java.util.Date;

/**
 * Address to fetch a video for download or playing: mode 1 takes the audio address (pathUrl)
 * when the item has one, otherwise the video address; the session id and time are appended
 * (com.obdera.playurl.PlayUrlBuilder).
 */
public class PlayUrlBuilder {

    public static String buildUrlByMode(DownloadItem item, int mode, String sid) {
        String url = item.getVideoUrl();
        // Only mode 1 can swap in pathUrl, and only when pathUrl is non-empty; any other mode,
        // such as 0, keeps the video address.
        if (mode == 1 && StringUtil.isNotEmptyOrNull(item.getPathUrl())) {
            url = item.getPathUrl();
        }
        // An item with neither address yields an empty string instead of an address, so callers
        // have to check for "".
        if (!StringUtil.isNotEmptyOrNull(url)) {
            return "";
        }
        return com.obdera.playurl.PlayUrlBuilder.buildPlayUrl(url, sid, "1",
                DateUtils.formatDateTime(new Date()));
    }

    public static String build(DownloadItem item, int mode, String sid) {
        return buildUrlByMode(item, mode, sid);
    }
}
