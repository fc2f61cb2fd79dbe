/*
 * Shows a homework's statistics page in an embedded WebView, with the given name in the title.
 * launch() puts the course id, work id and name into the Intent. onCreate binds the views, then
 * loadStatisticPage() reads those extras, sets up the WebView and loads the URL built by
 * SignUrlFactory. The WebViewClient keeps links inside this WebView and closes the screen on a
 * nullHtml.shtm link. The back key walks the WebView history before leaving.
 */
package com.obdera.yuanjian.second.homework.teacher.h5;

import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obdera.util.StringUtil;
import com.obdera.frame.tool.UrlHelper;
import com.obdera.yuanjian.phone.ui.BaseUIFragmentActivity;
import com.obdera.yuanjian.phone.util.ClickUtil;
import com.obdera.yuanjian.sign.data.SignUrlFactory;
import com.pritaren.websocketclient.R;

/**
 * 作业统计
 */
public class HomeworkStatisticActivity extends BaseUIFragmentActivity {

    @BindView(R.id.bar_title)
    TextView barTitle;
    @BindView(R.id.wv_check)
    WebView wv_check;

    /**
     * 使用WebViewClient加载页面，不会调起第三方浏览器
     */
    private WebViewClient webViewClient = new WebViewClient() {

        // Any certificate error cancels the load, so the failing page is never displayed.
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
            // 证书校验失败时取消加载
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A link containing nullHtml.shtm closes the screen instead of being loaded; true
            // tells the WebView this URL was handled.
            if (StringUtil.isNotEmptyOrNull(url) && url.contains("nullHtml.shtm")) {
                finish();
                return true;
            }
            // Other URLs load in this same WebView. Exceptions are only printed and true is still
            // returned, so no outside browser is opened.
            try {
                view.loadUrl(url);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return true;
            }
        }
    };

    /**
     * 加载统计页面
     */
    private void loadStatisticPage() {
        // The work id is read under workID, the key launch() writes; any missing extra is null.
        String cwId = getIntent().getStringExtra("cwID");
        String workId = getIntent().getStringExtra("workID");
        String paperName = getIntent().getStringExtra("paperName");
        barTitle.setText(paperName);
        WebSettings webSettings = wv_check.getSettings();
        // 设置与Js交互的权限
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSaveFormData(false);
        webSettings.setSavePassword(false);
        //设置可以支持缩放
        webSettings.setSupportZoom(true);
        //不使用缓存:
        webSettings.setAppCacheEnabled(false);
        wv_check.setWebViewClient(webViewClient);
        // 设置出现滚动的滚动条
        wv_check.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // LOAD_NO_CACHE makes every opening reload the statistics from the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        String url = SignUrlFactory.buildHomeworkStatisticUrl(this, cwId, workId);
        wv_check.loadUrl(UrlHelper.formatUrl(url));
    }


    /**
     * 启动统计页面
     */
    public static void launch(Context context,String cwId, String workId,String paperName) {
        Intent intent = new Intent(context, HomeworkStatisticActivity.class);
        intent.putExtra("cwID", cwId);
        intent.putExtra("workID", workId);
        intent.putExtra("paperName", paperName);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

    }

    @OnClick(R.id.bar_left)
    void onBack() {
        this.finish();
    }

    @Override
    protected View createContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_homework_statistic, null);
    }

    @Override
    protected void initListener() {

    }

    /**
     * The base title bar is turned off because the shared activity_homework_statistic layout
     * supplies bar_title and bar_left.
     */
    @Override
    protected boolean hasTitleBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before loadStatisticPage() touches barTitle and wv_check.
        ButterKnife.bind(this);
        loadStatisticPage();
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy() and the field set to null; the check
        // skips a field that is already null.
        if (wv_check != null) {
            wv_check.destroy();
            wv_check = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the back key is pressed and the WebView can go back, a fast double press finishes
        // the screen; otherwise one page back is shown and the key is consumed. Without history,
        // the key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && wv_check.canGoBack()) {
            if (ClickUtil.isFastDoubleClick()) {
                this.finish();
            } else {
                if (wv_check.canGoBack()) {
                    wv_check.goBack();
                    return true;
                }
                this.finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
