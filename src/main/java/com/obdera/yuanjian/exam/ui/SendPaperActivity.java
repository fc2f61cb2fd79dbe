/*
 * Lets a teacher save or publish an exam paper passed in through the launching Intent, choosing
 * the target classes, the start and end times, a time limit and whether answers are shown.
 * initData reads the paper, the class list and the preselected class IDs; initView then builds the
 * class rows and date pickers from them, so initData must run first. The start picker, the end
 * picker and the time-limit field keep one another in step by rewriting each other's text. Save
 * and publish both go through an ExamPaperPresenter2, which reports back through the
 * ExamPaperView2 callbacks here.
 */
package com.obdera.yuanjian.exam.ui;

import android.content.Context;
import android.content.Intent;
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
import com.obdera.yuanjian.exam.entity.ExamTeaObj;
import com.obdera.yuanjian.phone.ui.BaseUIFragmentActivity;
import com.obdera.yuanjian.prepare.util.PrepareUtils;
import com.obdera.yuanjian.prepare.view.DatePickerDialog;
import com.obdera.yuanjian.ts.bean.LessonListBean;
import com.obdera.yuanjian.taskutil.DrawableTextHelper;
import com.obdera.yuanjian.exam.CommonUtil;
import com.obdera.yuanjian.exam.LogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 发表界面
 */
public class SendPaperActivity extends BaseUIFragmentActivity implements ExamPaperView2 {


    private TextView mStartTime;
    private TextView mSubmit;
    private TextView mPublish;
    private TextView mEndTime;
    private TextView mSelectAll;
    private LinearLayout classList;
    private LinearLayout linLayStartTime;
    private LinearLayout linLayEndTime;
    /**
     * Presenter for save and publish calls. It starts with empty class and time values and is
     * replaced by a fully filled one on each confirmed publish.
     */
    ExamPaperPresenter2 submitTask;
    //试卷id
    private String paperId;
    //是否显示答案 0-否，1-显示
    private String showAnswerFlag;
    /**
     * 答案显示框
     */
    private CheckBox answerShown;

    private EditText et_time;
    private LinearLayout settingTimeView;

    private DatePickerDialog startDateDialog, endDateDialog;
    /**
     * Current time as "yyyy-MM-dd HH:mm", fixed when the pickers are built. It is the pickers'
     * lower bound and the reference for the "end not before now" check.
     */
    private String nowTime;
    private EditText et_paperName;
    private ImageView iv_editIcon;
    private TextView tv_closed;
    private TextView tv_opened;
    /**
     * True when the paper's open status is 0 or 1; it picks which fields are editable and which
     * publish call is made.
     */
    private boolean isOpenStatus;
    private RelativeLayout headerView;
    private ExamTeaObj paper;
    String startTime = null;
    List<LessonListBean.LessonDetail.ClassDetail> classDetails = new ArrayList<LessonListBean.LessonDetail.ClassDetail>();
    /**
     * Selected class IDs kept as strings (classID + ""), so that contains/remove match by value.
     */
    private ArrayList<String> choicedClassIDs = new ArrayList<String>();

    /**
     * 切换选中所有班级
     */
    private void toggleChoosedAllClass() {
        // If some class is unselected, selects every missing one; if all are selected, clears them
        // all. Row i is matched to classDetails.get(i), which holds because handleClassList adds
        // one row per entry in the same order.
        if (choicedClassIDs.size() != classList.getChildCount()) {
            for (int i = 0; i < classList.getChildCount(); i++) {
                ImageView imageView = (ImageView) classList.getChildAt(i).findViewById(R.id.iv_checkbox);
                if (!choicedClassIDs.contains(classDetails.get(i).classID + "")) {
                    imageView.setImageResource(R.drawable.checkbox_selected);
                    // The select-all icon is only switched to selected when at least one class is
                    // added in this pass.
                    DrawableTextHelper.setCompoundDrawable(this, mSelectAll,
                            R.drawable.checkbox_selected);
                    choicedClassIDs.add(classDetails.get(i).classID + "");
                }
            }
        } else {
            for (int i = 0; i < classList.getChildCount(); i++) {
                ImageView imageView = (ImageView) classList.getChildAt(i).findViewById(R.id.iv_checkbox);
                imageView.setImageResource(R.drawable.checkbox_unselected);
                DrawableTextHelper.setCompoundDrawable(this, mSelectAll,
                        R.drawable.checkbox_unselected);
            }
            // Cleared after the loop so that the size check above stays stable while icons are
            // reset.
            choicedClassIDs.clear();
        }

    }

    /**
     * 动态创建班级列表
     */
    private void handleClassList() {
        for (int i = 0; i < classDetails.size(); i++) {
            final LessonListBean.LessonDetail.ClassDetail cd = classDetails.get(i);
            // One row per class. The class ID is stored as the name view's tag, and the row's
            // check icon starts selected when the ID is already in choicedClassIDs.
            View v = inflater.inflate(R.layout.popupview_classlist, null);
            TextView tv = (TextView) v.findViewById(R.id.tv_className);
            tv.setText(cd.className);
            tv.setTag(cd.classID + "");
            //  创建一个 对象，这个对象能够设置子控件的 宽 高
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            final ImageView checkIcon = (ImageView) v.findViewById(R.id.iv_checkbox);

            if (choicedClassIDs.size() > 0) {
                for (int j = 0; j < choicedClassIDs.size(); j++) {
                    if (choicedClassIDs.get(j).equals(cd.classID + "")) {
                        checkIcon.setImageResource((R.drawable.checkbox_selected));
                    }
                }
            }
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A row click toggles only that class's membership and icon; the select-all
                    // icon is not touched here.
                    if (!choicedClassIDs.contains(cd.classID + "")) {
                        checkIcon.setImageResource((R.drawable.checkbox_selected));
                        choicedClassIDs.add(cd.classID + "");
                    } else {
                        checkIcon.setImageResource((R.drawable.checkbox_unselected));
                        choicedClassIDs.remove(cd.classID + "");
                    }

                }
            });

            classList.addView(v, params);
        }
    }

    private void initDatePicker() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        Date date = new Date();
        // Captured once, so later checks compare against the time the screen was opened, not the
        // moment of the click.
        nowTime = sdf.format(date);

        startDateDialog = new DatePickerDialog(this, new DatePickerDialog.DateSelectListener() {
            @Override
            public void onDateSelected(String date) {
                // Picking a start replaces the "立即发布" placeholder. When a time limit is entered,
                // the end is shifted to the new start plus that many minutes.
                mStartTime.setText(date);
                String time = et_time.getText().toString().trim();
                if (time.length() != 0) {
                    String endTime = PrepareUtils.addMinutes(date, Integer.parseInt(et_time.getText().toString()));
                    mEndTime.setText(endTime);
                }


            }
        }, nowTime, PrepareUtils.addSeconds(nowTime, 31536000L));

        startDateDialog.setTimeVisible(true);
        startDateDialog.setLoop(true);


        endDateDialog = new DatePickerDialog(this, new DatePickerDialog.DateSelectListener() {
            @Override
            public void onDateSelected(String date) {
                mEndTime.setText(date);

                // The time limit is derived back from the chosen end: minutes from now when the
                // start is still the publish-now placeholder, otherwise from the chosen start.
                // Setting et_time fires its watcher, which rewrites mEndTime from start plus
                // limit.
                if ("立即发布".equals(mStartTime.getText().toString())) {
                    et_time.setText(""+PrepareUtils.minutesBetween(nowTime,date));
                } else {
                    et_time.setText("" + PrepareUtils.minutesBetween(mStartTime.getText().toString(), date));
                }


            }
        }, nowTime, PrepareUtils.addSeconds(nowTime, 31622400L));

        endDateDialog.setTimeVisible(true);
        endDateDialog.setLoop(true);
    }

    @Override
    protected void initListeners() {
    }

    /**
     * Passes the paper as a Serializable extra under "paramsBean", the key initData reads back.
     */
    public static void launch(Context context, ExamTeaObj paper) {
        Intent intent = new Intent(context, SendPaperActivity.class);
        intent.putExtra("paramsBean", paper);
        context.startActivity(intent);
    }

    @Override
    protected void initAfterViews() {
    }

    @Override
    protected void initView() {
        // Relies on initData having already set paper, answerShown, paperId, classDetails and
        // choicedClassIDs.
        super.initView();
        et_paperName = (EditText) findViewById(R.id.et_paperName);

        mStartTime = (TextView) this.findViewById(R.id.tv_startTime);
        mSubmit = (TextView) this.findViewById(R.id.tv_save);
        mPublish = (TextView) this.findViewById(R.id.tv_publish);
        mPublish.setOnClickListener(this);
        mSubmit.setOnClickListener(this);

        mEndTime = (TextView) this.findViewById(R.id.tv_endTime);
        mSelectAll = (TextView) this.findViewById(R.id.tv_selectAll);
        // This runs in initViews, so classDetails must already be filled by initData: from the
        // "classList" preference, or from the paper's own classes while that is absent.
        if (classDetails.size() == choicedClassIDs.size()) {
            DrawableTextHelper.setCompoundDrawable(this, mSelectAll,
                    R.drawable.checkbox_selected);
        } else {
            DrawableTextHelper.setCompoundDrawable(this, mSelectAll,
                    R.drawable.checkbox_unselected);
        }


        // Built with empty class and time values; showAnswerFlag has not been set yet at this
        // point. Saving uses this presenter until a confirmed publish replaces it.
        submitTask = new ExamPaperPresenterImpl2(this, context, "", "", "", "", paperId, showAnswerFlag);

        et_time = (EditText) this.findViewById(R.id.et_time_limit);

        tv_closed = (TextView) this.findViewById(R.id.tv_closed);
        tv_opened = (TextView) this.findViewById(R.id.tv_opened);

        iv_editIcon = (ImageView) this.findViewById(R.id.iv_editIcon);
        settingTimeView = (LinearLayout) this.findViewById(R.id.timeSettingView);
        headerView = (RelativeLayout) this.findViewById(R.id.create_paper_header);

        et_time.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


                // A limit of "0" or an empty field resets the end to nowTime. Any other value is
                // added to the start, using the current time when the start shows the publish-now
                // placeholder.
                if (!"0".equals(s.toString()) && !"".equals(s.toString())) {
                    String currentStartTime;

                    if ("立即发布".equals(mStartTime.getText())) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                        Date date = new Date();
                        currentStartTime = sdf.format(date);
                    } else {
                        currentStartTime = mStartTime.getText().toString();
                    }

                    String endTime = PrepareUtils.addMinutes(currentStartTime, Integer.parseInt(s.toString()));
                    mEndTime.setText(endTime);
                } else {
                    mEndTime.setText(nowTime);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        classList = (LinearLayout) this.findViewById(R.id.layout_classlist);
        linLayStartTime = (LinearLayout) this.findViewById(R.id.lin_lay_startTime);
        linLayEndTime = (LinearLayout) this.findViewById(R.id.lin_lay_endTime);
        linLayStartTime.setOnClickListener(this);
        linLayEndTime.setOnClickListener(this);

        mSelectAll.setOnClickListener(this);

        // Must come after classList is looked up, and after initData has filled classDetails and
        // choicedClassIDs.
        handleClassList();
        //试卷发表时间
        initDatePicker();

        et_paperName.setText(paper.getPaperName());

        if (paper.getShowAnswer() == 1) {
            answerShown.setChecked(true);
        } else {
            answerShown.setChecked(false);
        }



        if (isOpenStatus) {
            // 开放的
            linLayStartTime.setEnabled(true);
            settingTimeView.setVisibility(View.VISIBLE);
            tv_closed.setVisibility(View.GONE);
            tv_opened.setVisibility(View.VISIBLE);
            iv_editIcon.setVisibility(View.VISIBLE);
        } else {
            // Drops the last three characters of the paper's stored times, e.g. a trailing ":ss",
            // so they fit the "yyyy-MM-dd HH:mm" picker format; ":00" is appended again on
            // publish.
            mStartTime.setText(paper.getStartTime().substring(0, paper.getStartTime().length() - 3));
            mEndTime.setText(paper.getEndTime().substring(0, paper.getEndTime().length() - 3));

            // This setText fires the limit watcher, which recomputes mEndTime from the start just
            // set plus the limit, or sets nowTime when the limit is 0.
            et_time.setText("" + paper.getTimeLimit());
            // 未开放状态
            linLayStartTime.setEnabled(false);
            iv_editIcon.setVisibility(View.GONE);
            settingTimeView.setVisibility(View.GONE);
            tv_closed.setVisibility(View.VISIBLE);
            tv_opened.setVisibility(View.GONE);
        }


    }

    @Override
    protected View createContentView() {
        return View.inflate(this, R.layout.activity_send_paper, null);
    }

    @Override
    protected void initData() {
        titleBar.setTitle("发布试卷");
        answerShown = (CheckBox) findViewById(R.id.cb_isShowAnswer);
        // The paper is read with no null check, so the activity expects to be started through
        // launch.
        paper = (ExamTeaObj) getIntent().getSerializableExtra("paramsBean");
        paperId = paper.getPaperID() + "";
        if (paper.getOpenStatus() == 0 || paper.getOpenStatus() == 1) {
            isOpenStatus = true;
        } else {
            // 未开放
            isOpenStatus = false;
        }

        // JSON array of class details stored under "classList" in preferences, parsed with
        // fastjson into classDetails.
        String list = AppPreferences.getInstance().getString("classList", null);
        // The preference is written once a course card or a lesson is opened; a paper opened
        // before that (from a to-do row) lists the classes it carries.
        if (list == null && paper.getClassList() != null) {
            list = CommonUtil.debugString(paper.getClassList());
        }
        if (list != null) {
            classDetails = com.alibaba.fastjson.JSON.parseObject(list,
                    new com.alibaba.fastjson.TypeReference<List<LessonListBean.LessonDetail.ClassDetail>>() {
                    });

        }
        // Classes the paper already has are preselected. Their IDs may repeat across the list,
        // because no duplicate check is made here.
        if (paper.getClassList() != null && paper.getClassList().size() > 0) {
            for (int i = 0; i < paper.getClassList().size(); i++) {
                ExamTeaObj.ClassListBean classListBean = paper.getClassList().get(i);
                choicedClassIDs.add(classListBean.getClassID() + "");
            }
        }

    }

    @Override
    protected void onBarLeftClick() {
        super.onBarLeftClick();
        finish();
    }

    @Override
    public void showMessage(String msg) {
        LoadingDialog.dismissWithContext(context);
        ToastUtil.show(context, msg);
    }

    @Override
    public void onPublishSuccess() {
        // Dismisses the loading dialog shown by the confirm handler before closing the screen.
        LoadingDialog.dismissWithContext(context);
        ToastUtil.show(context, "发布成功");

        finish();
    }

    @Override
    public void onSubmitSuccess() {
        // The toast uses the activity context after finish(); finish only schedules the close, so
        // the toast still shows.
        finish();
        ToastUtil.show(this, "保存成功");
        LoadingDialog.dismissDialog();
    }

    @Override
    public void onSubmitFailure() {
        ToastUtil.show(this, "保存失败");
        LoadingDialog.dismissDialog();
    }

    /**
     * Checks run in order and only the first failure is shown. Times are compared as strings,
     * which orders correctly because the zero-padded "yyyy-MM-dd HH:mm" format sorts the same way
     * as time.
     */
    public void validateAndPublish() {
        //start time
        if ("立即发布".equals(mStartTime.getText())) {

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
            Date date = new Date();
            startTime = sdf.format(date);
        } else {
            startTime = mStartTime.getText().toString();
        }
        if (startTime.compareTo(mEndTime.getText().toString()) > 0) {
            // 发布时间和截至时间比较,若发布时间晚于截至时间
            Toast.makeText(SendPaperActivity.this, "截止时间不能早于发布时间", Toast.LENGTH_SHORT).show();
        } else if (et_time.getText().toString().trim().length() == 0) {
            Toast.makeText(SendPaperActivity.this, "请设置考试时间", Toast.LENGTH_SHORT).show();
        } else if (mEndTime.getText().toString().compareTo(nowTime) < 0) {
            Toast.makeText(SendPaperActivity.this, "截止时间不能早于当前时间", Toast.LENGTH_SHORT).show();
        } else if (choicedClassIDs.size() == 0) {
            Toast.makeText(SendPaperActivity.this, "请至少选择一个班级发布", Toast.LENGTH_SHORT).show();
        } else {
            // Only a fully valid form reaches the confirmation dialog.
            showPublishConfirm();
        }
    }

    public void showPublishConfirm() {
        final ExitConfirmDialog dialog = new ExitConfirmDialog(this);
        dialog.show();
        ExitConfirmDialog.ExitConfirmView window = dialog.getContentView();
        window.messageView.setText("确认发布试卷?");
        window.exitButton.setText("确认");
        // confirm
        dialog.setExitListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                //start time
                if ("立即发布".equals(mStartTime.getText())) {

                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                    Date date = new Date();
                    startTime = sdf.format(date);
                } else {
                    startTime = mStartTime.getText().toString();
                }
                // The publish-now placeholder is sent as an empty start; a chosen start and the
                // end get ":00" seconds appended.
                String time_start = mStartTime.getText().toString();
                if ("立即发布".equals(time_start)) {
                    time_start = "";
                } else {
                    time_start = (time_start) + ":00";
                }
                String time_end = mEndTime.getText().toString() + ":00";
                String time_test = "";
                // An empty limit is sent as "0".
                if ("".equals(et_time.getText().toString()
                        .trim())) {
                    time_test = "0";
                } else {
                    time_test = et_time.getText().toString()
                            .trim();
                }

                String classids = "";
                // IDs are joined with a trailing comma, e.g. "3" and "7" become "3,7,"; an empty
                // selection gives "".
                for (String id : choicedClassIDs) {
                    classids += id + ",";
                }

                if (answerShown.isChecked()) {
                    showAnswerFlag = "1";
                } else {
                    showAnswerFlag = "0";
                }

                LoadingDialog.showMessage(SendPaperActivity.this, "请稍候...");

                String title = et_paperName.getText().toString();
                // An empty name is replaced by "试卷" with a timestamp from
                // CommonUtil.appendTimestamp.
                if (TextUtils.isEmpty(title)) {
                    title = CommonUtil.appendTimestamp("试卷");
                }
                // Replaces the presenter so the publish call carries the current classes, times,
                // flag and title; the older presenter is not destroyed here.
                submitTask = new ExamPaperPresenterImpl2(SendPaperActivity.this, context, classids, time_end, time_start, time_test, paperId, showAnswerFlag, title);
                // Open papers are published as usual; papers that are not yet open go through the
                // call that also takes the paper ID, so their times are updated.
                if (isOpenStatus) {
                    // 开放状态下重新发布
                    LogUtil.log(">] 正常发布");
                    submitTask.publishPaper();
                } else {
                    // 试卷未开放状态下编辑发布
                    LogUtil.log(">] 修改时间发布");
                    submitTask.publishPaperWithId();
                }
            }
        });
        // Set after show(); the dialog can then only be closed by its own buttons.
        dialog.setCancelable(false);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.lin_lay_startTime:
                // The start picker always opens at the screen's opening time.
                startDateDialog.show(nowTime);
                break;
            case R.id.lin_lay_endTime:
                if (isOpenStatus) {
                    // 开放状态
                    String time = mEndTime.getText().toString();
                    // "截止时间" is the end field's placeholder text. While it is shown, the picker
                    // opens at nowTime, otherwise at the current end.
                    if ("截止时间".equals(time)) {
                        endDateDialog.show(nowTime);
                    } else {
                        endDateDialog.show(time);
                    }
                } else {
                    //未开放
                    endDateDialog.show(nowTime);
                }


                break;
            case R.id.tv_selectAll:
                toggleChoosedAllClass();
                break;
            // Saving skips the publish checks; it takes the name, with the same timestamp
            // fallback, the answer flag and the joined class IDs.
            case R.id.tv_save: {
                String name = et_paperName.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    name = CommonUtil.appendTimestamp("试卷");
                }
                if (answerShown.isChecked()) {
                    showAnswerFlag = "1";
                } else {
                    showAnswerFlag = "0";
                }

                LoadingDialog.show(this);
                String classids = "";
                for (String id : choicedClassIDs) {
                    classids += id + ",";
                }
                // Runs on whichever presenter is current; the values are passed as arguments, so
                // the empty values it was built with don't matter here.
                submitTask.submitPaper(paperId, name, showAnswerFlag, classids);
            }
            break;
            case R.id.tv_publish:
                validateAndPublish();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter held at the time of destruction.
        submitTask.destroy();
    }


}
