/*
 * Abstract base activity that hosts an X5WebView with a top progress bar and a page-title label.
 * Subclasses supply the URL through getPageUrl and the reaction to long-pressing an image through
 * handleLongPressImage. onCreate wires the views, chrome client, long-press check and, when the X5
 * extension is present, a download handler that passes URLs to the system viewer. onResume loads
 * the page again from getPageUrl through UrlHelper.buildUrl, so the page reloads each time the
 * activity comes back to the foreground.
 */
package com.obdera.yuanjian.prepare.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdera.frame.tool.UrlHelper;
import com.obdera.webcast.R;
import com.obdera.yuanjian.prepare.util.X5WebView;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.utils.TbsLog;

public abstract class X5WebRefreshActivity extends Activity {

    protected X5WebView webView;
    private TextView titleView, pageTitleView;
    private FrameLayout containerLayout;
    private ProgressBar progressBar;
    private Context context;

    private String logTag = "X5WebRefreshActivity";
    private int timeout = 15;

    /**
     * Called from the long-click listener only when the hit test reports an image or an image
     * inside a link.
     */
    protected abstract void handleLongPressImage();

    /**
     * Read on every onResume, so a subclass can return a different URL each time.
     */
    protected abstract String getPageUrl();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.x5_webview);
        webView = (X5WebView) findViewById(R.id.web_filechooser);
        titleView = (TextView) findViewById(R.id.h5_title);
        pageTitleView = (TextView) findViewById(R.id.web_title);
        containerLayout = (FrameLayout) findViewById(R.id.h5_container_frame);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        progressBar.setMax(100);
        // titleView is given to the web view; pageTitleView is filled separately from
        // onReceivedTitle.
        webView.setTitle(titleView);

        webView.getView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                int type = webView.getHitTestResult().getType();
                if (type == WebView.HitTestResult.IMAGE_TYPE ||
                        type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    handleLongPressImage();
                }
                // Returning false leaves the long press unconsumed, so the web view's own handling
                // still runs after the image check.
                return false;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int i) {
                progressBar.setProgress(i);
                // The bar stays visible while progress is below 100 and is hidden when the page
                // reports 100.
                if (progressBar != null && i != 100) {
                    progressBar.setVisibility(View.VISIBLE);
                } else {
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onReceivedTitle(WebView webView, String s) {
                TbsLog.d(logTag, "title: " + s);
                pageTitleView.setText(s);
            }
        });
        // The download listener is set only when the X5 extension is present; then each download
        // URL opens through an ACTION_VIEW intent for another app to handle.
        if (webView.getX5WebViewExtension() != null) {
            webView.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // The web view is only hidden here; nothing else about it is changed on destroy.
            webView.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first resume too, so the initial page load happens here and not in onCreate.
        webView.loadUrl(UrlHelper.buildUrl(getPageUrl()));
    }
}
