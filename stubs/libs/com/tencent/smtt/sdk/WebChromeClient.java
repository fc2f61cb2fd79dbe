// Stands for Tencent X5's com.tencent.smtt.sdk.WebChromeClient (closed SDK): progress, title and
// JavaScript dialog callbacks of com.tencent.smtt.sdk.WebView, with the system defaults.
package com.tencent.smtt.sdk;

import com.tencent.smtt.export.external.interfaces.JsResult;

public class WebChromeClient {
    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }

    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return false;
    }
}
