/*
 * Sends one multipart/form-data POST over HttpURLConnection. Each form field becomes a text part,
 * the optional file becomes a part named file streamed in 8 KB chunks, and a closing boundary ends
 * the body. The three public methods all call post with the same arguments. The answer body is
 * read as UTF-8 only for status 200; any other status and every exception give null, and the
 * connection is always disconnected. Each call blocks its thread, up to the timeouts.
 */
package com.obdera.yuanjian.phone.util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Multipart uploads of local files (pictures, voice, media) together with form fields. Each call
 * blocks and returns the server's answer, or null when the upload failed.
 */
public class HttpUtil2 {

    private static final String BOUNDARY = "----ObderaFormBoundary7MA4YWxkTrZu0gW";
    /**
     * 30000 ms, used both for connecting and for each read.
     */
    private static final int TIMEOUT = 30 * 1000;

    public static String uploadFile(String url, Map<String, String> params, String filePath) {
        return post(url, params, filePath);
    }

    public static String uploadMedia(String url, Map<String, String> params, String filePath) {
        return post(url, params, filePath);
    }

    public static String postForm(String url, Map<String, String> params, String filePath) {
        return post(url, params, filePath);
    }

    private static String post(String url, Map<String, String> params, String filePath) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            // The boundary in this header must match the separators written in the body.
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // Each part starts with -- and the boundary, then its headers, a blank line
                    // and the value.
                    out.writeBytes("--" + BOUNDARY + "\r\n");
                    out.writeBytes("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n");
                    // String.valueOf turns a null value into the text null instead of failing.
                    out.write(String.valueOf(entry.getValue()).getBytes("UTF-8"));
                    out.writeBytes("\r\n");
                }
            }
            if (filePath != null) {
                File file = new File(filePath);
                out.writeBytes("--" + BOUNDARY + "\r\n");
                // Written as UTF-8, so non-ASCII file names keep their characters; writeBytes
                // keeps only the low byte of each char.
                out.write(("Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName()
                        + "\"\r\n").getBytes("UTF-8"));
                out.writeBytes("Content-Type: application/octet-stream\r\n\r\n");
                // A missing file makes FileInputStream throw, so post returns null.
                InputStream in = new FileInputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    in.close();
                }
                out.writeBytes("\r\n");
            }
            // The trailing -- after the boundary marks the end of the multipart body.
            out.writeBytes("--" + BOUNDARY + "--\r\n");
            out.flush();
            out.close();
            // getResponseCode sends the request and waits for the answer. Any status other than
            // 200, including other 2xx codes, yields null.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return bytes.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                // Runs on every path, including the early null returns.
                conn.disconnect();
            }
        }
    }
}
