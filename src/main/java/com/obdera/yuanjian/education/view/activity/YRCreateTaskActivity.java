/*
 * Creates a task or edits an existing one. isModify reads two static flags in ModelApplication to
 * choose the title and whether to load the task first. When loaded, showTaskDetail fills the name,
 * the instructions and one checkbox per part, ticked when that part's object is present. On submit
 * it checks the name, shows a loading dialog and sends the text plus a "1"/"0" flag per checkbox.
 * The presenter's warning callback closes the page, and its error callback keeps it open.
 */
package com.obdera.yuanjian.education.view.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.webcast.R;
import com.obdera.yuanjian.check.resp.YRTaskDetailResp;
import com.obdera.yuanjian.education.bean.TaskInfoObj;
import com.obdera.yuanjian.phone.ui.ModelApplication;
import com.obdera.yuanjian.presenter.YRTaskSubmitPresenter;

/**
 * 创建任务 / 编辑任务 of the task library: name, instructions and which parts the task has
 * (attendance, homework, group, student and teacher scoring). Started by YRTaskListActivity
 * (new template, taskID ""), YRTaskDetailActivity (taskAction "modify") and
 * CalendarTaskDetailActivity (userName "modify"); in edit mode the task ModelApplication.taskID
 * is loaded first. Saved through YRTaskSubmitPresenter; the page closes once the server accepts.
 */
public class YRCreateTaskActivity extends BaseActivity implements TaskDetailCallback {
    private TextView leftButton;
    private EditText themeEt;
    private EditText instructionsEt;
    private CheckBox attendanceCb;
    private CheckBox doWorkCb;
    private CheckBox groupMarkCb;
    private CheckBox stuMarkCb;
    private CheckBox teaMarkCb;
    private TextView submitButton;

    /**
     * Built in initView; initData, onClick and releaseResources all rely on it.
     */
    private YRTaskSubmitPresenter presenter;

    private boolean isModify() {
        // Either flag set to exactly "modify" gives edit mode; both fields are shared statics, so
        // a value left over from an earlier screen also counts.
        return "modify".equals(ModelApplication.taskAction) || "modify".equals(ModelApplication.userName);
    }

    @Override
    protected void initConfig() {
        setContentView(R.layout.act_yuren_createtask);
    }

    @Override
    protected void initView() {
        leftButton = (TextView) findViewById(R.id.leftButton);
        ((TextView) findViewById(R.id.titlebarTextView)).setText(isModify() ? "编辑任务" : "创建任务");
        themeEt = (EditText) findViewById(R.id.act_createtask_theme_et);
        instructionsEt = (EditText) findViewById(R.id.act_createtask_instructions_et);
        attendanceCb = (CheckBox) findViewById(R.id.act_createtask_attendance_cb);
        doWorkCb = (CheckBox) findViewById(R.id.act_createtask_dowork_cb);
        groupMarkCb = (CheckBox) findViewById(R.id.act_createtask_groupmark_cb);
        stuMarkCb = (CheckBox) findViewById(R.id.act_createtask_stumark_cb);
        teaMarkCb = (CheckBox) findViewById(R.id.act_createtask_teamark_cb);
        submitButton = (TextView) findViewById(R.id.act_createtask_submit_btn);
        presenter = new YRTaskSubmitPresenter(this, activity);
    }

    @Override
    protected void initOthers() {
        leftButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        presenter.onFailed();
        // In create mode nothing is loaded and the form starts empty.
        if (isModify()) {
            presenter.loadYRTaskDetail();
        }
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void releaseResources() {
        presenter.onLoaded();
    }

    private static String flag(CheckBox box) {
        // Turns a checkbox into the "1"/"0" text the save call expects: ticked gives "1", unticked
        // gives "0".
        return box.isChecked() ? "1" : "0";
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.leftButton) {
            finish();
        } else if (v.getId() == R.id.act_createtask_submit_btn) {
            String theme = themeEt.getText().toString().trim();
            // Only the name is required; empty instructions are sent as an empty string.
            if (TextUtils.isEmpty(theme)) {
                ToastUtil.showToast(activity, "请输入任务名称");
                return;
            }
            // The dialog is closed only by showTaskDetailWarning or showTaskDetailError.
            LoadingDialog.showMessage(activity, "正在保存...");
            // the presenter hands these on to createTask in this order
            presenter.submitYRTask(instructionsEt.getText().toString().trim(), theme, flag(attendanceCb),
                    flag(doWorkCb), flag(groupMarkCb), flag(stuMarkCb), flag(teaMarkCb));
        }
    }

    @Override
    public void showTaskDetail(YRTaskDetailResp detail) {
        TaskInfoObj info = detail.taskInfo;
        // With no taskInfo in the response, the form keeps its current contents and no message is
        // shown.
        if (info == null) {
            return;
        }
        themeEt.setText(info.getTheme());
        instructionsEt.setText(info.getInstructions());
        // A part counts as included when its object is present, whatever its contents; for
        // example, an empty workInfo still ticks the homework box.
        attendanceCb.setChecked(info.getAttanceInfo() != null);
        doWorkCb.setChecked(info.getWorkInfo() != null);
        groupMarkCb.setChecked(info.getGroupMarkInfo() != null);
        stuMarkCb.setChecked(info.getStuMarkInfo() != null);
        teaMarkCb.setChecked(info.getTeaMarkInfo() != null);
    }

    /** A save the server accepted (code 1) arrives here with its message. */
    @Override
    public void showTaskDetailWarning(String message) {
        // This closes the page whenever it is called, so any warning sent through it ends the
        // screen.
        LoadingDialog.dismissWithContext(activity);
        ToastUtil.showToast(activity, message);
        finish();
    }

    @Override
    public void showTaskDetailError(String message) {
        LoadingDialog.dismissWithContext(activity);
        // The page stays open with its input kept, so the user can retry.
        ToastUtil.showToast(activity, message);
    }
}
