/*
 * Works out where downloads and player plugins go. Downloads use the user's chosen folder from
 * DownloadSettings, or else the external storage root plus the configured "downloadpath".
 * getAvailablePath also checks that the folder exists and has free space.
 */
package com.obdera.classroom.cwarepackage.download;

import android.content.Context;
import android.os.Environment;

import com.obdera.downloadinfo.DownloadItem;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.util.StringUtil;

import java.io.File;

/**
 * Folders of downloaded coursewares and player plugins.
 */
public class DownloadPathUtil {

    /** the folder the user chose, else the configured "downloadpath" on the external storage */
    public static String getDefaultDownloadPath() {
        String path = DownloadSettings.getDownloadPath();
        if (StringUtil.isNotEmptyOrNull(path)) {
            return path;
        }
        // The configured value is appended after a separator to the external storage root.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                + BaseConfig.getInstance().getProperties().getProperty("downloadpath");
    }

    public static String getDownloadPath(Context context) {
        // The context is not used.
        return getDefaultDownloadPath();
    }

    /** where player plugins (native libraries) are saved */
    public static String getPluginPath(Context context) {
        // Kept under the app's private files folder and created on first use.
        File dir = new File(context.getFilesDir(), "plugin");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /** the address kind to download: the video's own kind, else the media chosen in the settings */
    public static int getUrlMode(DownloadItem item) {
        // Example: playType 1 gives 1. playType 0 gives the settings value, which defaults to 0
        // (video).
        return item.getPlayType() != 0 ? item.getPlayType() : DownloadSettings.getDownloadMediaCheck();
    }

    /**
     * The download folder when it exists (or can be made) and has room for more files, else
     * null. path: a folder to use instead of the default.
     */
    public static String getAvailablePath(String path) {
        // A null or empty path falls back to the default folder.
        String dir = StringUtil.isNotEmptyOrNull(path) ? path : getDefaultDownloadPath();
        File file = new File(dir);
        // A folder that cannot be created gives null. Otherwise usable space must exceed
        // 100L*1024*1024 = 104,857,600 bytes, so exactly that amount still gives null.
        if (!file.exists() && !file.mkdirs()) {
            return null;
        }
        // at least 100 MB free
        return file.getUsableSpace() > 100L * 1024 * 1024 ? dir : null;
    }
}
