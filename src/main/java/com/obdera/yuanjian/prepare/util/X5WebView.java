/*
 * Wraps the smtt SDK WebView so that every instance is set up the same way in its constructor.
 * Scripts, DOM storage, file access, the wide viewport and zoom are all enabled, and every link
 * loads back into the same view. A later call to setTitle installs a chrome client that copies
 * each page title it receives into a TextView.
 */
package com.obdera.yuanjian.prepare.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 应用内网页视图：开启脚本、存储与缩放，页面在本视图内打开；setTitle 后页面标题写入给定的 TextView。
 */
public class X5WebView extends WebView {

    public X5WebView(Context context) {
        // Passing null attrs sends the code-only constructor through the same settings setup.
        this(context, null);
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps navigation inside this view; the
                // true tells the engine the load is already handled.
                view.loadUrl(url);
                return true;
            }
        });
    }

    public void setTitle(final TextView titleView) {
        // Each call replaces the previous chrome client, so only the last TextView passed in
        // receives titles.
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // A null view or a null title is skipped, which leaves the old text in place
                // rather than clearing it.
                if (titleView != null && title != null) {
                    titleView.setText(title);
                }
            }
        });
    }
}
