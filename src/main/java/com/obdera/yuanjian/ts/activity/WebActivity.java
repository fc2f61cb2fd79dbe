/*
 * Shows the web_page layout with a fixed header title and keeps a reference to its WebView,
 * without loading any URL here.
 */
package com.obdera.yuanjian.ts.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.obdera.webcast.R;
import com.obdera.yuanjian.base.activity.ZSGXBaseActivity;

public class WebActivity extends ZSGXBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_page);
        headLayout.titleText.setText("nihao");
        webView = (WebView) findViewById(R.id.web_page);

    }

    WebView webView;


}
