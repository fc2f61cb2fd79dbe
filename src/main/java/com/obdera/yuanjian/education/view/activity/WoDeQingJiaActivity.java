/*
 * Shows the student's leave for the current task. initView builds JiaTiaoDetailPresenter2 with
 * this screen as its LeaveView, and initData starts the request. The result arrives in
 * showLeaveInfo, which maps the numeric leave type and approval state to labels. Errors and
 * messages are shown only as toasts, and the back button closes the page.
 */
package com.obdera.yuanjian.education.view.activity;

import android.view.View;
import android.widget.TextView;

import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.webcast.R;
import com.obdera.yuanjian.check.resp.JiaTiaoDetailResp;
import com.obdera.yuanjian.education.bean.LeaveInfoObj;
import com.obdera.yuanjian.presenter.JiaTiaoDetailPresenter2;

/**
 * 我的请假: the leave the student asked for in the current activity task (started by KaoQinActivity
 * when a leave exists): type, time, reason and whether the teacher allowed it.
 */
public class WoDeQingJiaActivity extends BaseActivity implements LeaveView {
    private TextView leftButton;
    private TextView typeText;
    private TextView timeText;
    private TextView reasonText;
    private TextView statusText;

    /**
     * Created in initView, so it already exists when initData and releaseResources use it.
     */
    private JiaTiaoDetailPresenter2 presenter;

    @Override
    protected void initConfig() {
        setContentView(R.layout.act_yuren_wodeqingjia);
    }

    @Override
    protected void initView() {
        leftButton = (TextView) findViewById(R.id.leftButton);
        ((TextView) findViewById(R.id.titlebarTextView)).setText("我的请假");
        typeText = (TextView) findViewById(R.id.act_qingjia_type_text);
        timeText = (TextView) findViewById(R.id.act_qingjia_time_text);
        reasonText = (TextView) findViewById(R.id.act_qingjia_reason_text);
        statusText = (TextView) findViewById(R.id.act_qingjia_status_text);
        presenter = new JiaTiaoDetailPresenter2(this, activity);
    }

    @Override
    protected void initOthers() {
        // The activity is the click listener, and onClick below tells buttons apart by view ID.
        leftButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        presenter.onFailed();
        // hideTaskPage loads the leave detail
        presenter.hideTaskPage();
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void releaseResources() {
        presenter.onLoaded();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Other clicks are already handled by the super call; only the back button closes the
        // page.
        if (v.getId() == R.id.leftButton) {
            finish();
        }
    }

    @Override
    public void showLeaveInfo(JiaTiaoDetailResp detail) {
        // The response's leaveInfo field may be null when no leave exists.
        LeaveInfoObj leave = detail.leaveInfo;
        // With no leave, only the status line is filled; type, time and reason keep whatever the
        // layout shows.
        if (leave == null) {
            statusText.setText("暂无请假信息");
            return;
        }
        // Only leaveType 2 shows 病假; 1 and any other value show 事假.
        typeText.setText(leave.getLeaveType() == 2 ? "病假" : "事假");
        // Both times are joined as they arrive, for example "start 至 end", with no formatting; a
        // missing time appears as "null".
        timeText.setText(leave.getStartTime() + " 至 " + leave.getEndTime());
        reasonText.setText(leave.getReason());
        // isAllow: 0 waiting, 1 allowed, 2 refused
        statusText.setText(leave.getIsAllow() == 1 ? "已批准" : leave.getIsAllow() == 2 ? "未批准" : "待审批");
    }

    @Override
    public void showLeaveError(String message) {
        // No loading dialog is shown on this page, so an error is only a toast and the page stays
        // open.
        ToastUtil.showToast(activity, message);
    }

    @Override
    public void showLeaveMessage(String message) {
        // Messages are only shown here and never close the page, unlike the apply screen.
        ToastUtil.showToast(activity, message);
    }
}
