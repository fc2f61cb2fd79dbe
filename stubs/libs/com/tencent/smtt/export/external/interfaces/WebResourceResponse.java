// Stands for Tencent X5's export.external.interfaces.WebResourceResponse (closed SDK): an answer given
// to the page instead of loading a request, as the system WebView takes it.
package com.tencent.smtt.export.external.interfaces;

import java.io.InputStream;

public class WebResourceResponse extends android.webkit.WebResourceResponse {
    public WebResourceResponse(String mimeType, String encoding, InputStream data) {
        super(mimeType, encoding, data);
    }
}
