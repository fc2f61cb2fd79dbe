/*
 * Opens a WebView on a warning page whose URL carries the user's uid and name, the app version, a
 * time and an MD5 signature. The page can call exam.close() from JavaScript; that call is handed
 * to a main-thread Handler, which finishes the activity. onCreate reads the uid and name from the
 * launching intent before building the URL.
 */
package com.obdera.yuanjian.phone.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obdera.j.crypto.Md5Util;
import com.obdera.log.Logger2;
import com.obdera.util.AppInfo;
import com.obdera.util.DateUtils;
import com.obdera.util.StringUtil;
import com.obdera.frame.analysis.WatchDogThread;
import com.obdera.webcast.R;
import com.obdera.yuanjian.session.AppPreferences;

import java.util.Date;
import java.util.HashMap;

@SuppressLint({"SetJavaScriptEnabled"})
public class UserWarningWebActivity extends Activity {
    private Context context;
    private final int statusCode = 1;
    private WebView webView;
    private String warningUrl = "http://member.example/mobilewap/wap/moniexam/login/logWarning.shtm";
    private String uid = "";
    private String userName = "";
    @SuppressLint({"HandlerLeak"})
    private Handler closeHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if (message.what == 1) {
                UserWarningWebActivity.this.finish();
            }
        }
    };

    class ExamJsInterface {
        ExamJsInterface() {
        }

        @JavascriptInterface
        public void close() {
            UserWarningWebActivity.this.closeHandler.sendEmptyMessage(1);
        }
    }

    class LoadInWebViewClient extends WebViewClient {
        LoadInWebViewClient() {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            webView.loadUrl(url);
            return true;
        }
    }

    private void initWebView() {
        this.webView = (WebView) findViewById(R.id.myWarningWebView);
        this.webView.getSettings().setDefaultTextEncodingName("utf-8");
        this.webView.getSettings().setJavaScriptEnabled(true);
        // Registers the bridge under the name "exam" before any page loads, so the first page can
        // already call it.
        this.webView.addJavascriptInterface(new ExamJsInterface(), "exam");
    }

    @SuppressLint({"SimpleDateFormat"})
    private String buildWarningUrl() {
        HashMap hashMap = new HashMap();
        String formatDateTime = DateUtils.formatDateTime(new Date());
        hashMap.put("platformSource", "1");
        String versionName = AppInfo.getVersionName(this.context);
        // pkey is the MD5 hex of uid, "1", version name, formatted time and stored private key,
        // joined in that order; the same uid, "1", version and time also go out as plain
        // parameters.
        hashMap.put("pkey", Md5Util.md5HexUtf8(this.uid + "1" + versionName + formatDateTime + AppPreferences.getInstance().getPrivateKey()));
        hashMap.put("time", formatDateTime);
        hashMap.put("version", versionName);
        hashMap.put("uid", this.uid);
        hashMap.put("userName", this.userName);
        // The base address comes from WatchDogThread.logWarningUrl, with the map appended as query
        // parameters.
        String buildUrlWithParams = StringUtil.buildUrlWithParams(WatchDogThread.logWarningUrl, hashMap);
        Logger2.info("WebActivity", buildUrlWithParams);
        return buildUrlWithParams;
    }

    private void setWebClients() {
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                webView.loadUrl(url);
                UserWarningWebActivity.this.webView.addJavascriptInterface(new ExamJsInterface(), "exam");
                return true;
            }
        });
        this.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int progress) {
                super.onProgressChanged(webView, progress);
            }
        });
        // A WebView keeps only one WebViewClient, so this one handles navigation from here on,
        // loading every clicked URL inside the same view.
        this.webView.setWebViewClient(new LoadInWebViewClient());
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_studyhistory);
        this.context = this;
        initWebView();
        setWebClients();
        initExtras();
        // Read before buildWarningUrl, which puts both values into the query and the signature;
        // missing extras yield null.
        this.uid = getIntent().getStringExtra("uid");
        this.userName = getIntent().getStringExtra("username");
        this.webView.loadUrl(buildWarningUrl());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initExtras() {
    }
}
