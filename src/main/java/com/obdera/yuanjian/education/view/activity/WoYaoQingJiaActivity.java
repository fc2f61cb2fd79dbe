/*
 * Collects a leave request: a type from the radio group, start and end text and a reason. On
 * submit it checks that these are filled in, shows a loading dialog and sends them through
 * JiaTiaoDetailPresenter2. Both callbacks close the dialog and show the text as a toast, and the
 * page closes only on an exact success message.
 */
package com.obdera.yuanjian.education.view.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.webcast.R;
import com.obdera.yuanjian.check.resp.JiaTiaoDetailResp;
import com.obdera.yuanjian.presenter.JiaTiaoDetailPresenter2;

/**
 * 我要请假: asks for leave from the current activity task (ModelApplication.imagePath / zipPath,
 * started by KaoQinActivity when no leave exists yet): type, start, end and reason are sent
 * through JiaTiaoDetailPresenter2; the server's message is shown and the page closes on success.
 */
public class WoYaoQingJiaActivity extends BaseActivity implements LeaveView {
    private TextView leftButton;
    private RadioGroup typeGroup;
    private EditText startEt;
    private EditText endEt;
    private EditText reasonEt;
    private TextView submitButton;

    /**
     * Created in initView; onClick and releaseResources depend on it already being there.
     */
    private JiaTiaoDetailPresenter2 presenter;

    @Override
    protected void initConfig() {
        setContentView(R.layout.act_yuren_woyaoqingjia);
    }

    @Override
    protected void initView() {
        leftButton = (TextView) findViewById(R.id.leftButton);
        ((TextView) findViewById(R.id.titlebarTextView)).setText("我要请假");
        typeGroup = (RadioGroup) findViewById(R.id.act_qingjia_type_group);
        startEt = (EditText) findViewById(R.id.act_qingjia_start_et);
        endEt = (EditText) findViewById(R.id.act_qingjia_end_et);
        reasonEt = (EditText) findViewById(R.id.act_qingjia_reason_et);
        submitButton = (TextView) findViewById(R.id.act_qingjia_submit_btn);
        presenter = new JiaTiaoDetailPresenter2(this, activity);
    }

    @Override
    protected void initOthers() {
        // Both buttons route to this activity's onClick, which tells them apart by view ID.
        leftButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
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
        if (v.getId() == R.id.leftButton) {
            finish();
        } else if (v.getId() == R.id.act_qingjia_submit_btn) {
            String start = startEt.getText().toString().trim();
            String end = endEt.getText().toString().trim();
            String reason = reasonEt.getText().toString().trim();
            // Only emptiness is checked, so any non-blank text passes; a missing time is reported
            // before a missing reason.
            if (TextUtils.isEmpty(start) || TextUtils.isEmpty(end)) {
                ToastUtil.showToast(activity, "请选择请假时间");
            } else if (TextUtils.isEmpty(reason)) {
                ToastUtil.showToast(activity, "请输入请假原因");
            } else {
                // leave type: 1 事假, 2 病假; a single leave (isBatch 0)
                String leaveType = typeGroup.getCheckedRadioButtonId() == R.id.act_qingjia_type_bingjia ? "2" : "1";
                // The dialog stays up until showLeaveError or showLeaveMessage closes it, so each
                // path through the presenter must end in one of them.
                LoadingDialog.showMessage(activity, "正在提交...");
                // the presenter hands these on to submitLeaveApply in this order
                presenter.submitJiaTiao(start, end, reason, leaveType, "0");
            }
        }
    }

    @Override
    public void showLeaveInfo(JiaTiaoDetailResp detail) {
    }

    @Override
    public void showLeaveError(String message) {
        LoadingDialog.dismissWithContext(activity);
        ToastUtil.showToast(activity, message);
    }

    @Override
    public void showLeaveMessage(String message) {
        LoadingDialog.dismissWithContext(activity);
        ToastUtil.showToast(activity, message);
        // Only this exact text closes the page; any other message, even one meaning success,
        // leaves the form open with its input kept.
        if ("请假成功".equals(message)) {
            finish();
        }
    }
}
