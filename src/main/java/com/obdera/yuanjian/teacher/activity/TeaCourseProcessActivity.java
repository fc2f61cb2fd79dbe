/*
 * Shows one of three web pages with the title bar hidden, chosen by the "pagetype" intent extra.
 * "pm" gives a coin ranking page and "zhoubao" gives a weekly report page. When the extra is
 * absent, a course progress page is built from courseID, cwareID and cwID. Navigating to a URL
 * containing "nullHtml.shtm" closes the activity.
 */
package com.obdera.yuanjian.teacher.activity;

import android.webkit.WebView;

import com.obdera.util.StringUtil;
import com.obdera.yuanjian.base.activity.BaseWebActivity;
import com.obdera.yuanjian.base.bean.CourseInfoBen;
import com.obdera.yuanjian.lessonapi.LessonRequestBuilder;

public class TeaCourseProcessActivity extends BaseWebActivity {
    private String courseId;
    private String cwareId;
    private String cwId;
    String resultUrl;

    @Override
    protected void setListeners() {

    }

    @Override
    protected void initData() {
        super.initData();
        if ("pm".equals(getIntent().getStringExtra("pagetype"))) {
            // For the ranking page, only the "type" extra (used as clusterID), cwID and courseID
            // reach the URL; the remaining arguments are passed as null.
            CourseInfoBen zhiBoListBen = (CourseInfoBen) getIntent().getSerializableExtra("ben");
            String clusterID = getIntent().getStringExtra("type");
            String cwID = getIntent().getStringExtra("cwID");
            String cwareID = getIntent().getStringExtra("cwareID");
            String courseID = getIntent().getStringExtra("courseID");
            LessonRequestBuilder requestBuilder = new LessonRequestBuilder();
            resultUrl = requestBuilder.getCoinsRankUrl(null, clusterID, cwID, null, courseID);

        } else if ("zhoubao".equals(getIntent().getStringExtra("pagetype"))) {
            String cwID = getIntent().getStringExtra("cwID");
            String cwareID = getIntent().getStringExtra("cwareID");
            String courseID = getIntent().getStringExtra("courseID");
            String weektime = getIntent().getStringExtra("weekTime");
            LessonRequestBuilder requestBuilder = new LessonRequestBuilder();
            resultUrl = requestBuilder.getWeekInfoUrl(cwID, cwareID, courseID, weektime);

        } else {
            // Stored in fields so getUrl can build the progress URL later; only this branch fills
            // them.
            courseId = getIntent().getStringExtra("courseID");
            cwareId = getIntent().getStringExtra("cwareID");
            cwId = getIntent().getStringExtra("cwID");
        }
    }


    @Override
    protected void initView() {
        super.initView();
        hideTitleView();
    }

    @Override
    public void initWebExtras() {

    }

    @Override
    public String getUrl() {
        // Any non-null pagetype returns resultUrl, which stays null for a value other than "pm" or
        // "zhoubao".
        if (getIntent().getStringExtra("pagetype") != null) {
            return resultUrl;

        } else {
            LessonRequestBuilder requestBuilder = new LessonRequestBuilder();
            return requestBuilder.getCourseProgressUrl(courseId, cwareId, cwId);
        }

    }

    @Override
    protected boolean needsHeaderLayout() {
        // The header layout is shown only when the "needBottom" extra is true; it defaults to
        // false.
        return getIntent().getBooleanExtra("needBottom", false);
    }

    @Override
    public void onOverrideUrl(WebView webView, final String url) {
        // A URL containing "nullHtml.shtm" closes the activity; every other URL loads in this
        // WebView.
        if (StringUtil.isNotEmptyOrNull(url) && url.contains("nullHtml.shtm")) {
            finish();
        } else {
            webView.loadUrl(url);
        }
    }
}
