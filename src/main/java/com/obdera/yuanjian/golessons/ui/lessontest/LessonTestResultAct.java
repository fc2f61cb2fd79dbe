/*
 * Shows the quiz result as a web page whose URL is built from the intent's action id and the
 * current lesson's prepare id. The title bar's right button opens the list of students who took
 * part in that action.
 */
package com.obdera.yuanjian.golessons.ui.lessontest;

import android.view.View;
import android.webkit.WebView;

import com.obdera.frame.activity.BaseWebActivity;
import com.obdera.webcast.R;
import com.obdera.yuanjian.golessons.ui.LessonActionPartakeStudentAct;
import com.obdera.yuanjian.lessonapi.LessonRequestBuilder;
import com.obdera.yuanjian.phone.entity.PageExtra;

/**
 * 随堂测 结果界面
 */
public class LessonTestResultAct extends BaseWebActivity {
    private String actionId;

    @Override
    public String getUrl() {
        // Reads actionId, so it relies on initViews having stored the extra before the URL is
        // requested.
        return new LessonRequestBuilder().getLessonTestResultUrl(actionId, PageExtra.getCurrentLessonPrepareID(), null);
    }

    @Override
    public void initWebSettings() {

    }

    @Override
    protected void initListeners() {
        super.initListeners();
        setTitleText("随堂测");
        // Colours the loading layout and the right button's text to match the title bar.
        loadingLayout.setBackgroundResource(R.color.colorPrimary);
        rightButton.setTextColor(getResources().getColor(R.color.white));
        rightButton.setText("参与情况");
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the participation list for this same actionId.
                LessonActionPartakeStudentAct.launchFromAction(LessonTestResultAct.this, actionId, "4", 3, "");
            }
        });
    }

    @Override
    protected void initViews() {
        super.initViews();
        actionId = getIntent().getStringExtra("actionId");
    }

    @Override
    protected void releaseResources() {

    }

    @Override
    public void shouldOverrideUrl(WebView view, String url) {

    }
}
