// Stands for Tencent X5's export.external.interfaces.WebResourceRequest (closed SDK): a request the
// page makes, as the system WebView describes it.
package com.tencent.smtt.export.external.interfaces;

public interface WebResourceRequest extends android.webkit.WebResourceRequest {
}
