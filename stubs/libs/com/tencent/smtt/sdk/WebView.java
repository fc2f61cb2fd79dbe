// Stands for Tencent X5's com.tencent.smtt.sdk.WebView (closed SDK): a frame around the system
// android.webkit.WebView that hands every call and callback on to it. The X5 core is never loaded,
// so getX5WebViewExtension() is null.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Map;

public class WebView extends FrameLayout {
    public static class HitTestResult {
        public static final int IMAGE_TYPE = android.webkit.WebView.HitTestResult.IMAGE_TYPE;
        public static final int SRC_IMAGE_ANCHOR_TYPE = android.webkit.WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE;

        private final int type;

        HitTestResult(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    private final android.webkit.WebView webView;
    private WebSettings settings;

    public WebView(Context context) {
        this(context, null);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new android.webkit.WebView(context);
        addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public View getView() {
        return webView;
    }

    public Object getX5WebViewExtension() {
        return null;
    }

    public WebSettings getSettings() {
        if (settings == null) {
            settings = new WebSettings(webView.getSettings());
        }
        return settings;
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void addJavascriptInterface(Object object, String name) {
        webView.addJavascriptInterface(object, name);
    }

    public HitTestResult getHitTestResult() {
        android.webkit.WebView.HitTestResult result = webView.getHitTestResult();
        return new HitTestResult(result == null ? android.webkit.WebView.HitTestResult.UNKNOWN_TYPE : result.getType());
    }

    public void destroy() {
        removeView(webView);
        webView.destroy();
    }

    public void setDownloadListener(final DownloadListener listener) {
        webView.setDownloadListener(listener == null ? null : new android.webkit.DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                listener.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
            }
        });
    }

    public void setWebViewClient(final WebViewClient client) {
        // Only these four callbacks reach the client here, while the SDK's WebViewClient also gets
        // others, such as onPageStarted.
        webView.setWebViewClient(client == null ? null : new android.webkit.WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                return client.shouldOverrideUrlLoading(WebView.this, url);
            }

            @Override
            public void onPageFinished(android.webkit.WebView view, String url) {
                client.onPageFinished(WebView.this, url);
            }

            @Override
            public void onReceivedSslError(android.webkit.WebView view, android.webkit.SslErrorHandler handler,
                                           android.net.http.SslError error) {
                client.onReceivedSslError(WebView.this,
                        new com.tencent.smtt.export.external.interfaces.SslErrorHandler(handler),
                        new com.tencent.smtt.export.external.interfaces.SslError(error));
            }

            @Override
            public android.webkit.WebResourceResponse shouldInterceptRequest(android.webkit.WebView view,
                                                                              final android.webkit.WebResourceRequest request) {
                return client.shouldInterceptRequest(WebView.this,
                        new com.tencent.smtt.export.external.interfaces.WebResourceRequest() {
                            @Override
                            public Uri getUrl() {
                                return request.getUrl();
                            }

                            @Override
                            public boolean isForMainFrame() {
                                return request.isForMainFrame();
                            }

                            @Override
                            public boolean isRedirect() {
                                return request.isRedirect();
                            }

                            @Override
                            public boolean hasGesture() {
                                return request.hasGesture();
                            }

                            @Override
                            public String getMethod() {
                                return request.getMethod();
                            }

                            @Override
                            public Map<String, String> getRequestHeaders() {
                                return request.getRequestHeaders();
                            }
                        });
            }
        });
    }

    public void setWebChromeClient(final WebChromeClient client) {
        // Only these three callbacks reach the client here, while the SDK's WebChromeClient also
        // gets others, such as confirm dialogs.
        webView.setWebChromeClient(client == null ? null : new android.webkit.WebChromeClient() {
            @Override
            public void onProgressChanged(android.webkit.WebView view, int newProgress) {
                client.onProgressChanged(WebView.this, newProgress);
            }

            @Override
            public void onReceivedTitle(android.webkit.WebView view, String title) {
                client.onReceivedTitle(WebView.this, title);
            }

            @Override
            public boolean onJsAlert(android.webkit.WebView view, String url, String message,
                                     android.webkit.JsResult result) {
                return client.onJsAlert(WebView.this, url, message,
                        new com.tencent.smtt.export.external.interfaces.JsResult(result));
            }
        });
    }
}
