/*
 * Shows a statistics web page without the title bar. initTitle configures the WebView, installs a
 * client and loads the URL built by SignUrlFactory and passed through UrlHelper. The client keeps
 * navigation inside the WebView and closes the activity when a page navigates to a URL containing
 * nullHtml.shtm. The activity registers itself with ActivityCollector and destroys the WebView in
 * onDestroy.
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
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.base.view.activity.MBaseActivity;
import com.obdera.yuanjian.sign.data.SignUrlFactory;

//考勤数据统计
public class StudentDataStatisticsActivity extends MBaseActivity {
    @BindView(R.id.rule_txt_wv)
    WebView ruleTxtWv;
    @Override
    protected void initTitle() {
        super.initTitle();
        ActivityCollector.addActivity(this);
        // JavaScript is enabled and caching is turned off, so the page is fetched from the network
        // on each open.
        WebSettings wSet = ruleTxtWv.getSettings();
        wSet.setJavaScriptEnabled(true);
        wSet.setCacheMode(WebSettings.LOAD_NO_CACHE);
        wSet.setDefaultTextEncodingName("utf-8");
        wSet.setUseWideViewPort(false);
        wSet.setSupportZoom(true);
        wSet.setUseWideViewPort(true);
        // 设置为单一行
        wSet.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Overview mode starts the page zoomed out to fit the screen width.
        wSet.setLoadWithOverviewMode(true);
        wSet.setSaveFormData(false);
        ruleTxtWv.setWebViewClient(new RuleWebViewClient());
        ruleTxtWv.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        String loadUrl = SignUrlFactory.buildStudentStatisticUrl(this);
        ruleTxtWv.loadUrl(UrlHelper.buildUrl(loadUrl));
    }

    private class RuleWebViewClient extends WebViewClient {
        @Override
        public void onReceivedSslError(WebView view,
                                       SslErrorHandler handler, SslError error) {
            // 默认处理：取消加载证书无效的页面
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A URL containing nullHtml.shtm is the signal to leave: the activity finishes, and
            // returning true stops the WebView from loading that URL.
            if (StringUtil.isNotEmptyOrNull(url) && url.contains("nullHtml.shtm")) {
                finish();
                return true;
            }
            // Loading the URL in the same view and returning true keeps links inside this WebView
            // instead of handing them to an external browser; if loadUrl throws, returning false
            // lets the WebView handle the URL itself.
            try {
                view.loadUrl(url);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    }
    @Override
    protected void onDestroy() { // 销毁Activity时销毁WebView
        super.onDestroy();
        // removeAllViews detaches any child views before destroy; the null check covers a destroy
        // that happens before the field was bound.
        if (ruleTxtWv != null) {
            ruleTxtWv.removeAllViews();
            ruleTxtWv.destroy();
        }
    }
    @Override
    protected int getLayoutId() {
        return R.layout.web_rule_txt_activity;
    }

    @Override
    protected boolean isShowTitleBar(){
        return false;
    }
}
