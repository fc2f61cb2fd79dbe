// Stands for Tencent X5's export.external.interfaces.SslError (closed SDK): the system WebView's
// certificate error.
package com.tencent.smtt.export.external.interfaces;

public class SslError {
    final android.net.http.SslError error;

    public SslError(android.net.http.SslError error) {
        this.error = error;
    }
}
