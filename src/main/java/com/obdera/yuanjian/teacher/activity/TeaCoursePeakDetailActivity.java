/*
 * Shows the peak-course detail web page with the title bar hidden. The URL is built from four
 * intent extras: bonusPoints, courseID, cwareID and teacherName. A navigation to a URL containing
 * "nullHtml.shtm" closes the activity, and other URLs load in place.
 */
package com.obdera.yuanjian.teacher.activity;

import android.webkit.WebView;

import com.obdera.frame.activity.BaseWebActivity;
import com.obdera.util.StringUtil;
import com.obdera.yuanjian.lessonapi.LessonRequestBuilder;

public class TeaCoursePeakDetailActivity extends BaseWebActivity {


    private String bonusPoints;

    private String courseId;

    private String cwareId;
    private String teacherName;

    @Override
    protected void setListeners() {

    }

    /**
     * Copies the four extras into fields. Each field stays null until this runs, and getUrl passes
     * them on as they are, including any that are missing.
     */
    @Override
    protected void initData() {
        super.initData();
        bonusPoints = getIntent().getStringExtra("bonusPoints");
        courseId = getIntent().getStringExtra("courseID");
        cwareId = getIntent().getStringExtra("cwareID");
        teacherName = getIntent().getStringExtra("teacherName");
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
        return requestBuilder.getPeakDetailUrl(bonusPoints, courseId, cwareId, teacherName);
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
