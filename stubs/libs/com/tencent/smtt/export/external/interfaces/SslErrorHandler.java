// Stands for Tencent X5's export.external.interfaces.SslErrorHandler (closed SDK): goes on with or
// cancels a load after a certificate error, through the system WebView's handler.
package com.tencent.smtt.export.external.interfaces;

public class SslErrorHandler {
    private final android.webkit.SslErrorHandler handler;

    public SslErrorHandler(android.webkit.SslErrorHandler handler) {
        this.handler = handler;
    }

    public void proceed() {
        handler.proceed();
    }

    public void cancel() {
        handler.cancel();
    }
}
