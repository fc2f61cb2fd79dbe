/*
 * Shows the experience/grade web page in a WebView. initTitle configures the settings, attaches
 * ExpWebClient and loads the URL from SignUrlFactory.buildGradeUrl directly, without passing it
 * through UrlHelper. The title is always the fixed sign_exp_tv string set in initView.
 * ExpWebClient keeps links inside the view. When a page navigates to a URL containing
 * "nullHtml.shtm", it closes the screen. onDestroy removes child views and destroys the WebView.
 */
package com.obdera.yuanjian.daysign;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.obdera.util.StringUtil;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.base.view.activity.MBaseActivity;
import com.obdera.yuanjian.sign.data.SignUrlFactory;

public class StudentExpActivity extends MBaseActivity {

    @BindView(R.id.exp_txt_wv)
    WebView expTxtWv;

    @Override
    protected void initTitle() {
        super.initTitle();
        WebSettings settings = expTxtWv.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setUseWideViewPort(false);
        settings.setSupportZoom(true);  // 设置可以支持缩放
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setSaveFormData(false);
        expTxtWv.setWebViewClient(new ExpWebClient());
        expTxtWv.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        String expUrl = SignUrlFactory.buildGradeUrl(this);
        expTxtWv.loadUrl(expUrl);

    }

    /**
     * Unlike the rule screen's client, this one does not override SSL error handling, so the
     * WebViewClient default applies.
     */
    private class ExpWebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final String url) {
            // "nullHtml.shtm" in the URL means the page asked to close this screen. Returning true
            // stops the WebView from loading it.
            if (StringUtil.isNotEmptyOrNull(url) && url.contains("nullHtml.shtm")) {
                StudentExpActivity.this.finish();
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
        setTitle(getResources().getString(R.string.sign_exp_tv));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where unbind has already cleared the field.
        if (expTxtWv != null) {
            expTxtWv.removeAllViews();
            expTxtWv.destroy();
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_student_exp;
    }
}
