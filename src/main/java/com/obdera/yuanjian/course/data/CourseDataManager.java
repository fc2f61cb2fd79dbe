/*
 * Lazy singleton with no state of its own: both values live in DownloadSettings and AppPrefs, so
 * every caller reads the same settings.
 */
package com.obdera.yuanjian.course.data;

import com.obdera.classroom.cwarepackage.download.DownloadSettings;
import com.obdera.frame.extra.AppPrefs;

/**
 * Settings and state of the course list: play only on Wi-Fi, and when the list was last fetched.
 */
public class CourseDataManager {

    private static CourseDataManager instance;

    /**
     * synchronized so two threads cannot each build an instance.
     */
    public static synchronized CourseDataManager getInstance() {
        if (instance == null) {
            instance = new CourseDataManager();
        }
        return instance;
    }

    /** videos are played and downloaded on Wi-Fi only (the download setting) */
    public boolean isOnlyWifi() {
        return DownloadSettings.isDownloadCheckEnabled();
    }

    /** yyyy-MM-dd of the last course list fetch, "" before the first */
    public String getUpdateDate() {
        return AppPrefs.getInstance().getString("cware_update_date", "");
    }

    /**
     * The format is not checked, so callers pass yyyy-MM-dd to keep getUpdateDate's contract.
     */
    public void setUpdateDate(String date) {
        AppPrefs.getInstance().putString("cware_update_date", date);
    }
}
