/*
 * Tells whether a file with content exists under the app's private files directory.
 */
package com.obdera.yuanjian.exam.util;

import android.content.Context;

import java.io.File;

/**
 * Papers and homework downloaded for offline answering are kept under the app's files directory;
 * the path is "/course/id-id" as the callers build it.
 */
public class CacheUtil {

    public static boolean isFileCached(Context context, String path) {
        // The path is joined by plain string concatenation, so it must begin with a separator:
        // "/5-12" gives "<filesDir>/5-12".
        File file = new File(context.getFilesDir().getAbsolutePath() + path);
        // A file that exists but is empty counts as not cached.
        return file.exists() && file.length() > 0;
    }
}
