/*
 * Lets a teacher pick classes, a publish time and a deadline for a homework, then either publish
 * it or save its name, answer visibility and classes. readIntentExtras reads the work, paper and
 * class IDs from the intent and turns the cached "classList" preference into classItems maps.
 * initViews then builds one checkable row per class and sets up the two date pickers. Selection
 * lives in each row view's tag, "1" for chosen and "0" for not. classItems keeps each row under
 * "v" so toggleSelectAll, validation and collectSelectedClassIds can read it. Publishing passes
 * through validateAndPublish, a confirm dialog, then HomeworkRequester.issueHomework; saving calls
 * updateHomeworkInfo directly. Results come back through the RequestCallback methods.
 */
package com.obdera.yuanjian.second.homework.teacher.edit;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.session.AppPreferences;
import com.obdera.yuanjian.course.data.ExitConfirmDialog;
import com.obdera.yuanjian.phone.ui.BaseUIFragmentActivity;
import com.obdera.yuanjian.prepare.util.PrepareUtils;
import com.obdera.yuanjian.prepare.view.DatePickerDialog;
import com.obdera.yuanjian.teacher.activity.TeacherPrepareApi;
import com.obdera.yuanjian.ts.bean.LessonListBean;
import com.obdera.yuanjian.exam.CommonUtil;
import com.obdera.yuanjian.exam.LogUtil;
import com.obdera.yuanjian.taskutil.DrawableTextHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SendAssignmentActivity extends BaseUIFragmentActivity implements  HomeworkRequester.RequestCallback{

   /**
    * Each map holds "classID" and "className" from the cached list. Once populateClasses runs, it
    * also holds "v", the row view whose tag marks selection.
    */
   public List<Map<String, Object>> classItems = new ArrayList<Map<String, Object>>();

   private LinearLayout optionsLayout, classListLayout, deadlineLayout, publishTimeLayout;
   private EditText validDaysInput;
    private RelativeLayout headerLayout;
    private TextView selectAllView;
    private TextView workNameView;
    private TextView timeRangeView;
    private TextView timeHintView;
    private ImageView arrowView;
    private CheckBox showAnswerBox;
    private TextView publishTimeView;
    private TextView deadlineView;
    private TextView submitView;
    private TextView publishButtonView;

    private DatePickerDialog publishPicker;
    private DatePickerDialog deadlinePicker;
    /**
     * Time the pickers were set up, formatted "yyyy-MM-dd HH:mm". It is the lower bound of both
     * pickers and the reference for the past-deadline check.
     */
    private String nowTime;
    String classID;

    private String workName, showAnswer;
    String paperID, workID;
    private boolean flagExtra;
    /**
     * cutoffTime holds the publish time sent with the request; validateAndPublish and the confirm
     * dialog both rewrite it.
     */
    String className, cutoffTime = null;
    /**
     * Filled only when the classID extra contains a comma. A single ID without a comma leaves it
     * null, so no row is preselected.
     */
    private String[] classIds;


    /**
     * The select-all tag is read once before the loop, so every row moves the same way even though
     * the tag is rewritten inside it. Example: with tag "0" and three classes, all three rows and
     * the select-all view become "1" with checked icons. With no classes the loop never runs and
     * nothing changes.
     */
    private void toggleSelectAll() {
        String flag = selectAllView.getTag().toString();
        for (int i = 0; i < classItems.size(); i++) {
            View     v = (View) classItems.get(i).get("v");
            ImageView imageView = (ImageView) v.findViewById(R.id.class_finished_checkbox);
            if ("1".equals(flag)) {
                selectAllView.setTag("0");
                v.setTag("0");
                imageView.setImageResource(R.drawable.work_checkbox_unselected);
                DrawableTextHelper.setCompoundDrawable(this, selectAllView, R.drawable.work_checkbox_unselected);
            } else {
                selectAllView.setTag("1");
                v.setTag("1");
                DrawableTextHelper.setCompoundDrawable(this, selectAllView, R.drawable.work_checkbox_selected);
                imageView.setImageResource(R.drawable.work_checkbox_selected);
            }
        }
    }

    private void populateClasses() {
        try {
            if (classItems == null || classItems.size() == 0) {
                ToastUtil.show(context, "暂无班级");
                return;
            }
            for (int i = 0; i < classItems.size(); i++) {
                final Map<String, Object> item     = classItems.get(i);
                View                v      = inflater.inflate(R.layout.work_include_class, null);
                TextView tvName = (TextView) v.findViewById(R.id.class_finished_name);
                tvName.setText(item.get("className") + "");
                tvName.setTag(item.get("classID"));
                final ImageView statusIcon = (ImageView) v.findViewById(R.id.class_finished_checkbox);
                // The row is stored in the map before anything reads selection, since every
                // selection check looks it up under "v".
                item.put("v", v);
                // Rows start unselected; a row becomes selected when its classID equals any entry
                // of classIds. Each later tap flips both the tag and the icon.
                v.setTag("0");
                if(classIds !=null && classIds.length>0 ){
                    for (int j = 0; j < classIds.length; j++) {
                        if (classIds[j].equals(item.get("classID").toString())) {
                            statusIcon.setImageResource(R.drawable.work_checkbox_selected);
                            v.setTag("1");
                        }
                    }
                }
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String tag = v.getTag().toString();
                        if ("1".equals(tag)) {
                            statusIcon.setImageResource(R.drawable.work_checkbox_unselected);
                            v.setTag("0");
                        } else {
                            statusIcon.setImageResource(R.drawable.work_checkbox_selected);
                            v.setTag("1");
                        }
                    }
                });
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                classListLayout.addView(v,params);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initPickers() {
        // Fixed-width, zero-padded fields let later code order these strings with compareTo as if
        // they were times.
        nowTime = new SimpleDateFormat("yyyy-MM-dd HH:mm",Locale.CHINA).format(new Date());
        // The default deadline is one day (86400 seconds) after nowTime.
        String oneDay = PrepareUtils.addSeconds(nowTime,24*60*60);

        deadlineView.setText(oneDay);

        publishPicker = new DatePickerDialog(this, new DatePickerDialog.DateSelectListener() {
            @Override
            public void onDateSelected(String date) {
                publishTimeView.setText(date);
                // The input holds whole minutes added to the chosen publish time. For example, 90
                // turns a publish time of 08:00 into a deadline of 09:30.
                if(validDaysInput.getText().toString().trim().length()!=0){
                    deadlineView.setText(PrepareUtils.addMinutes(date,Integer.parseInt(validDaysInput.getText().toString())));
                }

            }
        }, nowTime,PrepareUtils.addSeconds(nowTime,365*24*60*60));
        publishPicker.setDateVisible(true);
        publishPicker.setTimeVisible(true);

        deadlinePicker = new DatePickerDialog(this, new DatePickerDialog.DateSelectListener() {
            @Override
            public void onDateSelected(String date) {
                deadlineView.setText(date);
                String student = publishTimeView.getText().toString();
                // For immediate publishing, the minutes are counted from nowTime, otherwise from
                // the chosen publish time. Writing them into validDaysInput fires its TextWatcher,
                // which recomputes the deadline from the publish time.
                if ("立即发布".equals(student)) {
                    int minutes = (int) PrepareUtils.minutesBetween(nowTime, date);
                    validDaysInput.setText(minutes + "");
                } else {
                    int minutes = (int) PrepareUtils.minutesBetween(publishTimeView.getText().toString(), date);
                    validDaysInput.setText(minutes + "");
                }
            }
        }, nowTime,PrepareUtils.addSeconds(nowTime,366*24*60*60));

        deadlinePicker.setDateVisible(true);
        deadlinePicker.setTimeVisible(true);
    }

    private void validateAndPublish() {

        String nowDate = null;
        // The "立即发布" label marks immediate publishing, and the current clock is then used as the
        // publish time.
        if ("立即发布".equals(publishTimeView.getText())) {
            nowDate = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
            cutoffTime = nowDate;
        }else {
            cutoffTime = publishTimeView.getText().toString();
        }
        // For this format, string order equals time order. A publish time after the deadline is
        // rejected; otherwise, a deadline before nowTime is rejected.
        int comparison = cutoffTime.compareTo(deadlineView.getText().toString());
        if (comparison > 0) {
            Toast.makeText(this, "截止时间不能早于发布时间", Toast.LENGTH_SHORT).show();
            return;
        } else {
            int i = deadlineView.getText().toString().compareTo(nowTime);
            if (i < 0) {
                Toast.makeText(this, "截止时间不能早于当前时间", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        boolean flag = false;
        // Requires at least one row tagged "1"; the search stops at the first one.
        for (int i = 0; i < classItems.size(); i++) {
            View v = (View) classItems.get(i).get("v");
            String tag = v.getTag().toString();
            if ("1".equals(tag)) {
                flag = true;
                break;
            }
        }
        if (!flag) {
            Toast.makeText(this, "请至少选择一个班级发布", Toast.LENGTH_SHORT).show();
            return;
        }
        showPublishConfirm();
    }



    @Override
    protected void initViews() {
       super.initViews();
        try {

            workNameView = (TextView) findViewById(R.id.work_name);
            //标题
            if (!TextUtils.isEmpty(workName)) workNameView.setText(workName);

            publishTimeView = (TextView) findViewById(R.id.publishTime);
            deadlineView = (TextView) findViewById(R.id.rangeStart);

            selectAllView = (TextView) findViewById(R.id.work_select_class_all);
            selectAllView.setTag("0");
            // Select-all starts checked only if classIds has as many entries as classItems. This
            // relies on readIntentExtras having filled both already.
            if(classIds!=null){

                if (classItems.size() == classIds.length) {
                    selectAllView.setTag("1");
                    DrawableTextHelper.setCompoundDrawable(this, selectAllView, R.drawable.work_checkbox_selected);
                }

            }



            validDaysInput = (EditText) findViewById(R.id.work_valid_days);

            timeRangeView = (TextView) findViewById(R.id.work_range);
            timeHintView = (TextView) findViewById(R.id.work_range_hint);

            submitView = (TextView) findViewById(R.id.submit);
            publishButtonView = (TextView) findViewById(R.id.publish);

            arrowView = (ImageView) findViewById(R.id.work_split_line);
            optionsLayout = (LinearLayout) findViewById(R.id.options_view);
            headerLayout = (RelativeLayout) findViewById(R.id.layout_submit);



            validDaysInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // An empty or "0" input resets the deadline to nowTime. Any other text is
                    // parsed as whole minutes after the publish time, using the current clock when
                    // publishing immediately.
                    if ("0".equals(s+"") || "".equals(s + "")){
                        deadlineView.setText(nowTime);
                    }else {
                        String publishTime;
                        if ("立即发布".equals(publishTimeView.getText())) {
                            publishTime = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
                        }else{
                            publishTime = publishTimeView.getText().toString();
                        }
                        String deadline = PrepareUtils.addMinutes(publishTime, Integer.parseInt(s.toString()));
                        deadlineView.setText(deadline);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            classListLayout = (LinearLayout) findViewById(R.id.classes_view_holder);
            publishTimeLayout = (LinearLayout) findViewById(R.id.publish_begin_holder);
            deadlineLayout = (LinearLayout) findViewById(R.id.publish_end_holder);


            // All five views route to this activity's onClick, which dispatches by view ID.
            publishTimeLayout.setOnClickListener(this);
            deadlineLayout.setOnClickListener(this);
            selectAllView.setOnClickListener(this);
            submitView.setOnClickListener(this);
            publishButtonView.setOnClickListener(this);

            // populateClasses needs classListLayout found first. initPickers needs
            // publishTimeView, deadlineView and validDaysInput set, because its listeners use
            // them.
            populateClasses();
            initPickers();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void readIntentExtras() {
        try {
            LogUtil.log(">] SendAssignmentActivity 发布作业");
            com.statistics.event.ActionTracker.onEvent(this, "发布作业");

            showAnswerBox = (CheckBox) findViewById(R.id.send_assignment_checkbox);

            // The int extra is kept as text so it can be compared with "1" here and overwritten
            // with "1" or "0" later.
            showAnswer = getIntent().getIntExtra("showAnswer", 0) + "";
            workID = getIntent().getStringExtra("workID");
            paperID = getIntent().getStringExtra("paperID");
            className = getIntent().getStringExtra("className");
            classID = getIntent().getStringExtra("classID");
            if(!TextUtils.isEmpty(classID)){
                if(classID.contains(",")){
                    classIds  = classID.split(",");
                }
            }

            workName = getIntent().getStringExtra("workName");
            flagExtra = getIntent().getBooleanExtra("flag", true);

            if ("1".equals(showAnswer)) {
                showAnswerBox.setChecked(true);
            }

            // The cached list is fastjson text of ClassDetail entries; each entry becomes a map
            // with its classID and className.
            String string = AppPreferences.getInstance3().getString("classList", null);
            List<LessonListBean.LessonDetail.ClassDetail> list = null;
            if (string != null) {
                list = com.alibaba.fastjson.JSON.parseObject(string, new com.alibaba.fastjson.TypeReference<List<LessonListBean.LessonDetail.ClassDetail>>() {
                });
            }
            for (int i = 0; i < list.size(); i++) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("classID", list.get(i).classID);
                map.put("className", list.get(i).className);
                classItems.add(map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected View createContentView() {
        return View.inflate(this, R.layout.activity_send_assignment,null);
    }



    @Override
    protected void initListeners() {

    }

    @Override
    protected void releaseResources() {

    }

    @Override
    protected void onBarLeftClick() {
        super.onBarLeftClick();
        finish();
    }

    @Override
    public void onSubmitSuccess(String result) {
        LogUtil.log(">] sendDataHttpFailed=");
        ToastUtil.show(context, "作业发布失败");
    }

    @Override
    public void onSubmitFailure(String result) {
        // Parses the response as JSON. Code "1" shows success and closes the screen; when the
        // "pagetype" preference is true, it also passes the returned workID to
        // TeacherPrepareApi.submitSingleDetail. Any other code shows the response's msg.
        com.alibaba.fastjson.JSONObject parseObject = com.alibaba.fastjson.JSON.parseObject(result);
        LogUtil.log(">] sendDataHttpSuccess=" + parseObject.toJSONString());
        String field = parseObject.getString("code");
        if ("1".equals(field)) {
            ToastUtil.show(context, "作业发布成功");
            finish();
            boolean b = AppPreferences.getInstance3().getBooleanValue("pagetype", false);
            if(b) {
                TeacherPrepareApi teacherPrepareApi = new TeacherPrepareApi();
                teacherPrepareApi.submitSingleDetail(parseObject.getString("workID"),this);
            }
        } else {
            ToastUtil.show(context, parseObject.getString("msg"));
        }
    }
    /**
     * Appends a comma after each selected ID, so classes 3 and 7 selected give "3,7,". No
     * selection gives an empty string.
     */
    public String collectSelectedClassIds() {
        String ids = "";
        for (int i = 0; i < classItems.size(); i++) {
            View v = (View) classItems.get(i).get("v");
            String tag = v.getTag().toString();
            if ("1".equals(tag)) {
                ids += classItems.get(i).get("classID") + ",";
            }
        }
        return ids;
    }
    @Override
    public void onUpdateFailure() {
        ToastUtil.show(this, "保存失败");
        // Closes the loading dialog opened by the submit click.
        LoadingDialog.dismissDialog();
    }

    @Override
    public void onUpdateSuccess() {
        finish();
        ToastUtil.show(this, "保存成功");
        LoadingDialog.dismissDialog();
    }



    /**
     * Runs the final checks only after the user confirms. If a scheduled publish time has already
     * passed, cutoffTime is cleared to an empty string and sent that way. Otherwise, a publish
     * time after the deadline stops the request with a toast. For immediate publishing, cutoffTime
     * keeps the clock value set in validateAndPublish.
     */
    public void showPublishConfirm() {
        final ExitConfirmDialog dialog = new ExitConfirmDialog(this);
        dialog.show();
        ExitConfirmDialog.ExitConfirmView contentView = dialog.getContentView();
        contentView.messageView.setText("确认发布该作业吗?");
        contentView.exitButton.setText("发布");
        dialog.setExitListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                String string1 = deadlineView.getText().toString();
                if (!"立即发布".equals(publishTimeView.getText())){
                    String newDate = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
                    cutoffTime = publishTimeView.getText().toString(); // 获取选择的日期
                    int i = newDate.compareTo(cutoffTime);
                    if (i > 0){
                        cutoffTime = "";
                    }else {
                        int comparison = cutoffTime.compareTo(string1);
                        if (comparison > 0) {
                            ToastUtil.show(context, "作业的发布时间必须早于截止时间");
                            return;
                        }
                    }
                }
                // Adds a seconds field to both times; an empty cutoffTime stays empty.
                String deadLineText = string1 + ":00";
                if (!TextUtils.isEmpty(cutoffTime)){
                    cutoffTime = cutoffTime + ":00";
                }
                String workName = workNameView.getText().toString();
                if(TextUtils.isEmpty(workName)){
                    // An empty name is replaced by "作业" plus a timestamp from
                    // CommonUtil.appendTimestamp.
                    workName = CommonUtil.appendTimestamp("作业");
                }
                showAnswer = (showAnswerBox.isChecked()) ? "1" : "0";
                HomeworkRequester homeworkRequester = new HomeworkRequester();
                homeworkRequester.issueHomework(SendAssignmentActivity.this, workID, cutoffTime, deadLineText, collectSelectedClassIds(), workName, paperID, showAnswer);
            }
        });
        // Not cancelable, so the back key does not close the confirm dialog.
        dialog.setCancelable(false);
    }



    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.publish_begin_holder:
                // The publish picker opens at nowTime, while the deadline picker opens at the
                // deadline currently shown.
                publishPicker.show(nowTime);
                break;
            case R.id.publish_end_holder:
                deadlinePicker.show(deadlineView.getText().toString());
                break;
            case R.id.work_select_class_all:
                toggleSelectAll();
                break;
            case R.id.submit:
                // Saving skips all date checks and sends only the name, answer visibility, work ID
                // and selected classes. The loading dialog shown here is closed in onUpdateSuccess
                // or onUpdateFailure.
                showAnswer = (showAnswerBox.isChecked()) ? "1" : "0";
                String workName = workNameView.getText().toString();
                if (TextUtils.isEmpty(workName)) {
                    workName = CommonUtil.appendTimestamp("作业");
                }
                LoadingDialog.show2(this);
                HomeworkRequester homeworkRequester = new HomeworkRequester();
                homeworkRequester.updateHomeworkInfo(this, workName, showAnswer, workID, collectSelectedClassIds());
                break;
            case R.id.publish:
                validateAndPublish();
                break;
            default:
                break;
        }
    }
}
