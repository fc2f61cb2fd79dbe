/*
 * Extracts every entry of a zip into the zip's own folder, creating subfolders as needed, and
 * deletes the zip only after all entries are written. Any failure returns 0 and keeps the zip, so
 * the call can be repeated; entries written before the failure stay on disk.
 */
package com.obdera.downloadinfo.config;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Unpacks a downloaded courseware package (zip) into its folder and removes the package.
 */
public class ZipActivateUtil {

    /**
     * @return 1 when unpacked, 0 when the package could not be read or written out
     */
    public static int unzipCourse(Context context, String zipPath, String cwId, String deviceId) {
        File zip = new File(zipPath);
        File dir = zip.getParentFile();
        // A missing file, or a path with no parent folder, fails before anything is opened.
        if (!zip.exists() || dir == null) {
            return 0;
        }
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(zip);
            // The trailing separator makes the prefix test exact, so a sibling folder such as
            // course2 does not pass as lying inside course.
            String root = dir.getCanonicalPath() + File.separator;
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            byte[] buffer = new byte[16 * 1024];
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(dir, entry.getName());
                // no entry may leave the folder
                if (!out.getCanonicalPath().startsWith(root)) {
                    // A single escaping entry such as ../x ends the whole unpack with 0, and the
                    // entries written before it stay.
                    return 0;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // A zip may list a file without a separate entry for its folder, so the parent is
                // created here too.
                File parent = out.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                InputStream in = zipFile.getInputStream(entry);
                // An existing file with the same name is overwritten.
                FileOutputStream os = new FileOutputStream(out);
                try {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        os.write(buffer, 0, n);
                    }
                } finally {
                    os.close();
                    in.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            try {
                if (zipFile != null) {
                    zipFile.close();
                }
            } catch (Exception ignored) {
            }
        }
        // Reached only when every entry succeeded; 1 is returned whether or not the delete works.
        zip.delete();
        return 1;
    }
}
