/*
 * Shows one web page in a WebView and closes itself when the page navigates to a marker URL.
 * initTitle configures the WebView and attaches RuleWebClient. It then picks the URL and title.
 * When the intent has a "url" extra, that URL and the "title" extra are used. Otherwise it uses
 * the rule URL from SignUrlFactory and the rule title string. The chosen URL goes through
 * UrlHelper.buildUrl before loading. RuleWebClient keeps link navigation inside the same WebView,
 * and onDestroy releases the WebView.
 */
package com.obdera.yuanjian.daysign;

import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.obdera.frame.tool.UrlHelper;
import com.obdera.util.StringUtil;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.base.view.activity.MBaseActivity;
import com.obdera.yuanjian.sign.data.SignUrlFactory;

public class SignRuleActivity extends MBaseActivity {

    @BindView(R.id.rule_txt_wv)
    WebView ruleTxtWv;
    private String ruleUrl;

    @Override
    protected void initTitle() {
        super.initTitle();
        WebSettings settings = ruleTxtWv.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setUseWideViewPort(false);
        settings.setSupportZoom(true);  // 设置可以支持缩放
        settings.setBuiltInZoomControls(true);   //设置内置的缩放控件
        // This call replaces the false value set a few lines above, so the wide viewport is what
        // takes effect.
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
        settings.setSaveFormData(false);
        ruleTxtWv.setWebViewClient(new RuleWebClient());
        ruleTxtWv.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        ruleUrl = getIntent().getStringExtra("url");
        // A missing "url" extra selects the default rule page. When the extra is present, the
        // title comes from the "title" extra, which may itself be absent.
        if (ruleUrl == null) {
            ruleUrl = SignUrlFactory.buildRulerUrl(this);
            setTitle(getResources().getString(R.string.sign_ruler_tv));
        } else {
            setTitle(getIntent().getStringExtra("title"));
        }
        ruleTxtWv.loadUrl(UrlHelper.buildUrl(ruleUrl));
    }

    /**
     * Handles navigation and certificate errors for the rule page. It shares no state with the
     * activity except the finish() call.
     */
    private class RuleWebClient extends WebViewClient {
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书校验失败时不继续加载
            handler.cancel();
        }

        /**
         * Returning true tells the WebView the URL was handled here, either by closing the screen
         * or by loading it again in the same view.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final String url) {
            // A URL containing "nullHtml.shtm" acts as a close signal from the page, so the
            // activity finishes instead of loading it.
            if (StringUtil.isNotEmptyOrNull(url) && url.contains("nullHtml.shtm")) {
                SignRuleActivity.this.finish();
                return true;
            }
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
    protected void initView() {
        super.initView();
        setTitle(getResources().getString(R.string.sign_ruler_tv));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is null-checked because the view binding may have cleared it. Child views are
        // removed before destroy() releases the WebView.
        if (ruleTxtWv != null) {
            ruleTxtWv.removeAllViews();
            ruleTxtWv.destroy();
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign_rule;
    }
}
