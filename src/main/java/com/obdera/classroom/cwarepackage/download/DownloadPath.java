/*
 * Gives the courseware download folder by passing through to DownloadPathUtil.getDownloadPath,
 * which does not use the context.
 */
package com.obdera.classroom.cwarepackage.download;

import android.content.Context;

/**
 * Folder of downloaded coursewares (handouts and videos).
 */
public class DownloadPath {

    public static String getCwareDir(Context context) {
        return DownloadPathUtil.getDownloadPath(context);
    }
}
