/*
 * Shows a scanned web link in a WebView. initData accepts the URI extra only when its scheme is
 * http or https and appends inApp=1 and the school id as query parameters; when nothing usable
 * remains, it shows a toast and closes the screen. loadData then enables JavaScript and loads the
 * page if the network is up. Links to .apk files are handed to the system, and the back key walks
 * the WebView's history before closing.
 */
package com.obdera.yuanjian.phone.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.log.Logger;
import com.obdera.frame.util.NetUtil;
import com.obdera.frame.util.StringUtil;
import com.obdera.frame.util.ViewUtil;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.phone.entity.PageExtra;

/**
 * 扫码结果展示界面
 *
 */
public class ScanWebActivity extends BaseActivity {


    /**
     * Starts empty and stays empty unless initData accepts the scanned value; an empty value
     * closes the screen.
     */
    private String url = "";// 展示界面的URI地址
    private TextView backButton;// 返回按钮
    private WebView webView;// 网页
    private TextView titleView;// 标题


    @Override
    protected void release() {
        Logger.v("info", "release " + tag + "'S  request");
        // Destroys the WebView, then cancels queued requests filed under this activity's tag.
        webView.destroy();
        BaseApplication.getInstance().cancelPendingRequests(tag);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.web_layout);
    }

    @Override
    protected void initData() {
        Bundle buddle = this.getIntent().getExtras();
        if (buddle != null) {
            String scanned = buddle.getString("URI");
            // Plain text, a missing extra or any other scheme fails here and leaves url empty.
            if (isWebUrl(scanned)) {
                // For example, a scanned https link whose query is a=1 ends up with
                // a=1&inApp=1&schoolID= followed by the school id; existing parameters are kept.
                url = Uri.parse(scanned.trim()).buildUpon()
                        .appendQueryParameter("inApp", "1")
                        .appendQueryParameter("schoolID", String.valueOf(PageExtra.getSchoolId()))
                        .build().toString();
            }
        }
        Logger.i("", "scanUri " + url);
        // Only trimmed http or https input gets past this check.
        if (StringUtil.isEmpty(url)) {
            Toast.makeText(this, "扫描内容为空", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void findViews() {
        webView = (WebView) findViewById(R.id.webView);
        backButton = (TextView) findViewById(R.id.bar_left);
        ViewUtil.expandTouchArea(backButton, 80, 80, 80, 80);
        titleView = (TextView) findViewById(R.id.bar_title);
        titleView.setText("扫描结果");
    }

    @Override
    protected void setListeners() {
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap bitmap) {
                super.onPageStarted(view, url, bitmap);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean hasAction = false;
                String extName = "";
                // Takes the text after the last slash, so a link ending in /app.apk gives app.apk;
                // with no slash, lastIndexOf returns -1 and the whole URL is used.
                extName = url.substring(url.lastIndexOf("/") + 1, url.length());
                // Returning true stops the WebView from loading the link; the ACTION_VIEW intent
                // hands it to another app instead.
                if (extName.contains(".apk")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri contentUrl = Uri.parse(url);
                    intent.setData(contentUrl);
                    startActivity(intent);
                    hasAction = true;
                } else {
                    // Other links follow the default WebViewClient behaviour, which lets the
                    // WebView load them itself.
                    hasAction = super.shouldOverrideUrlLoading(view, url);
                }
                return hasAction;
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });
    }


    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void loadData() {
        webView.getSettings().setJavaScriptEnabled(true);
        // While offline nothing is loaded, and the page stays blank.
        if (NetUtil.isNetworkAvailable(context)) {
            loadUrl(url);
        }
    }

    private void loadUrl(String url) {
        webView.loadUrl(url);
    }

    private static boolean isWebUrl(String value) {
        if (value == null) {
            return false;
        }
        // The scheme comparison ignores case, so HTTPS also passes; surrounding spaces are trimmed
        // before parsing.
        String scheme = Uri.parse(value.trim()).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean hasAction = true;
        // Back first moves through the WebView's history and closes the screen only at its start;
        // the key is always reported as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                closeActivity();
            }
        } else {
            hasAction = super.onKeyDown(keyCode, event);
        }
        return hasAction;
    }

    private void closeActivity() {
        finish();
    }
}
