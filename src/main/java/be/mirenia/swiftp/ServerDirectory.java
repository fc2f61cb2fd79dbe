/*
 * Gives one shared File for the swiftp folder on external storage. It is created on the first call
 * and made again with mkdirs on any call that finds it missing. The method is synchronized, so
 * concurrent callers share one instance.
 */
package be.mirenia.swiftp;

import android.os.Environment;

import java.io.File;

/**
 * Root directory that uploaded courseware packages are received into.
 */
public class ServerDirectory {
    private static File rootDir;

    public static synchronized File getRootDir() {
        if (rootDir == null) {
            rootDir = new File(Environment.getExternalStorageDirectory(), "swiftp");
        }
        if (!rootDir.exists()) {
            rootDir.mkdirs();
        }
        return rootDir;
    }
}
