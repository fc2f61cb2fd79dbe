/*
 * Shows a web page inside the titled screen. The address and title come from intent extras, and a
 * WebView that fills the container loads the page. The Back key steps through the WebView's
 * history before it leaves the screen.
 */
package com.obdera.yuanjian.phone.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Login help: shows the web page given in the extras "page" under the title "title".
 */
public class QuestionActivity extends BaseTitleActivity {

    private WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // Without extras, the title is empty and no page is loaded, leaving a blank WebView.
        String page = extras != null ? extras.getString("page") : null;
        setTitle(extras != null ? extras.getString("title") : "");
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link taps inside this WebView instead of passing them to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        ViewGroup container = (ViewGroup) findViewById(com.obdera.webcast.R.id.container);
        container.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (page != null) {
            webView.loadUrl(page);
        }
    }

    @Override
    public void onBackPressed() {
        // Back returns to the previous page while there is one. It closes the screen only from the
        // first page.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
