/*
 * Shows a full-screen form for publishing homework to one class, with a content box, a reminder
 * checkbox, and publish and deadline fields that each have their own date-time picker. The
 * constructor only stores the preset values. setupWindow then binds the views from the layout that
 * setupContent set and builds both pickers. Times are shown without seconds, and a picked value is
 * written straight back into its field. submit checks that the publish time is not after the
 * deadline, restores the seconds, passes everything to the PublishCallback and closes the dialog.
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

public class HomeworkPublishDialog extends BaseDialog {

    /**
     * One listener serves the four clickable views wired in initViews; any other id falls through
     * to the empty default.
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
                    // Tapping a time field opens its picker on the field's current text; the chosen
                    // value comes back through the picker's listener.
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
     * The minute at which initPickers ran, in yyyy-MM-dd HH:mm form; it is the start value passed
     * to both pickers.
     */
    private String currentTime;
    private DatePickerDialog publishPicker;
    private DatePickerDialog deadlinePicker;
    private TextView publishTimeView;
    private EditText contentEdit;
    private TextView deadlineView;
    private CheckBox reminderCheckBox;
    /**
     * Only the value 1 starts the reminder box checked; every other value leaves it unchecked.
     */
    private int reminderChecked;
    private String description;
    private int classId;
    private Activity activity;
    private PublishCallback callback;
    /**
     * Presets are expected in yyyy-MM-dd HH:mm:ss form, because initViews cuts off exactly the
     * last three characters for display.
     */
    private String defaultPublishTime;
    private String defaultDeadline;
    private TextView hintView;


    /**
     * The context is cast to Activity for the pickers and toasts, so any other Context type throws
     * ClassCastException here.
     */
    public HomeworkPublishDialog(Context context, int theme, int classId, PublishCallback callback, String defaultPublishTime, String defaultDeadline, String description, int reminderChecked) {
        super(context, theme);
        this.classId = classId;
        activity = (Activity) context;
        this.callback = callback;
        this.defaultPublishTime = defaultPublishTime;
        this.defaultDeadline = defaultDeadline;
        this.description = description;
        this.reminderChecked = reminderChecked;
    }

    /**
     * Calls findViewById, so it works only after the content view is set; otherwise the lookups
     * yield null and the first setter call fails.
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

        contentEdit.setText(description);
        if (reminderChecked == 1) {
            reminderCheckBox.setChecked(true);
        } else {
            reminderCheckBox.setChecked(false);
        }

        // 去掉末尾的秒
        publishTimeView.setText(defaultPublishTime.substring(0, defaultPublishTime.length() - 3));
        deadlineView.setText(defaultDeadline.substring(0, defaultDeadline.length() - 3));

        // The layout's title and hint are hidden unconditionally in this dialog.
        title.setVisibility(View.GONE);
        hintView.setVisibility(View.GONE);
    }

    /**
     * Both pickers get the current minute as their start. The publish picker's end is that minute
     * plus 365 days (31,536,000 seconds), and the deadline picker's end is plus 366 days
     * (31,622,400 seconds). The products stay well inside int range.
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
     * On an order error it shows a toast and returns, so neither the callback nor dismiss runs and
     * the user can correct the fields.
     */
    private void submit() {
        LogUtil.log(">] 发布");
        String time = publishTimeView.getText().toString();
        String endTime = deadlineView.getText().toString();
        // The literal "立即发布" marks an immediate publish and skips the order check; an empty
        // publish time is passed on instead of the text.
        if (!"立即发布".equals(time)) {
            String nowTime = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
            // 如果发布时间晚于结束时间
            time = publishTimeView.getText().toString();
            // Text comparison is enough because both values share the fixed-width yyyy-MM-dd HH:mm
            // form, where character order matches time order. Equal times pass; only a publish
            // time strictly later than the deadline is refused.
            if (time.compareTo(endTime) > 0) {
                ToastUtil.show(activity, "作业的发布时间必须早于截止时间");
                return;
            }
        } else {
            time = "";
        }
        // Puts back the seconds dropped for display, so yyyy-MM-dd HH:mm becomes yyyy-MM-dd
        // HH:mm:00. An empty immediate-publish time stays empty.
        endTime += ":00";

        if (!TextUtils.isEmpty(time)) {
            time += ":00";
        }
        String content = contentEdit.getText() != null ? contentEdit.getText().toString() : "";
        String reminder = reminderCheckBox.isChecked() ? "1" : "0";
        // The duration is taken from the two displayed texts, not from the adjusted time and
        // endTime, so it sees the forms without seconds.
        String totalTime = PrepareUtils.minutesBetween(publishTimeView.getText().toString(), deadlineView.getText().toString()) + "";
        // The callback runs before dismiss, so the receiver is called while the dialog is still
        // showing.
        this.callback.onPublish(this.classId, time, endTime, content, reminder, totalTime);
        this.dismiss();
    }

    /**
     * Makes the window fill the screen, centred and animated, then runs initViews before
     * initPickers. A touch outside the content cancels the dialog.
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
        setContentView(R.layout.dialog_edit_homework);
    }

    /**
     * Receives the publish time (empty for an immediate publish) and the deadline with seconds
     * appended, the reminder flag as "1" or "0", and the minute count as text.
     */
    public static interface PublishCallback {
        void onPublish(int classId, String publishTime, String deadline, String content, String reminder, String totalTime);
    }
}
