package com.obdera.yuanjian.education.view.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.base.view.activity.MBaseActivity;

//活动详情页
public class StudentExtracurricularDetailActivity extends MBaseActivity {
    /**
     * These fields are set by the binding class and are null after unbind.
     */
    @BindView
    TextView taskDescribeTv; //活动内容
    @BindView
    TextView studentSignTv; //签到
    @BindView
    TextView studentLeaveTv; //请假
    @BindView
    TextView studentHomeworkTv; //作业
    @BindView
    TextView studentAppraiseTv; //评价
    @BindView
    TextView studentLeaderTv; //组长
    @BindView
    TextView studentScoreTv; //评分

    @Override
    protected void initView() {
        super.initView();
        setTitle("晨训活动");
    }

    /**
     * Receives clicks from all six bound views; it reads the id but branches on nothing.
     */
    @OnClick
    public void onClick(View view) {
        view.getId();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.student_extracurricular_detail_layout;
    }
}
