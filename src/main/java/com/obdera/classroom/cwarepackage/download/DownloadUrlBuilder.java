/*
 * Builds the address for fetching a downloaded video again by passing the item, play type and
 * session id unchanged to PlayUrlBuilder.buildUrlByMode.
 */
package com.obdera.classroom.cwarepackage.download;

import com.obdera.downloadinfo.DownloadItem;

/**
 * Address to fetch a downloaded video again (its local copy could not be read).
 */
public class DownloadUrlBuilder {

    public static String buildPlayUrl(DownloadItem item, int playType, String sid) {
        return PlayUrlBuilder.buildUrlByMode(item, playType, sid);
    }
}
