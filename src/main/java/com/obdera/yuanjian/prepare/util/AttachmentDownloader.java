/*
 * Wraps FileDownloader so callers can use DownloadErrorListener and DownloadSuccessListener. Each
 * setter adapts one callback to the downloader's own listener type, and start() launches the
 * download.
 */
package com.obdera.yuanjian.prepare.util;

import android.content.Context;

import com.obdera.lib.listener.DownloadErrorListener;
import com.obdera.lib.listener.DownloadSuccessListener;
import com.obdera.res.listener.ErrorListener;
import com.obdera.res.listener.MessageListener;

/**
 * Downloads one attachment into downloadDir/fileName with FileDownloader and reports the saved path
 * or the error.
 */
public class AttachmentDownloader {
    private final FileDownloader downloader;
    private final String savePath;

    public AttachmentDownloader(Context context, String url, String downloadDir, String fileName) {
        this.downloader = new FileDownloader(context, url, downloadDir, fileName);
        // This is plain concatenation, so downloadDir must end with a separator: "/sdcard/docs/"
        // and "a.pdf" give "/sdcard/docs/a.pdf".
        this.savePath = downloadDir + fileName;
    }

    public void setOnErrorListener(final DownloadErrorListener listener) {
        downloader.setErrorListener(new ErrorListener() {
            @Override
            public void onError(String msg) {
                // Passes the downloader's message through unchanged.
                listener.onError(msg);
            }
        });
    }

    public void setOnSuccessListener(final DownloadSuccessListener listener) {
        downloader.setCompleteListener(new MessageListener() {
            @Override
            public void onMessage(String... message) {
                // The completion message is ignored; success always reports the path fixed in the
                // constructor.
                listener.onSuccess(savePath);
            }
        });
    }

    public void start() {
        downloader.start11();
    }
}
