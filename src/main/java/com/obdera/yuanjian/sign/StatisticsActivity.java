/*
 * Shows a statistics or result page in a WebView, choosing the URL from the intent's "title" extra
 * and wrapping it with UrlHelper.buildLoadUrl. Links stay inside the WebView except those
 * containing "nullHtml.shtm", which close the activity. Page scripts can call showPartaker through
 * the JavaScript bridge to open the participant list, and the back key steps through WebView
 * history before leaving.
 */
package com.obdera.yuanjian.sign;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obdera.frame.tool.ActivityCollector;
import com.obdera.frame.tool.UrlHelper;
import com.obdera.util.StringUtil;
import com.obdera.webcast.R;
import com.obdera.yuanjian.golessons.ui.LessonActionPartakeStudentAct;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.util.ClickUtil;
import com.obdera.yuanjian.sign.data.SignUrlFactory;

@SuppressLint("HandlerLeak")
public class StatisticsActivity extends Activity {


    /**
     * url and actionId are filled only in the "随堂测结果" branch of initWebView, and showPartaker
     * reads both.
     */
    private String url, prepareId, courseId;
    private String actionId;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        ActivityCollector.addActivity(this);
        this.setContentView(R.layout.activity_statistics);

        initWebView();
        initData();
    }

    private void initWebView() {
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");

        // prepareId is passed on to the participant screen by showPartaker.
        this.prepareId = intent.getStringExtra("prepareID");

        // 设置webview
        webView = (WebView) findViewById(R.id.webview);
        // JavaScript must be on for the page to reach the bridge added below; caching is off so
        // every load fetches the page from the network.
        WebSettings webSettings = this.webView.getSettings();
        // 设置webview可以执行JS脚本
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSaveFormData(false);
        webSettings.setSavePassword(false);
        webSettings.setSupportZoom(true);
        webSettings.setAppCacheEnabled(false);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        // 设置不缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(this.webViewClient);
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

        });

        // Exposes showPartaker to page scripts under the name JavaScriptInterface.
        webView.addJavascriptInterface(new JavaScriptInterface(),
                "JavaScriptInterface");

        // The title extra selects the source: "查看结果" builds a test-result URL from the scene teach
        // id and name, "随堂测结果" loads the url extra directly, and anything else, including a
        // missing title, builds the teacher sign statistics URL for courseID.
        if ("查看结果".equals(title)) {
            String syllabusId = intent.getStringExtra("sceneTeachID");
            String syllabusName = intent.getStringExtra("sceneTeachName");
            String statUrl = SignUrlFactory.buildTestResultCheckUrl(this, syllabusId, syllabusName);
            this.webView.loadUrl(UrlHelper.buildLoadUrl(statUrl));
        } else if ("随堂测结果".equals(title)) {
            url = intent.getStringExtra("url");
            actionId = getIntent().getStringExtra("actionId");
            this.webView.loadUrl(UrlHelper.buildLoadUrl(url));
        } else {
            this.courseId = getIntent().getStringExtra("courseID");
            String statUrl = SignUrlFactory.buildTeacherSignStatUrl(this, courseId);
            this.webView.loadUrl(UrlHelper.buildLoadUrl(statUrl));
        }

    }

    @Override
    protected void onDestroy() {
        // Destroys the WebView and drops the reference before super, so it is released together
        // with the activity.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled here only while the WebView has history: a fast double press finishes
        // the activity, and a single press goes back one page and consumes the key; otherwise, or
        // after finish, the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {

            if (ClickUtil.isFastDoubleClick()) {
                finish();
            } else {
                if (webView.canGoBack()) {
                    webView.goBack();
                    return true;
                } else {
                    finish();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initData() {
    }

    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // 默认处理会取消加载
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A URL containing "nullHtml.shtm" ends this screen instead of loading; every other
            // URL is loaded into the same WebView, and returning true keeps the system from
            // handling it.
            if (StringUtil.isNotEmptyOrNull(url)) {
                if (url.contains("nullHtml.shtm")) {
                    StatisticsActivity.this.finish();
                    return true;
                }
            }
            try {
                view.loadUrl(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
    };

    public class JavaScriptInterface {
        /**
         * Called from page script; a url containing "getTaskSceneStatistics" launches the task
         * view with the current task id from PageExtra, and any other url launches the action
         * view, both with actionId and prepareId.
         */
        @JavascriptInterface
        public void showPartaker() {
            if (url.contains("getTaskSceneStatistics")) {
                LessonActionPartakeStudentAct.launchWithTask(
                        StatisticsActivity.this, actionId, "4", "1",
                        3,
                        PageExtra.getCurrentShowTaskId(), prepareId);
            } else {
                LessonActionPartakeStudentAct.launchFromAction(
                        StatisticsActivity.this, actionId, "4",
                        3, prepareId);
            }

        }
    }
}
