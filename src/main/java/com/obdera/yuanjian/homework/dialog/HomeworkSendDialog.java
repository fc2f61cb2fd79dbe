/*
 * Shows a full-screen form for changing an already existing homework of a class, with its content,
 * a reminder checkbox, and publish and deadline fields that each open their own date-time picker.
 * The constructor only stores the presets and ids. setupWindow binds the views of the layout set
 * in setupContent and then builds the pickers. Picked values are written straight back into the
 * fields. submit refuses a publish time later than the deadline, appends seconds, and hands the
 * result with the class and work ids to the ModifyTimeCallback before closing.
 */
package com.obdera.yuanjian.homework.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.obdera.frame.widget.ToastUtil;
import com.obdera.webcast.R;
import com.obdera.yuanjian.exam.LogUtil;
import com.obdera.yuanjian.phone.ui.widget.BaseDialog;
import com.obdera.yuanjian.prepare.util.PrepareUtils;
import com.obdera.yuanjian.prepare.view.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class HomeworkSendDialog extends BaseDialog {
    private int classId;
    /**
     * Passed back unchanged to the callback so the receiver knows which homework was edited.
     */
    private int workId;
    private String className;
    private Activity activity;
    private ModifyTimeCallback callback;
    /**
     * One listener handles submit, cancel and both time fields; ids without a case are ignored.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.submit:
                    submit();
                    break;
                case R.id.cancel:
                    dismiss();
                    break;
                case R.id.publish_time:
                    // Tapping a time field opens its picker on its current text; the new value
                    // arrives through the picker's listener.
                    publishPicker.setSelectedDate(publishTimeView.getText().toString());
                    break;
                case R.id.end_time:
                    deadlinePicker.setSelectedDate(deadlineView.getText().toString());
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Current minute in yyyy-MM-dd HH:mm form, used as the start of both picker ranges.
     */
    private String currentTime;
    private DatePickerDialog publishPicker;
    private DatePickerDialog deadlinePicker;
    /**
     * 1 means the reminder box starts checked; any other value leaves it clear.
     */
    private int reminderChecked;
    /**
     * Expected as yyyy-MM-dd HH:mm:ss, since initViews removes the last three characters for
     * display.
     */
    private String defaultPublishTime;
    private String defaultDeadline;
    private String description;
    private TextView publishTimeView;
    private EditText contentEdit;
    private TextView deadlineView;
    private CheckBox reminderCheckBox;
    private TextView hintView;


    /**
     * The context is cast to Activity because the pickers and the toast need one; passing any
     * other Context throws ClassCastException.
     */
    public HomeworkSendDialog(Context context, int theme, int classId, int workId, String className, ModifyTimeCallback
            callback, boolean showDeleteView, String defaultPublishTime, String
                                      defaultDeadline, String description, int reminder) {
        super(context, theme);
        this.classId = classId;
        this.workId = workId;
        this.className = className;
        activity = (Activity) context;
        this.callback = callback;
        this.defaultPublishTime = defaultPublishTime;
        this.defaultDeadline = defaultDeadline;
        this.description = description;
        this.reminderChecked = reminder;
        LogUtil.log(">] HomeworkSendDialog");
    }

    /**
     * Relies on the content view already being set; before that, findViewById returns null and the
     * first setter throws.
     */
    private void initViews() {
        findViewById(R.id.submit).setOnClickListener(clickListener);
        findViewById(R.id.cancel).setOnClickListener(clickListener);
        publishTimeView = (TextView) findViewById(R.id.publish_time);
        hintView = (TextView) findViewById(R.id.hint);
        contentEdit = (EditText) findViewById(R.id.content);
        reminderCheckBox = (CheckBox) findViewById(R.id.reminder);
        publishTimeView.setOnClickListener(clickListener);
        deadlineView = (TextView) findViewById(R.id.end_time);
        deadlineView.setOnClickListener(clickListener);
        TextView title = (TextView) findViewById(R.id.title);
        LogUtil.log(">] 修改时间");
        contentEdit.setText(description);
        if (reminderChecked == 1) {
            reminderCheckBox.setChecked(true);
        } else {
            reminderCheckBox.setChecked(false);
        }
        // 去掉末尾的秒
        publishTimeView.setText(defaultPublishTime.substring(0, defaultPublishTime.length() - 3));
        deadlineView.setText(defaultDeadline.substring(0, defaultDeadline.length() - 3));

        // Title and hint from the shared layout are always hidden here.
        title.setVisibility(View.GONE);
        hintView.setVisibility(View.GONE);
    }

    /**
     * Start is the current minute. The publish end adds 365 days (31,536,000 seconds), and the
     * deadline end adds 366 days (31,622,400 seconds).
     */
    private void initPickers() {
        currentTime = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        // 发布时间picker
        publishPicker = new DatePickerDialog(activity, new DatePickerDialog.DateSelectListener() {
            @Override
            public void onDateSelected(String date) {
                publishTimeView.setText(date);
            }
        }, currentTime, PrepareUtils.addSeconds(currentTime, 365 * 24 * 60 * 60));
        publishPicker.setCyclic(true);
        publishPicker.setShowTime(true);

        // 结束时间picker
        deadlinePicker = new DatePickerDialog(activity, new DatePickerDialog.DateSelectListener() {
            @Override
            public void onDateSelected(String date) {
                deadlineView.setText(date);
            }
        }, currentTime, PrepareUtils.addSeconds(currentTime, 366 * 24 * 60 * 60));
        deadlinePicker.setCyclic(true);
        deadlinePicker.setShowTime(true);
    }

    /**
     * A failed order check shows a toast and returns early, leaving the dialog open with no
     * callback.
     */
    private void submit() {
        LogUtil.log(">] 发布");
        String endTime = deadlineView.getText().toString();
        String time;
        if (!"立即发布".equals(publishTimeView.getText())) {
            String nowTime = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
            // 如果发布时间晚于结束时间
            time = publishTimeView.getText().toString();
            // Both strings use the fixed-width yyyy-MM-dd HH:mm form, so lexicographic order
            // equals time order. Equal times are accepted.
            if (time.compareTo(endTime) > 0) {
                ToastUtil.show(activity, "作业的发布时间必须早于截止时间");
                return;
            }
        } else {
            time = "";
        }
        // Appends the seconds removed for display; an empty publish time is not given seconds.
        endTime += ":00";
        if (!TextUtils.isEmpty(time)) {
            time += ":00";
        }
        String content = contentEdit.getText() != null ? contentEdit.getText().toString() : "";
        String reminder = reminderCheckBox.isChecked() ? "1" : "0";
        // The callback fires before dismiss, while the dialog is still shown.
        this.callback.onModify(this.classId, this.workId, time, endTime, content, reminder);
        this.dismiss();
    }

    /**
     * Makes the window full-screen, centred and animated, then initialises views before pickers.
     * An outside touch cancels the dialog.
     */
    @Override
    public void setupWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.anim_dialog_style);

        initViews();
        initPickers();

        this.setCanceledOnTouchOutside(true);
    }

    @Override
    public void setupContent() {
        setContentView(R.layout.dialog_resend_homework);
    }

    /**
     * The publish time is empty or carries seconds, the deadline always carries seconds, and the
     * reminder is "1" or "0".
     */
    public static interface ModifyTimeCallback {
        void onModify(int classId, int workId, String publishTime, String deadline, String content, String reminder);
    }
}
