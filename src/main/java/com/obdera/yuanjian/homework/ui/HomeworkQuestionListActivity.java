/*
 * Screen that hosts QuestionSheet: it sets up the title bar, then hands itself to a QuestionSheet
 * built from the "cmd" and "partName" extras, which fills the layout. It adds itself to
 * TimeFormatter.activityStack at config time and removes itself in onDestroy, so that
 * QuestionSheet's scan of the stack sees it only while it is alive.
 */
package com.obdera.yuanjian.homework.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obdera.frame.activity.BaseActivity;
import com.obdera.util.ScreenUtil;
import com.obdera.webcast.R;
import com.obdera.yuanjian.common.question.QuestionSheet;
import com.obdera.yuanjian.common.util.TimeFormatter;
import com.obdera.yuanjian.phone.ui.widget.LoadingLayout;
import com.obdera.yuanjian.phone.ui.widget.ShareBoardView;

/**
 * Description:做题概况列表
 */
public class HomeworkQuestionListActivity extends BaseActivity {

    private Button backButton;
    private Button shareButton;
    private TextView titleView;
    private LoadingLayout loadingLayout;
    private int cmd;
    private String partName = "";

    @Override
    protected void initConfig() {
        setContentView(R.layout.homework_questionlist_layout);
        TimeFormatter.activityStack.add(this);
    }

    @Override
    protected void initData() {
        titleView = (TextView) findViewById(R.id.titlebarTextView);
        loadingLayout = (LoadingLayout) findViewById(R.id.loading);
        backButton = (Button) findViewById(R.id.backButton);
        shareButton = (Button) findViewById(R.id.actionbar_innershare_img);
        // 标题
        titleView.setText("做题概况");
        loadingLayout.setVisibility(View.GONE);
        // Enlarges the back button's touch area by 80 on each side.
        ScreenUtil.expandTouchArea(backButton, 80, 80, 80, 80);
        shareButton.setVisibility(View.GONE);
    }

    @Override
    protected void initViews() {
        Bundle extras = getIntent().getExtras();
        // A missing cmd becomes -1, which QuestionSheet treats as answer-sheet mode.
        cmd = extras.getInt("cmd", -1);
        partName = extras.getString("partName");
        // The sheet is not stored; the listeners it installs on the views keep it reachable.
        new QuestionSheet(HomeworkQuestionListActivity.this, cmd, partName);
    }

    @Override
    protected void releaseResources() {

    }

    @Override
    protected void onDestroy() {
        TimeFormatter.activityStack.remove(this);
        super.onDestroy();
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initOthers() {
        // Both buttons are looked up in initData, so that hook must have run before this one.
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.backButton) {
            finish();
        } else if (id == R.id.actionbar_innershare_img) {
            // 分享
            ShareBoardView.show(HomeworkQuestionListActivity.this);
        }
    }
}
