// Stands for Tencent X5's export.external.interfaces.JsResult (closed SDK): the answer to a page's
// JavaScript dialog, handed on to the system WebView's JsResult.
package com.tencent.smtt.export.external.interfaces;

public class JsResult {
    private final android.webkit.JsResult result;

    public JsResult(android.webkit.JsResult result) {
        this.result = result;
    }

    public void confirm() {
        result.confirm();
    }

    public void cancel() {
        result.cancel();
    }
}
