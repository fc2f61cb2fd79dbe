/*
 * Shows an activity detail page under a fixed title. It binds the content text and six action
 * texts, for sign-in, leave, homework, appraisal, leader and score, and routes all six to one
 * onClick handler.
 */
package com.obdera.yuanjian.education.view.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.base.view.activity.MBaseActivity;

//活动详情页
public class StudentExtracurricularDetailActivity extends MBaseActivity {
    @BindView(R.id.task_describe_tv)
    TextView taskDescribeTv; //活动内容
    @BindView(R.id.student_sign_tv)
    TextView studentSignTv; //签到
    @BindView(R.id.student_leave_tv)
    TextView studentLeaveTv; //请假
    @BindView(R.id.student_homework_tv)
    TextView studentHomeworkTv; //作业
    @BindView(R.id.student_appraise_tv)
    TextView studentAppraiseTv; //评价
    @BindView(R.id.student_leader_tv)
    TextView studentLeaderTv; //组长
    @BindView(R.id.student_score_tv)
    TextView studentScoreTv; //评分

    @Override
    protected void initView() {
        super.initView();
        setTitle("晨训活动");
    }

    @OnClick({R.id.student_sign_tv, R.id.student_leave_tv, R.id.student_homework_tv, R.id.student_appraise_tv, R.id.student_leader_tv, R.id.student_score_tv})
    public void onClick(View view) {
        view.getId();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.student_extracurricular_detail_layout;
    }
}
