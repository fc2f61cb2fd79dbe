/*
 * Reads and writes the download settings as AppPrefs keys with fixed defaults, and reads the
 * "hasCdelPlayer" flag from BaseConfig. Several getters are second names for the same stored
 * value, so changing one key changes every name that reads it.
 */
package com.obdera.classroom.cwarepackage.download;

import com.obdera.frame.extra.AppPrefs;
import com.obdera.frame.extra.BaseConfig;

/**
 * The user's download settings (download settings page), kept in the app preferences:
 * Wi-Fi only, high definition, several downloads at once, video or audio, and the folder.
 */
public class DownloadSettings {

    /**
     * These key strings are what is stored, so renaming one loses any value already saved under
     * it.
     */
    private static final String KEY_CHECK = "download_check";
    private static final String KEY_VIDEO_TYPE = "download_video_type";
    private static final String KEY_THREAD = "download_thread_check";
    private static final String KEY_MEDIA = "download_media_check";
    private static final String KEY_PATH = "download_path";

    /** download over Wi-Fi only (ask before using mobile data) */
    public static boolean isDownloadCheckEnabled() {
        // Defaults to true when the key was never written. isWifiOnlyDownload and
        // isMobileDownloadNotify both read this same key.
        return AppPrefs.getInstance().getBoolean(KEY_CHECK, true);
    }

    public static boolean isWifiOnlyDownload() {
        return isDownloadCheckEnabled();
    }

    public static boolean isMobileDownloadNotify() {
        return isDownloadCheckEnabled();
    }

    public static void setDownloadCheck(boolean check) {
        AppPrefs.getInstance().putBoolean(KEY_CHECK, check);
    }

    /** "1" high definition, "0" normal */
    public static String getDownloadVideoType() {
        // Defaults to "0". Any string is stored as given, not checked against "0" or "1".
        return AppPrefs.getInstance().getString(KEY_VIDEO_TYPE, "0");
    }

    public static void setDownloadVideoType(String type) {
        AppPrefs.getInstance().putString(KEY_VIDEO_TYPE, type);
    }

    /** several downloads at once */
    public static boolean isDownloadThreadCheck() {
        // Defaults to false, so by default downloads run one at a time.
        return AppPrefs.getInstance().getBoolean(KEY_THREAD, false);
    }

    public static boolean isMultiTask() {
        return isDownloadThreadCheck();
    }

    public static void setDownloadThreadCheck(boolean check) {
        AppPrefs.getInstance().putBoolean(KEY_THREAD, check);
    }

    /** 0 video, 1 audio */
    public static int getDownloadMediaCheck() {
        // Defaults to 0, video. DownloadPathUtil.getUrlMode uses this value when an item has no
        // play type of its own.
        return AppPrefs.getInstance().getInt(KEY_MEDIA, 0);
    }

    public static void setDownloadMediaCheck(int media) {
        // The int is stored as given; no range check.
        AppPrefs.getInstance().putInt(KEY_MEDIA, media);
    }

    public static String getDownloadPath() {
        // Empty by default, which makes DownloadPathUtil fall back to the configured folder.
        return AppPrefs.getInstance().getString(KEY_PATH, "");
    }

    public static void setDownloadPath(String path) {
        AppPrefs.getInstance().putString(KEY_PATH, path);
    }

    /**
     * Downloads are stored encrypted for the own player (config "hasCdelPlayer"); their address
     * then goes through the secure path.
     */
    public static boolean isDownloadSupported() {
        // Compared ignoring case, so "TRUE" also enables it. A missing property gives false.
        return "true".equalsIgnoreCase(BaseConfig.getInstance().getProperties().getProperty("hasCdelPlayer"));
    }

    public static boolean isUrlEncrypt() {
        // Reads the same flag as isDownloadSupported.
        return isDownloadSupported();
    }
}
