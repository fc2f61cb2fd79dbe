/*
 * Shows the peak-course web page built by LessonRequestBuilder with the title bar hidden. Any
 * navigation to a URL containing "nullHtml.shtm" closes the activity; every other URL loads in the
 * same WebView.
 */
package com.obdera.yuanjian.teacher.activity;

import android.webkit.WebView;

import com.obdera.frame.activity.BaseWebActivity;
import com.obdera.util.StringUtil;
import com.obdera.yuanjian.lessonapi.LessonRequestBuilder;

public class TeaCoursePeakActivity extends BaseWebActivity {
    @Override
    protected void setListeners() {

    }

    @Override
    protected void initView() {
        super.initView();
        hideTitleView();
    }

    @Override
    public void setupWebView() {

    }

    @Override
    public String getUrl() {
        LessonRequestBuilder requestBuilder = new LessonRequestBuilder();
        return requestBuilder.getPeakCourseUrl();
    }

    @Override
    public void shouldOverrideUrl(WebView webView, final String url) {
        if (StringUtil.isNotEmptyOrNull(url) && url.contains("nullHtml.shtm")) {
            finish();
        } else {
            webView.loadUrl(url);
        }
    }

}
