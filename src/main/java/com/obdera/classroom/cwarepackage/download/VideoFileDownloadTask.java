/*
 * Downloads one URL into a given path and sends the device id as a request header. The bytes go
 * into a sibling .tmp file first, and the target is replaced only once the byte count matches the
 * server's Content-Length. The call blocks until the transfer ends and reports success as a
 * boolean.
 */
package com.obdera.classroom.cwarepackage.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a video again into its local file, for a downloaded video whose copy was damaged.
 * The device id goes with the request, as the server keys its copies per device.
 */
public class VideoFileDownloadTask {

    private final String url;
    private final String filePath;
    private final String deviceId;

    public VideoFileDownloadTask(String url, String filePath, String deviceId) {
        this.url = url;
        this.filePath = filePath;
        this.deviceId = deviceId;
    }

    /** true when the whole file arrived */
    public boolean downloadToFile() throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        conn.setRequestProperty("deviceID", deviceId);
        try {
            // Any status other than 200 returns false before anything is written, so the old local
            // copy stays in place.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            File file = new File(filePath);
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            // Writing to filePath.tmp keeps the old file intact if the transfer breaks midway; a
            // later attempt opens the same .tmp again and overwrites it from the start.
            File temp = new File(filePath + ".tmp");
            InputStream in = conn.getInputStream();
            FileOutputStream out = new FileOutputStream(temp);
            long total = 0;
            try {
                byte[] buffer = new byte[16 * 1024];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    total += n;
                }
            } finally {
                out.close();
                in.close();
            }
            int expected = conn.getContentLength();
            // getContentLength is -1 when the server sends no length, so the check runs only for a
            // known length; for example, 5000 expected but 4096 received deletes the temp file and
            // returns false.
            if (expected > 0 && total != expected) {
                temp.delete();
                return false;
            }
            // The old file is deleted first because File.renameTo can fail onto an existing file
            // on some platforms; the method returns whatever the rename returns.
            file.delete();
            return temp.renameTo(file);
        } finally {
            conn.disconnect();
        }
    }
}
