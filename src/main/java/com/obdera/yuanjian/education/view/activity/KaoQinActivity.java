/*
 * Shows a student's attendance state and routes the sign-in and leave buttons to the right
 * screens. Each onStart shows a loading dialog and calls presenter.showEmpty(). showLeaveDetail
 * stores the sign password, sign status and sign type, records whether leave info exists, and
 * writes the attendance text. onClick decides only from those stored fields, the status text and
 * the "isCando" extra. Before the first showLeaveDetail, the sign fields are null and leaveStatus
 * is "0".
 */
package com.obdera.yuanjian.education.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.webcast.R;
import com.obdera.yuanjian.log.SpUtils;
import com.obdera.yuanjian.check.resp.JiaTiaoDetailResp;
import com.obdera.yuanjian.presenter.JiaTiaoDetailPresenter;
import com.obdera.yuanjian.phone.entity.PageExtra;

public class KaoQinActivity extends BaseActivity implements LeaveDetailView {
    private TextView leftButton;
    private TextView rightButton;
    private TextView titleTextView;
    private TextView signButton;
    private TextView leaveButton;
    private TextView statusText;

    /**
     * signPwd, signType and signStatus stay null until showLeaveDetail sets them; the sign button
     * reads all three.
     */
    private String signPwd;
    private String signType;
    private String signStatus;

    /**
     * Taken from the launching intent's "isCando" extra; only the exact value "0" blocks a new
     * leave request, so null or any other value allows it.
     */
    private String leaveAllowed;
    private String leaveStatus = "0";//0没有请假信息，跳转我要请假，1已经请假，跳转我的请假

    EmptyStateView presenter;

    @Override
    protected void initView() {
        titleTextView = (TextView) this.findViewById(R.id.titlebarTextView);
        rightButton = (TextView) this.findViewById(R.id.rightButton);
        leftButton = (TextView) this.findViewById(R.id.leftButton);

        signButton = (TextView) this.findViewById(R.id.act_kaoqin_sign_btn);
        leaveButton = (TextView) this.findViewById(R.id.act_kaoqin_leave_btn);
        statusText = (TextView) this.findViewById(R.id.act_kaoqin_status_text);

        titleTextView.setText("考勤");

        leaveAllowed = getIntent().getStringExtra("isCando");

        // The presenter is created with this view, and onFailed() is called before onStart first
        // uses it.
        presenter = new JiaTiaoDetailPresenter(this, activity);
        presenter.onFailed();
    }

    @Override
    protected void initConfig() {
        setContentView(R.layout.education_act_kaoqin);
    }

    @Override
    protected void initOthers() {
        rightButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        leaveButton.setOnClickListener(this);
        signButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void releaseResources() {

    }

    @Override
    public void showLeaveDetailError(String result) {
        LoadingDialog.dismissWithContext(activity);
        ToastUtil.showToast(activity, result);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            /**
             * titlebar 右按钮
             */
            case R.id.rightButton:
                break;
            /**
             * titlebar 左按钮
             */
            case R.id.leftButton:
                this.finish();
                break;
            case R.id.act_kaoqin_sign_btn:
                // Decides from the shown text, not a field: after attendance "1" the text
                // "考勤状态：正常签到" ends with "正常签到", so the tap only shows the already-signed toast.
                if (statusText.getText().toString().trim().endsWith("正常签到")) {
                    ToastUtil.showToast(activity, "您已签到");
                } else if ("0".equals(signStatus)) {
                    ToastUtil.showToast(activity, "签到未开始");
                } else if ("2".equals(signStatus)) {
                    ToastUtil.showToast(activity, "签到已结束");
                } else if ("1".equals(signStatus)) {
                    // A stored user id equal to the current uid and a stored sign type equal to
                    // signType block signing. For example, stored type 1 with signType "1" for the
                    // same user shows the failure toast. signType must be a numeric string here,
                    // because Integer.parseInt throws otherwise.
                    String uId = SpUtils.getString3("education_user_id");
                    int signTypeFlag = SpUtils.getInt2("education_sign_type");
                    if (uId.equals(PageExtra.getUid()) && signTypeFlag == Integer.parseInt(signType)) {
                        ToastUtil.showToast(activity, "您已签到失败，不能签到！");
                    } else {
                        // Type "1" opens the number sign screen and "2" opens the gesture screen,
                        // each passing the type as an int and the password; any other type does
                        // nothing.
                        if ("1".equals(signType)) {
                            Intent intent = new Intent(this, EducateNumberSignActivity.class);
                            intent.putExtra("signType", 1);
                            intent.putExtra("signPwd", signPwd);
                            startActivity(intent);
                        } else if ("2".equals(signType)) {
                            Intent intent = new Intent(this, EducateGestureSignActivity.class);
                            intent.putExtra("signType", 2);
                            intent.putExtra("signPwd", signPwd);
                            startActivity(intent);
                        }
                    }
                }
                break;
            case R.id.act_kaoqin_leave_btn:
                // With no leave on record, a new request opens unless leaveAllowed is "0"; once
                // leave exists, the user's own leave screen opens instead.
                if ("0".equals(leaveStatus)) {
                    if ("0".equals(leaveAllowed)) {
                        ToastUtil.showToast(activity, "任务已结束");
                    } else {
                        Intent intent = new Intent(this, WoYaoQingJiaActivity.class);
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(this, WoDeQingJiaActivity.class);
                    startActivity(intent);
                }
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onLoaded();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Repeats on every return to the screen, so the status is refreshed after a sign or leave
        // screen closes.
        LoadingDialog.showMessage(activity, "请稍候...");
        presenter.showEmpty();
    }

    @Override
    public void showLeaveDetail(JiaTiaoDetailResp result) {
        LoadingDialog.dismissWithContext(activity);
        // leaveStatus is only "1" when the response carries leave info.
        if (result.leaveInfo == null) {
            leaveStatus = "0";
        } else {
            leaveStatus = "1";
        }
        // Attendance text is shown only when signing is open ("1") or ended ("2"). Codes 1 to 5
        // map to the five labels; any other code leaves the previous text unchanged.
        if ("1".equals(result.signStatus) || "2".equals(result.signStatus)) {
            if ("1".equals(result.attendance)) {
                statusText.setText("考勤状态：正常签到");
            } else if ("2".equals(result.attendance)) {
                statusText.setText("考勤状态：事假");
            } else if ("3".equals(result.attendance)) {
                statusText.setText("考勤状态：病假");
            } else if ("4".equals(result.attendance)) {
                statusText.setText("考勤状态：迟到");
            } else if ("5".equals(result.attendance)) {
                statusText.setText("考勤状态：缺勤");
            }
        } else {
            // Covers signStatus "0", null or any unknown value.
            statusText.setText("考勤状态：未开始签到");
        }
        // Stored after the text so the next sign-button tap uses this response.
        signPwd = result.signPwd;
        signStatus = result.signStatus;
        signType = result.signType;

    }
}
