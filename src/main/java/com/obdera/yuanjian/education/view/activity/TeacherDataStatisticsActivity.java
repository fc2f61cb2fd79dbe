/*
 * Shows the teacher statistics page in a WebView that fills the screen without a title bar.
 * initTitle configures the WebView, installs UrlWebViewClient and loads the address from
 * SignUrlFactory.buildTeacherStatisticUrl passed through UrlHelper.buildUrl. The client keeps
 * navigation inside this WebView, closes the activity on a link containing "nullHtml.shtm" and
 * cancels loads that hit SSL errors. onDestroy tears the WebView down.
 */
package com.obdera.yuanjian.education.view.activity;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.obdera.frame.tool.ActivityCollector;
import com.obdera.frame.tool.UrlHelper;
import com.obdera.util.StringUtil;
import com.obdera.webcast.R;
import com.obdera.yuanjian.base.view.activity.MBaseActivity;
import com.obdera.yuanjian.sign.data.SignUrlFactory;

public class TeacherDataStatisticsActivity extends MBaseActivity {

    @BindView(R.id.wv_data_statistics)
    WebView ruleTxtWv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_data_statistics_teacher;
    }

    @Override
    protected boolean isShowTitleBar() {
        return false;
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        ActivityCollector.addActivity(this);

        WebSettings settings = ruleTxtWv.getSettings();
        settings.setJavaScriptEnabled(true);
        // Bypasses the cache so the statistics are fetched fresh on each load.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setUseWideViewPort(false);
        settings.setSupportZoom(true); // 设置可以支持缩放
        // Of the two setUseWideViewPort calls, this later true value is the one in effect. With
        // overview mode the page is then scaled to fit the screen width.
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        settings.setSaveFormData(false);// 不保存表单数据
        ruleTxtWv.setWebViewClient(new UrlWebViewClient());
        ruleTxtWv.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        String url = SignUrlFactory.buildTeacherStatisticUrl(this);
        ruleTxtWv.loadUrl(UrlHelper.buildUrl(url));
    }

    /**
     * WebViewClient
     */
    private class UrlWebViewClient extends WebViewClient {

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
            handler.cancel(); // 证书无效时不继续加载
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A link containing "nullHtml.shtm" closes the screen. Returning true stops the
            // WebView from navigating to it.
            if (StringUtil.isNotEmptyOrNull(url) && url.contains("nullHtml.shtm")) {
                finish();
                return true;
            }
            try {
                // Loading the URL here and returning true keeps every link in this WebView. If
                // loadUrl throws, returning false lets the WebView handle the link itself.
                view.loadUrl(url);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(ruleTxtWv!=null){
            // Child views are removed before destroy releases the WebView.
            ruleTxtWv.removeAllViews();
            ruleTxtWv.destroy();
        }
    }
}
