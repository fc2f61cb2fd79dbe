/*
 * Lazy singleton over AppPrefs; it caches nothing, so a change is seen on the next read.
 */
package com.obdera.yuanjian.course.data;

import com.obdera.frame.extra.AppPrefs;

/**
 * Course player preferences.
 */
public class CoursePreference {

    private static CoursePreference instance;

    public static synchronized CoursePreference getInstance() {
        if (instance == null) {
            instance = new CoursePreference();
        }
        return instance;
    }

    /** "1": a downloaded copy of a video plays before the online one */
    public String getLocalFirstFlag() {
        // Defaults to "1", so local copies play first until a flag is stored.
        return AppPrefs.getInstance().getString("course_local_first", "1");
    }

    /** 0: choose the source by the local-first flag; otherwise always online */
    public int getSourceMode() {
        // Read-only here; with nothing stored, mode 0 leaves the choice to the local-first flag.
        return AppPrefs.getInstance().getInt("course_source_mode", 0);
    }

    public void setLocalFirstFlag(String flag) {
        AppPrefs.getInstance().putString("course_local_first", flag);
    }
}
