/*
 * Screen with a title bar reading 我发布的考试, whose right button, labelled 自助组卷, opens
 * CreatePaperActivity. The layout is set in initConfig and the title views are looked up and
 * labelled in initData. Click listeners are attached in initOthers, which dereferences rightButton
 * and leftButton and so needs initData to have run first. onInitFinished is an empty hook called
 * once the views are ready, for subclasses to override.
 */
package com.obdera.yuanjian.check.base;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obdera.frame.activity.BaseActivity;
import com.obdera.webcast.R;
import com.obdera.yuanjian.exam.ui.CreatePaperActivity;

public class BaseBActivity extends BaseActivity {

    private TextView titleView;

    private TextView rightButton;
    private TextView leftButton;
    @Override
    protected void initListeners() {

    }

    @Override
    protected void initConfig() {
        // 加载布局文件
        setContentView(R.layout.act_exam_createpaper);
    }

    @Override
    protected void initViews() {


    }

    @Override
    protected void initData() {

        titleView = (TextView) findViewById(R.id.titlebarTextView);
        rightButton =(TextView) findViewById(R.id.rightButton);
         leftButton = (TextView) findViewById(R.id.leftButton);

        titleView.setText("我发布的考试");
        rightButton.setVisibility(View.VISIBLE);
        // Resource id 0 removes the button's background, leaving only the text.
        rightButton.setBackgroundResource(0);
        rightButton.setText("自助组卷");


        onInitFinished();

    }

    @Override
    protected void initOthers() {
        rightButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
    }




    @Override
    protected void releaseResources() {

    }

    public void onInitFinished() {

    }

    /**
     * 打开创建试卷
     */
    public void openCreatePaper() {
        Intent intent = new Intent(this, CreatePaperActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int vid = view.getId();

        if (R.id.rightButton == vid) {
            openCreatePaper();
        }

    }
}
