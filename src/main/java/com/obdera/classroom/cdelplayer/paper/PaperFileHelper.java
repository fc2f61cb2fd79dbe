/*
 * Writes handout data into a folder, creating the folder first. Time points are written on the
 * caller's thread through TimeNodeXml, and the page text is written on a new background thread.
 * Both methods return quietly on null arguments or a folder that cannot be made, and neither tells
 * the caller whether the write succeeded.
 */
package com.obdera.classroom.cdelplayer.paper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * Saves a handout beside its video so it can be shown offline: the time points as
 * timepoint.xml (read back by TimePointManager.loadFromLocal) and the handout page itself.
 */
public class PaperFileHelper {

    public static void writeTimePointFile(List<TimePoint> timePoints, String dir) {
        if (timePoints == null || dir == null) {
            return;
        }
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs()) {
            return;
        }
        // The file name matches the one TimePointManager.loadFromLocal looks for, so renaming it
        // breaks offline loading.
        TimeNodeXml.writeTimeList(timePoints, new File(folder, "timepoint.xml"));
    }

    /** writes the handout page in the background */
    public static void createPaperFileAsync(final String html, final String dir, final String fileName) {
        if (html == null || dir == null || fileName == null) {
            return;
        }
        // Starts a new thread on each call; the method returns before the file is written.
        new Thread() {
            @Override
            public void run() {
                File folder = new File(dir);
                if (!folder.exists() && !folder.mkdirs()) {
                    return;
                }
                FileOutputStream out = null;
                try {
                    // Replaces any existing file with the same name.
                    out = new FileOutputStream(new File(folder, fileName));
                    // The page is stored as UTF-8 bytes; an error is only printed.
                    out.write(html.getBytes("UTF-8"));
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (out != null) {
                            out.close();
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
        }.start();
    }
}
