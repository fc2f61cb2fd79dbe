/*
 * Collects candidate storage roots as absolute paths: the primary external storage first, then
 * extra volumes, with duplicates skipped. A separate check tells whether a file can be written at
 * a given path.
 */
package com.obdera.yuanjian.course.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Storage places a download folder can be put on: the primary external storage and the other
 * mounted volumes (SECONDARY_STORAGE, /storage/*).
 */
public class StorageUtils {

    public static ArrayList<String> getStoragePaths() {
        ArrayList<String> paths = new ArrayList<>();
        File primary = Environment.getExternalStorageDirectory();
        // The primary root is added without the readability check the other entries get.
        if (primary != null && primary.exists()) {
            paths.add(primary.getAbsolutePath());
        }
        String secondary = System.getenv("SECONDARY_STORAGE");
        if (secondary != null) {
            // The variable may hold several roots separated by colons; each is checked on its own.
            for (String path : secondary.split(":")) {
                addIfNew(paths, new File(path));
            }
        }
        // listFiles returns null when /storage is missing or unreadable, and the loop is skipped
        // then.
        File[] volumes = new File("/storage").listFiles();
        if (volumes != null) {
            for (File volume : volumes) {
                if (!volume.getName().equals("self") && !volume.getName().equals("emulated")) {
                    addIfNew(paths, volume);
                }
            }
        }
        return paths;
    }

    private static void addIfNew(ArrayList<String> paths, File dir) {
        // Duplicates are matched by absolute path; entries that are not readable directories are
        // dropped.
        if (dir.exists() && dir.isDirectory() && dir.canRead() && !paths.contains(dir.getAbsolutePath())) {
            paths.add(dir.getAbsolutePath());
        }
    }

    /** true when a file can be created at this path (the test file is removed again) */
    public static boolean isPathWritable(String path) {
        File file = new File(path);
        File dir = file.getParentFile();
        try {
            // A missing parent folder is created first; if that fails the answer is false.
            if (dir != null && !dir.exists() && !dir.mkdirs()) {
                return false;
            }
            FileOutputStream out = new FileOutputStream(file);
            out.write(0);
            out.close();
            // A file already at path is overwritten by the one-byte write and then deleted. The
            // result is also true when delete fails but the file is gone.
            return file.delete() || !file.exists();
        } catch (Exception e) {
            return false;
        }
    }
}
