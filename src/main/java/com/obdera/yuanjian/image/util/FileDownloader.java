/*
 * Saves the body of an HTTP GET to a file on a background thread. startDownload checks both
 * strings, creates the target file if it does not exist and starts DownloadThread, which streams
 * the response into targetFile through Apache HttpClient. The call returns before the transfer
 * finishes and reports neither success nor failure; errors are only printed.
 */
package com.obdera.yuanjian.image.util;

import com.obdera.util.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class FileDownloader {
    private String url;
    private String filePath;
    private File targetFile;

    public FileDownloader(String url, String filePath) {
        this.url = url;
        this.filePath = filePath;
    }

    public void startDownload() {
        // A blank url or path starts nothing.
        if (StringUtil.isBlank(url) || StringUtil.isBlank(filePath)) {
            return;
        }
        targetFile = new File(filePath);
        if (!targetFile.exists()) {
            try {
                // Parent directories are not created, so a path in a missing directory fails here
                // and no download starts.
                targetFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        }
        new DownloadThread().start();
    }

    class DownloadThread extends Thread {

        @Override
        public void run() {
            HttpClient httpClinet = new DefaultHttpClient();
            // 5000 ms is applied to both the connect timeout and the read timeout.
            Integer param = 5 * 1000;// 5秒钟超时时间
            httpClinet.getParams().setParameter("http.connection.timeout", param); // 限定了httpclient的链接建立时间
            httpClinet.getParams().setParameter("http.socket.timeout", param);//限定了从服务器读取数据的最长超时时间
            HttpResponse httpResponse = null;
            try {
                httpResponse = httpClinet.execute(new HttpGet(url));
                HttpEntity entity = httpResponse.getEntity();
                InputStream in = entity.getContent();
                if (in != null) {
                    // Opening the stream truncates the file, so any earlier content is replaced.
                    FileOutputStream fos = new FileOutputStream(targetFile);
                    byte[] buf = new byte[1024];
                    int len;
                    while (-1 != (len = in.read(buf))) {
                        fos.write(buf, 0, len);
                    }
                    fos.flush();
                    fos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Each thread has its own client, which is shut down here on success and on
                // failure.
                httpClinet.getConnectionManager().shutdown();
            }
        }
    }
}
