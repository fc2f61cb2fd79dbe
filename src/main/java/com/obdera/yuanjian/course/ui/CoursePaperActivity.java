/*
 * Shows a web page whose URL and bar title come from the "url" and "title" intent extras; whether
 * the base class shows its header depends on the "needBottom" extra. Navigation inside the page is
 * loaded in the same WebView, except a URL containing "nullHtml.shtm", which closes the screen
 * like the bar's back button and the back key.
 */
package com.obdera.yuanjian.course.ui;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.obdera.util.StringUtil;
import com.obdera.yuanjian.base.activity.BaseWebActivity;

public class CoursePaperActivity extends BaseWebActivity {
    private String pageTitle = "";
    String pageUrl;

    @Override
    protected void initViews() {
        super.initViews();
        pageUrl = getIntent().getStringExtra("url");
        pageTitle = getIntent().getStringExtra("title");
    }

    @Override
    protected void initOthers() {
        super.initOthers();
        setBarTitle(pageTitle);
        barLeft.setOnClickListener(backClickListener2);
    }

    protected View.OnClickListener backClickListener2 = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            CoursePaperActivity.this.finish();
        }
    };

    @Override
    protected void releaseResources() {
    }

    @Override
    public String getUrl() {
        return pageUrl;
    }

    @Override
    protected boolean needsHeaderLayout() {
        return getIntent().getBooleanExtra("needBottom", false);
    }

    @Override
    public void initWebExtras() {
    }

    /**
     * A non-empty URL containing "nullHtml.shtm" ends the screen instead of being loaded.
     */
    @Override
    public void onOverrideUrl(WebView view, String url) {
        if (StringUtil.isNotEmptyOrNull(url) && url.contains("nullHtml.shtm")) {
            finish();
        } else {
            view.loadUrl(url);
        }
    }

    /**
     * The back key always finishes the activity instead of going back in the WebView history, and
     * the event is still passed on to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

}
