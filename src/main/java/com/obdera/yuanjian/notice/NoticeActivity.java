/*
 * Shows the notice web page for the signed-in user in a WebView, or an error panel with a retry
 * button when the device is offline. init first builds a signed URL into the url field and then
 * loads it. The teacher or student variant is picked by PageExtra.isTeacher, and retry repeats the
 * same build-then-load order. A page can close the screen through the "exam" JavaScript object,
 * whose close call is routed through handler to finish(). A link containing "nullHtml.shtm" closes
 * it too, and Back steps through the WebView history before leaving.
 */
package com.obdera.yuanjian.notice;

import android.annotation.SuppressLint;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.crypto.HashUtil;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.frame.log.Logger;
import com.obdera.frame.tool.UrlTool;
import com.obdera.frame.util.AppUtil;
import com.obdera.frame.util.DateUtil;
import com.obdera.frame.util.NetUtil;
import com.obdera.frame.util.StringUtil;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.course.data.LoadErrLayout;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.util.RandomUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 公告页面
 * 
 */
@SuppressLint("HandlerLeak")
public class NoticeActivity extends BaseActivity {
    WebView webView;
    LoadErrLayout errorLayout;
    /**
     * Set only by buildTeacherUrl or buildStudentUrl. It stays empty, or keeps the last built
     * value, when buildNoticeUrl runs offline.
     */
    String url = "";
    private final int requestMode = 1;

    /**
     * Created in the constructor with no Looper argument, so it is bound to the thread that
     * constructs the activity. JavaScriptInterface.close posts to it so that finish() runs there
     * rather than on the thread that calls into the bridge.
     */
    private Handler handler;

    public NoticeActivity() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Message 1 is the only one handled, and only JavaScriptInterface.close sends it.
                switch (msg.what) {
                case 1:
                    finish();
                    break;
                }
            }
        };
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.notice_layout);
    }

    @Override
    protected void findViews() {
        webView = (WebView) findViewById(R.id.mywebView);
        errorLayout = (LoadErrLayout) findViewById(R.id.load_err);
        // JavaScript must be on before the page loads, or the page cannot reach the "exam" bridge
        // registered next.
        webView.getSettings().setJavaScriptEnabled(true);
        JavaScriptInterface jsi = new JavaScriptInterface();
        webView.addJavascriptInterface(jsi, "exam");

    }

    @SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
    @Override
    protected void init() {
        // Order matters because loadNoticeUrl reads the url field, so the URL must be built first.
        // Offline, buildNoticeUrl shows the error panel and loadNoticeUrl does nothing.
        buildNoticeUrl();
        loadNoticeUrl(url);
    }

    @Override
    protected void setListeners() {
        errorLayout.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is rebuilt instead of reusing url so the time stamp and pkey are fresh.
                // While still offline, the error panel stays visible and only a toast is shown.
                if (NetUtil.isConnected(context)) {
                    buildNoticeUrl();
                    setContentVisible(true);
                    loadNoticeUrl(url);
                } else {
                    Toast.makeText(context, "请连接网络", Toast.LENGTH_SHORT).show();
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                JavaScriptInterface jsi = new JavaScriptInterface();
                webView.addJavascriptInterface(jsi, "exam");
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
            }
        });

        webView.setWebViewClient(new NoticeWebViewClient());
    }

    @Override
    protected void afterInit() {

    }

    @Override
    protected void release() {
    }

    /**
     * true shows the WebView and hides the error panel. false does the reverse and puts the
     * offline message on the panel.
     */
    private void setContentVisible(boolean isVisible) {
        if (isVisible) {
            webView.setVisibility(View.VISIBLE);
            errorLayout.setLayoutVisible(false);
        } else {
            webView.setVisibility(View.GONE);
            errorLayout.setLayoutVisible(true);
            errorLayout.setErrText("网络断开,请连接后重试");
        }
    }

    private void loadNoticeUrl(String url) {
        // Offline, this returns without touching any view, so the caller must already have shown
        // the error panel, as buildNoticeUrl does. UrlTool.process is applied at load time and its
        // result is not stored in url.
        if (NetUtil.isConnected(context)) {
            setContentVisible(true);
            webView.loadUrl(UrlTool.process(url));
        }
    }

    /*
     * 公告地址
     */
    public void buildNoticeUrl() {
        // The teacher and student URLs differ in path and parameters. Offline, the url field is
        // left as it was.
        if (NetUtil.isConnected(context)) {
            if (PageExtra.isTeacher()) {
                buildTeacherUrl();
            } else {
                buildStudentUrl();
            }
        } else {
            setContentVisible(false);
        }
    }

    /**
     * 教师公告地址
     */
    private void buildTeacherUrl() {
        // time is sent in the query and is also the last part of the hashed string. The token and
        // the PERSONAL_KEY3 config value are hashed but not sent as parameters.
        String time = DateUtil.format(new Date());
        // Concatenation order is uid, "1", version name, PERSONAL_KEY3, token, time. The "1" is
        // the same value sent as platformSource.
        String pkey = HashUtil.hash(PageExtra.getUid()
                + "1"
                + AppUtil.getVersionName(context)
                + BaseConfig.getInstance().getConfig()
                        .getProperty("PERSONAL_KEY3")
                + PageExtra.getToken() + time);
        Map<String, String> params = new HashMap<String, String>();
        params.put("pkey", pkey);
        params.put("time", time);
        params.put("platformSource", "1");
        params.put("version", AppUtil.getVersionName(context));
        params.put("userID", PageExtra.getUid());
        params.put("schoolID", PageExtra.getSchoolId());
        params.put("ltime", PageExtra.getLongTime());
        url = StringUtil.buildUrl(BaseConfig.getInstance().getConfig().getProperty("courseapi")
                + "/mobile/wap/notice/teacher/noticeSearch.shtm", params);
        Logger.log("url", url);
    }

    /**
     * 学生公告地址
     */
    private void buildStudentUrl() {
        String time = DateUtil.format(new Date());
        // Differs from the teacher pkey only in the class id placed right after the uid.
        String pkey = HashUtil.hash(PageExtra.getUid()
                + PageExtra.getClassId()
                + "1"
                + AppUtil.getVersionName(context)
                + BaseConfig.getInstance().getConfig()
                        .getProperty("PERSONAL_KEY3")
                + PageExtra.getToken() + time);
        Map<String, String> params = new HashMap<String, String>();
        params.put("pkey", pkey);
        params.put("time", time);
        params.put("platformSource", "1");
        params.put("version", AppUtil.getVersionName(context));
        params.put("userID", PageExtra.getUid());
        params.put("classID", PageExtra.getClassId());
        params.put("ltime", PageExtra.getLongTime());
        // Only the student URL carries a random parameter, and it is not part of pkey.
        params.put("random", RandomUtil.getRandom());
        url = StringUtil.buildUrl(BaseConfig.getInstance().getConfig().getProperty("courseapi")
                + "/mobile/wap/notice/getNotice.shtm", params);
        Logger.log("url", url);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With history, Back navigates inside the WebView and consumes the event. Without history,
        // finish() is called and the event still goes on to super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack(); // 后退
                return true; // 已处理
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    class NoticeWebViewClient extends WebViewClient {
        @Override
        public void onReceivedSslError(WebView view,
                SslErrorHandler sslErrorHandler, SslError error) {
            // Any SSL error cancels the load instead of proceeding with it.
            sslErrorHandler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A URL containing "nullHtml.shtm" closes the activity instead of loading. Every other
            // URL is loaded in this same WebView, and returning true stops the WebView from
            // handling the navigation itself.
            if (StringUtil.isNotEmpty(url) && url.contains("nullHtml.shtm")) {
                finish();
            } else {
                view.loadUrl(url);
            }
            return true;
        }
    }

    class JavaScriptInterface {
        @JavascriptInterface
        public void close() {
            handler.sendEmptyMessage(1);
        }
    }
}
