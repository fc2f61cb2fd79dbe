/*
 * Shows one web page in a WebView under a title bar, with an indeterminate spinner while the page
 * loads and a retry panel when no network is available. Subclasses supply the address (getUrl),
 * any extra WebView setup (initWebExtras) and the handling of every link the page follows
 * (onOverrideUrl). initConfig sets the content view and initData then looks up the views in it.
 * initData must therefore run after initConfig and before initOthers and initListeners, because
 * both of those use the views it finds; initListeners starts the first load.
 */
package com.obdera.yuanjian.base.activity;

import android.net.http.SslError;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.tool.UrlHelper;
import com.obdera.log.Logger2;
import com.obdera.util.NetworkUtil;
import com.obdera.util.ScreenUtil;
import com.obdera.webcast.R;
import com.obdera.yuanjian.taskutil.TeaCourseNavHelper;

/**
 * WebView基类: 包括进度条,交互,加载失败显示
 */
public abstract class BaseWebActivity extends BaseActivity {
    /**
     * These stay null until initData finds them in the layout that initConfig set.
     */
    protected TextView barLeft;
    protected TextView barTitle;
    protected TextView barRight;
    private TextView errorRetry;
    private TextView errorMsg;
    protected ProgressBar progressBar;
    private LinearLayout errorLayout;
    protected RelativeLayout titleView;
    protected WebView webView;
    protected LayoutInflater inflater;

    /**
     * Read again on every reload: the raw value is logged, and the address actually loaded is the
     * one UrlHelper.buildUrl builds from it.
     */
    public abstract String getUrl();

    public void hideTitleView() {
        titleView.setVisibility(View.GONE);
    }

    public void setBarTitle(String text) {
        barTitle.setText(text);
    }

    /**
     * Called from initOthers after JavaScript, caching and the WebViewClient are set up but before
     * the WebChromeClient is installed, so a chrome client set here is replaced by the progress
     * one.
     */
    public abstract void initWebExtras();

    /**
     * Receives every navigation the page starts. Because shouldOverrideUrlLoading returns true,
     * the WebView loads nothing itself, and the subclass must call loadUrl if the link should open
     * here.
     */
    public abstract void onOverrideUrl(WebView view, String url);

    /**
     * Title-bar back steps through the WebView history first and closes the screen only when there
     * is no earlier page.
     */
    protected View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        }
    };

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            onOverrideUrl(view, url);
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // 证书无效时不继续加载
            handler.cancel();
        }

    };

    /** 显示加载失败布局 */
    private void showErrorView() {
        webView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        // Setting the listener again on each error replaces the previous one, so one tap gives one
        // retry; a retry without network comes straight back here.
        errorRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadUrl();
            }
        });
    }

    private void reloadUrl() {
        // With a network the error panel is hidden and the page loads; the spinner is then shown
        // by the progress callback, not here.
        if (NetworkUtil.isNetworkAvailable(activity)) {
            errorLayout.setVisibility(View.GONE);
            Logger2.d("request", "H5 - 链接" + getUrl());
            webView.loadUrl(UrlHelper.buildUrl(getUrl()));
        } else {
            showErrorView();
        }

    }

    private void showProgress(boolean show) {
        if (show) {
            progressBar.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
        titleView = (RelativeLayout) findViewById(R.id.base_web_title_view);

        progressBar = (ProgressBar) findViewById(R.id.web_progressBar);
        progressBar.setIndeterminate(true);
        barLeft = (TextView) findViewById(R.id.web_bar_left);
        barTitle = (TextView) findViewById(R.id.web_bar_title);
        barRight = (TextView) findViewById(R.id.web_bar_right);
        errorLayout = (LinearLayout) findViewById(R.id.web_error_layout);
        errorMsg = (TextView) findViewById(R.id.web_error_msg);
        errorRetry = (TextView) findViewById(R.id.web_error_retry);
        webView = (WebView) findViewById(R.id.base_web_wenView);
        ScreenUtil.expandTouchArea(barLeft, 100, 100, 100, 100);
    }

    /**
     * Hook for subclasses: returning true shows the header's tab navigation row and lets
     * TeaCourseNavHelper build its tabs.
     */
    protected boolean needsHeaderLayout(){
        return false;
    }

    @Override
    protected void initListeners() {
        reloadUrl();
    }

    @Override
    protected void initConfig() {
        inflater = LayoutInflater.from(this);
        // The whole header layout becomes the content view, so every view looked up in initData
        // must be part of it.
        View headerView = inflater.inflate(R.layout.header_zsgx, null);
        LinearLayout tabNavLayout = (LinearLayout) headerView.findViewById(R.id.ll_header_tab_nav);
        if(needsHeaderLayout()){
            tabNavLayout.setVisibility(View.VISIBLE);
            TeaCourseNavHelper.setupTabs(headerView, this);
        }else{
            tabNavLayout.setVisibility(View.GONE);
        }
        setContentView(headerView);
    }

    @Override
    protected void initOthers() {
        barLeft.setOnClickListener(backClickListener);

        barRight.setOnClickListener(this);

        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setSaveFormData(false);
        ws.setSavePassword(false);
        ws.setSupportZoom(false);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // Every load goes to the network; nothing is served from the WebView cache.
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(webViewClient);
        initWebExtras();
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int progress) {
                // The spinner is indeterminate, so the percentage only picks what is visible. Only
                // a full 100 reveals the page: 40, for example, hides the WebView and shows the
                // spinner, so a page that stalls below 100 stays hidden.
                if (progress == 100) {
                    webView.setVisibility(View.VISIBLE);
                    showProgress(false);
                } else {
                    showProgress(true);
                    webView.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, progress);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with page history steps the WebView back and consumes the key; without history the
        // key goes to the base class.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
