/*
 * Passes through to DownloadPathUtil, so these pages share its folder choice and media-mode rule.
 */
package com.obdera.classroom.cwarepackage.download;

import android.content.Context;

import com.obdera.downloadinfo.DownloadItem;

/**
 * Download folder and media kind for the live-course and course download pages.
 */
public class DownloadPathHelper {

    public static String getDownloadPath(Context context) {
        return DownloadPathUtil.getDownloadPath(context);
    }

    /** 0 video, 1 audio: as the item was played, else as set in the download settings */
    public static int getDownloadMode(DownloadItem item) {
        return DownloadPathUtil.getUrlMode(item);
    }

    /**
     * Same value as getDownloadMode.
     */
    public static int getDefaultMediaType(DownloadItem item) {
        return getDownloadMode(item);
    }

    /** folder of the player's native libraries */
    public static String getLibraryDir(Context context) {
        // Creates the plugin folder under the app's files folder if it is missing.
        return DownloadPathUtil.getPluginPath(context);
    }
}
