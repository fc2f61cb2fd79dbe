/*
 * Shows a check page in a full-screen WebView whose URL comes from SignUrlUtil.getCheckUrl.
 * JavaScript is on, while caching and saving of form data and passwords are off. The client keeps
 * every link inside the same WebView, and a link to nullHtml.shtm closes the activity. Back walks
 * the web history unless TaskPresenter.shouldFinish says to close, and onDestroy releases the
 * WebView.
 */
package com.obdera.yuanjian.check;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obdera.frame.util.StringUtil;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.phone.util.TaskPresenter;
import com.obdera.yuanjian.sign.util.SignUrlUtil;

@SuppressLint("HandlerLeak")
public class CheckActivity extends Activity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_check_web);

        initWebView();
    }

    private void initWebView() {
        webView = (WebView) findViewById(R.id.wv_check);
        WebSettings websetting = webView.getSettings();
        websetting.setJavaScriptEnabled(true);
        websetting.setSaveFormData(false);
        websetting.setSavePassword(false);
        websetting.setSupportZoom(true);
        websetting.setAppCacheEnabled(false);
        webView.setWebViewClient(webViewClient);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        // LOAD_NO_CACHE makes each load come from the network, which matches the app cache being
        // disabled above.
        websetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        String url = SignUrlUtil.getCheckUrl(this);
        webView.loadUrl(url);
    }

    /**
     * 以下这个WebViewClient是配置 WebView的
     */
    private WebViewClient webViewClient = new WebViewClient() {
        
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Opening nullHtml.shtm acts as a close signal: the activity finishes instead of
            // loading it.
            if (StringUtil.isNotEmpty(url) && url.contains("nullHtml.shtm")) {
                finish();
            } else {
                try {
                    view.loadUrl(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Returning true stops WebView's own handling, so the explicit loadUrl above is what
            // keeps navigation in this view.
            return true;
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back with no web history skips this block, and super.onKeyDown then performs the default
        // back action.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            if (TaskPresenter.shouldFinish()) {
                finish();
            } else {
                if (webView.canGoBack()) {
                    webView.goBack(); // goBack()表示返回webView的上一页面
                    return true;
                } else {
                    finish();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Destroying the WebView and dropping the reference frees its resources before the
        // activity is torn down.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
