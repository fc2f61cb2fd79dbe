// Stands for Tencent X5's com.tencent.smtt.sdk.DownloadListener (closed SDK): told when the page
// starts a download.
package com.tencent.smtt.sdk;

public interface DownloadListener {
    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                         long contentLength);
}
