/*
 * Lets the user build one task entry (a task picked from a task library, a run cycle, a date
 * period and a start/end day or time), check it, and then either submit it to the server or hand
 * it back to the calling screen. The first radio group picks one-off or repeated runs; the second
 * picks daily, weekly or monthly. Each setup method resets the shared TaskInfos and then fills it
 * and the matching labels with defaults. The date, time, day and weekday pickers then overwrite
 * single fields of that same object. The activity and task come in through an RxBus event and an
 * EventBus subscriber. The finish button validates the fields in a fixed order before either
 * sending them through CheckApiRepository or posting them back.
 */
package com.obdera.yuanjian.education.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.util.StringUtil;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.base.bean.BaseJsonBean;
import com.obdera.yuanjian.base.bean.EventMsg;
import com.obdera.yuanjian.base.view.activity.MBaseActivity;
import com.obdera.yuanjian.check.api2.CheckApiRepository;
import com.obdera.yuanjian.common.rxbus.RxBus;
import com.obdera.yuanjian.daysign.date.DateUtils;
import com.obdera.yuanjian.education.bean.EducationActivityListInfo;
import com.obdera.yuanjian.education.bean.TaskInfos;
import com.obdera.yuanjian.education.bean.TaskListObj;
import com.obdera.yuanjian.exam.request.ListJsonUtil;
import com.obdera.yuanjian.phone.ui.ModelApplication;
import com.obdera.yuanjian.prepare.util.PrepareUtils;
import com.obdera.yuanjian.picker.DatePickerHelper;
import com.obdera.yuanjian.picker.WheelPicker;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 添加任务页面
 */
public class AddTaskActivity extends MBaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.task_choose_rl)
    RelativeLayout taskChooseRl;

    @BindView(R.id.task_choose_name_tv)
    TextView taskChooseNameTv;

    @BindView(R.id.task_once_rb)
    RadioButton taskOnceRb;

    @BindView(R.id.task_repeat_rb)
    RadioButton taskRepeatRb;

    @BindView(R.id.task_first_rg)
    RadioGroup taskFirstRg;

    @BindView(R.id.task_execute_day_rb)
    RadioButton taskExecuteDayRb;

    @BindView(R.id.task_execute_week_rb)
    RadioButton taskExecuteWeekRb;

    @BindView(R.id.task_execute_month_rb)
    RadioButton taskExecuteMonthRb;

    @BindView(R.id.task_second_rg)
    RadioGroup taskSecondRg;

    @BindView(R.id.task_start_time_rl)
    RelativeLayout taskStartTimeRl;

    @BindView(R.id.task_start_time_tv)
    TextView taskStartTimeTv;

    @BindView(R.id.task_end_time_rl)
    RelativeLayout taskEndTimeRl;

    @BindView(R.id.task_end_time_tv)
    TextView taskEndTimeTv;

    @BindView(R.id.location_one_ll)
    LinearLayout locationOneLl;

    @BindView(R.id.iv_location_one)
    ImageView ivLocationOne;

    @BindView(R.id.location_two_ll)
    LinearLayout locationTwoLl;

    @BindView(R.id.iv_location_two)
    ImageView ivLocationTwo;

    @BindView(R.id.location_three_ll)
    LinearLayout locationThreeLl;

    @BindView(R.id.iv_location_three)
    ImageView ivLocationThree;

    @BindView(R.id.location_four_ll)
    LinearLayout locationFourLl;

    @BindView(R.id.every_week_time_start_rl)
    RelativeLayout everyWeekTimeStartRl;

    @BindView(R.id.every_week_time_start)
    TextView everyWeekTimeStart;

    @BindView(R.id.every_week_time_end_rl)
    RelativeLayout everyWeekTimeEndRl;

    @BindView(R.id.every_week_time_end)
    TextView everyWeekTimeEnd;

    @BindView(R.id.every_week_start_tv)
    TextView everyWeekStartTv;

    @BindView(R.id.every_week_end_tv)
    TextView everyWeekEndTv;

    @BindView(R.id.everyday_start_tv)
    TextView everydayStartTv;

    @BindView(R.id.everyday_end_tv)
    TextView everydayEndTv;

    @BindView(R.id.every_month_time_start)
    TextView everyMonthTimeStart;

    @BindView(R.id.every_month_time_end)
    TextView everyMonthTimeEnd;

    @BindView(R.id.every_month_time_start_rl)
    RelativeLayout everyMonthTimeStartRl;

    @BindView(R.id.every_month_time_end_rl)
    RelativeLayout everyMonthTimeEndRl;

    @BindView(R.id.every_month_start_tv)
    TextView everyMonthStartTv;

    @BindView(R.id.every_month_end_tv)
    TextView everyMonthEndTv;

    @BindView(R.id.everyday_time_start_rl)
    RelativeLayout everydayTimeStartRl;

    @BindView(R.id.everyday_time_start)
    TextView everydayTimeStart;

    @BindView(R.id.everyday_time_end_rl)
    RelativeLayout everydayTimeEndRl;

    @BindView(R.id.everyday_time_end)
    TextView everydayTimeEnd;

    @BindView(R.id.add_task_over_btn)
    Button addTaskOverBtn;

    /**
     * Repository used by submitTask; the upload runs on the io scheduler.
     */
    private CheckApiRepository checkRepository = new CheckApiRepository();
    /**
     * Handle for the RxBus subscription made in initToolbar; onDestroy passes it back to RxBus to
     * unsubscribe.
     */
    private Disposable submitSubscription;
    /**
     * Reference to this screen used as the click and checked-change listener and as the picker
     * context; it is set in initData and set again in onResume.
     */
    private AddTaskActivity activity;  //当前类实例
    /**
     * Holds each submit request so that onDestroy can cancel any upload still running when the
     * screen closes.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * The one task being edited; every setup method, picker callback and the finish button read or
     * write this object. Cycle is -1 when no mode is chosen, 0 for one-off, 1 daily, 2 weekly and
     * 3 monthly.
     */
    private TaskInfos taskInfo;
    /**
     * Set only when an activity arrives over RxBus; whether it is null decides whether the finish
     * button uploads the task or posts it back.
     */
    private EducationActivityListInfo.ActivitiesListInfo selectedActivity;
    /**
     * Comma-joined class IDs of the chosen activity, e.g. "3,7"; stays null if that activity has
     * no classes.
     */
    private String selectedClassIds;
    private String selectedActId;
    private String selectedActName;

    @Override
    protected int getLayoutId() {
        return R.layout.new_add_task_activity;
    }

    @Override
    protected void initData() {
        super.initData();
        setTitle("\u6dfb\u52a0\u4efb\u52a1");
        activity = this;
        // The task object must exist before resetTaskFields and before any listener can fire,
        // because they all write to it without a null check.
        taskInfo = new TaskInfos();
        // Marks the cycle as -1 so that the finish button refuses to submit until a run mode has
        // been picked.
        resetTaskFields(); // 初始化
    }

    @Override
    protected void initListener() {
        super.initListener();
        // The remaining rows get their click listeners in the setup methods, only once their
        // section is shown.
        taskChooseRl.setOnClickListener(activity);
        addTaskOverBtn.setOnClickListener(activity);

        taskFirstRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // One-off mode sets up its own fields right away. Repeat mode first shows the
                // period group and then applies whichever period is already checked. If none is
                // checked yet, taskInfo keeps its earlier values until onCheckedChanged runs.
                if (i == taskOnceRb.getId()) {
                    // 一次性任务
                    setupOnceCycle();
                } else if (i == taskRepeatRb.getId()) {

                    //重复进行
                    showRepeatOptions();

                    if (taskExecuteDayRb.isChecked()) {
                        setupDailyCycle();
                    } else if (taskExecuteWeekRb.isChecked()) {
                        setupWeeklyCycle();
                    } else if (taskExecuteMonthRb.isChecked()) {
                        setupMonthlyCycle();
                    }
                }

            }
        });

    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        // Listens for the event carrying the activity chosen on another screen and keeps its name,
        // ID and class list; those values later switch the finish button onto the upload path.
        submitSubscription = RxBus.getInstance().subscribe(EventMsg.class, new Consumer<EventMsg>() {
            @Override
            public void accept(EventMsg eventMsg) throws Exception {
                if ("MeActivitiesListInfo".equals(eventMsg.getTag())) {
                    selectedActivity = (EducationActivityListInfo.ActivitiesListInfo) eventMsg.getData();
                    selectedActName = selectedActivity.getActName();
                    selectedActId = selectedActivity.getActID();
                    // Builds the ID list by appending "id," for each class and cutting the last
                    // character. For classes 3 and 7 this gives "3,7," and then "3,7". With no
                    // classes the earlier value is kept.
                    if (selectedActivity.getActClassList() != null && selectedActivity.getActClassList().size() > 0) {
                        String selectedClzId = "";
                        for (int i = 0; i < selectedActivity.getActClassList().size(); i++) {
                            selectedClzId = selectedClzId + selectedActivity.getActClassList().get(i).getClassID() + ",";
                        }
                        selectedClassIds = selectedClzId.substring(0, selectedClzId.length() - 1);
                    }
                }
            }
        });

    }

    /**
     * Receives the task picked in the library screen launched from task_choose_rl. It copies only
     * the ID and theme, so the schedule already set up is kept.
     */
    @Subscriber(tag = "taskListInfo")
    public void getData(TaskListObj taskListObj) {
        if (taskListObj != null) {
            // A non-empty task ID is the first thing the finish button checks.
            taskInfo.setTaskID(taskListObj.getTaskID());
            taskInfo.setTheme(taskListObj.getTheme());
            taskChooseNameTv.setText(taskListObj.getTheme());
        }
    }

    /**
     * 设置每天执行的参数
     */
    private void setupDailyCycle() {
        // Shows only the daily section. locationOneLl is not touched here because
        // showRepeatOptions has already hidden it.
        locationTwoLl.setVisibility(View.VISIBLE);
        locationThreeLl.setVisibility(View.GONE);
        locationFourLl.setVisibility(View.GONE);

        // The reset comes first, so the values from the mode used before (for example one-off
        // start and end times) cannot leak into the daily task.
        resetTaskFields();
        // The default period runs from today to tomorrow. The daily window is stored as "HH:mm"
        // text, 00:00 to 23:59, read back from the labels.
        taskInfo.setCycle(1);
        taskInfo.setPeriodStartTime(DateUtils.getToday());
        taskInfo.setPeriodEndTime(DateUtils.getTomorrow());
        everydayTimeStart.setText(DateUtils.getToday());
        everydayTimeEnd.setText(DateUtils.getTomorrow());
        everydayStartTv.setText("00:00");
        taskInfo.setStartDay(everydayStartTv.getText().toString());
        everydayEndTv.setText("23:59");
        taskInfo.setEndDay(everydayEndTv.getText().toString());

        // Listeners are added each time the mode is entered; setting the same listener again just
        // replaces it.
        everydayStartTv.setOnClickListener(activity);
        everydayEndTv.setOnClickListener(activity);

        everydayTimeStartRl.setOnClickListener(activity);
        everydayTimeEndRl.setOnClickListener(activity);
    }


    /**
     * 每周执行任务参数
     */
    private void setupWeeklyCycle() {
        locationTwoLl.setVisibility(View.GONE);
        locationThreeLl.setVisibility(View.VISIBLE);
        locationFourLl.setVisibility(View.GONE);
        resetTaskFields();
        // Weekly defaults: the period runs from today to a week ahead, and the weekdays are
        // numbered 1 to 7, so the default range 1–7 covers the whole week. The labels are fixed
        // text set next to these numbers.
        taskInfo.setCycle(2);
        taskInfo.setPeriodStartTime(DateUtils.getToday());
        taskInfo.setPeriodEndTime(DateUtils.getNextWeekDate());
        everyWeekTimeStart.setText(DateUtils.getToday());
        everyWeekTimeEnd.setText(DateUtils.getNextWeekDate());
        everyWeekStartTv.setText("\u5468\u4e00");
        taskInfo.setStartDay(String.valueOf(1));
        everyWeekEndTv.setText("\u5468\u65e5");
        taskInfo.setEndDay(String.valueOf(7));

        everyWeekStartTv.setOnClickListener(activity);
        everyWeekEndTv.setOnClickListener(activity);

        everyWeekTimeStartRl.setOnClickListener(activity);
        everyWeekTimeEndRl.setOnClickListener(activity);
    }

    /**
     * 每月执行任务参数
     */
    private void setupMonthlyCycle() {
        locationTwoLl.setVisibility(View.GONE);
        locationThreeLl.setVisibility(View.GONE);
        locationFourLl.setVisibility(View.VISIBLE);
        resetTaskFields();
        // Monthly defaults: the period runs from today to a month ahead, and the days run from 1
        // to 5. The labels show the number followed by a fixed suffix, and the stored value is the
        // plain number.
        taskInfo.setCycle(3);
        taskInfo.setPeriodStartTime(DateUtils.getToday());
        taskInfo.setPeriodEndTime(DateUtils.getNextMonthDate());
        everyMonthTimeStart.setText(DateUtils.getToday());
        everyMonthTimeEnd.setText(DateUtils.getNextMonthDate());
        everyMonthStartTv.setText("1\u65e5");
        taskInfo.setStartDay(String.valueOf(1));
        everyMonthEndTv.setText("5\u65e5");
        taskInfo.setEndDay(String.valueOf(5));

        everyMonthStartTv.setOnClickListener(activity);
        everyMonthEndTv.setOnClickListener(activity);

        everyMonthTimeStartRl.setOnClickListener(activity);
        everyMonthTimeEndRl.setOnClickListener(activity);
    }

    /**
     * 重置
     */
    private void resetTaskFields() {
        // Sets the state that the finish button rejects: cycle -1 fails the mode check, and empty
        // period strings fail the two period checks.
        taskInfo.setCycle(-1);
        taskInfo.setStartDay("");
        taskInfo.setEndDay("");
        taskInfo.setPeriodStartTime("");
        taskInfo.setPeriodEndTime("");
    }

    /**
     * 提交任务
     *
     * @param taskInfos
     */
    private void submitTask(String actId, List<TaskInfos> taskInfos) {
        // The dialog is shown before the request and dismissed in both the success and the error
        // callback.
        LoadingDialog.showMessage(MBaseActivity.getInstance(), "\u6b63\u5728\u52a0\u8f7d\u4e2d...");
        // The task list is turned to JSON by ListJsonUtil and sent with the activity ID. The
        // request runs on the io thread and its result is handled on the main thread, so the UI
        // can be updated from the callbacks.
        Disposable disposable = checkRepository.submitTaskInfos(actId, ListJsonUtil.toJson(taskInfos))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody responseBody) throws Exception {
                        LoadingDialog.dismissWithContext(MBaseActivity.getInstance());
                        String submitTaskJson = responseBody.string();

                        // The body text is parsed into BaseJsonBean, and isOk decides the branch;
                        // both branches show the server message.
                        BaseJsonBean baseJsonBean = JSON.parseObject(submitTaskJson, BaseJsonBean.class);
                        if (baseJsonBean.isOk()) {
                            ToastUtil.showToast(MBaseActivity.getInstance(), baseJsonBean.getMsg());
                            //添加成功后，关闭学业安排
                            EventBus.getDefault().post("close", "closeNewEducateAct");
                            // Only a successful save closes this screen. It first posts the
                            // "closeNewEducateAct" event so that a screen subscribed to it can
                            // close as well. On failure the user stays here to try again.
                            finish();
                        } else {
                            ToastUtil.showToast(MBaseActivity.getInstance(), baseJsonBean.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network or parsing errors end up here, and the exception text is shown
                        // as the toast.
                        LoadingDialog.dismissWithContext(AddTaskActivity.this);
                        ToastUtil.showToast(AddTaskActivity.this, throwable.toString());
                    }
                });
        // Adding to the composite ties the request to the screen's lifetime, because onDestroy
        // disposes it.
        disposables.add(disposable);
    }

    /**
     * 只执行一次参数
     */
    private void setupOnceCycle() {
        // 显示第一个 ll，隐藏第二个、第三个和第四个 ll
        locationOneLl.setVisibility(View.VISIBLE);
        // One-off mode hides the period group, so a day, week or month choice made earlier no
        // longer shows.
        taskSecondRg.setVisibility(View.GONE);
        locationTwoLl.setVisibility(View.GONE);
        locationThreeLl.setVisibility(View.GONE);
        locationFourLl.setVisibility(View.GONE);
        resetTaskFields();
        // The period runs from now to 24 * 60 * 60 = 86400 seconds later, so by default the end is
        // the same time on the next day. The model and the labels each get their own formatted
        // copy of these values.
        taskInfo.setCycle(0);
        taskInfo.setPeriodStartTime(PrepareUtils.addSeconds(DateUtils.getNowDateTime(), 0L));
        taskInfo.setPeriodEndTime(PrepareUtils.addSeconds(DateUtils.getNowDateTime(), 24 * 60 * 60L));
        taskStartTimeTv.setText(PrepareUtils.addSeconds(DateUtils.getNowDateTime(), 0L));
        taskEndTimeTv.setText(PrepareUtils.addSeconds(DateUtils.getNowDateTime(), 24 * 60 * 60L));
        taskStartTimeRl.setOnClickListener(activity);
        taskEndTimeRl.setOnClickListener(activity);
    }

    /**
     * 重复进行参数
     */
    private void showRepeatOptions() {
        // 隐藏所有 ll，显示执行周期的单选组
        locationOneLl.setVisibility(View.GONE);
        // Only the period choices are shown here; the matching section appears when
        // onCheckedChanged calls a setup method.
        taskSecondRg.setVisibility(View.VISIBLE);
        locationTwoLl.setVisibility(View.GONE);
        locationThreeLl.setVisibility(View.GONE);
        locationFourLl.setVisibility(View.GONE);

        // The listener for the second group is set when repeat mode is first shown, so period
        // changes can only take effect after that.
        taskSecondRg.setOnCheckedChangeListener(activity);

    }

    /**
     * Despite its name, this method opens the time, day and weekday wheels for the values inside a
     * cycle. The dates of the period are handled in onClick through DatePickerHelper instead.
     */
    private void openDatePicker(int viewId) {
        switch (viewId) {
            case R.id.everyday_start_tv:
                // The daily start and end are stored as the exact text returned by the picker, so
                // the later order check compares them as strings.
                WheelPicker.getInstance().showTimePicker(activity, new WheelPicker.TextSelectListener() {
                    @Override
                    public void onTextSelected(String text) {
                        everydayStartTv.setText(text);
                        taskInfo.setStartDay(text);
                    }
                });
                break;
            case R.id.everyday_end_tv:
                WheelPicker.getInstance().showTimePicker(activity, new WheelPicker.TextSelectListener() {
                    @Override
                    public void onTextSelected(String text) {
                        everydayEndTv.setText(text);
                        taskInfo.setEndDay(text);
                    }
                });
                break;
            case R.id.every_month_start_tv:
                WheelPicker.getInstance().showDayPicker(activity, new WheelPicker.NumberSelectListener() {
                    @Override
                    public void onNumbersSelected(int maxDayOfMonth, int selectedDay) {
                        everyMonthStartTv.setText(selectedDay + "\u65e5");
                        // The stored start day and the label both come from the chosen day.
                        taskInfo.setStartDay(String.valueOf(selectedDay));
                    }
                });
                break;
            case R.id.every_month_end_tv:
                WheelPicker.getInstance().showDayPicker(activity, new WheelPicker.NumberSelectListener() {
                    @Override
                    public void onNumbersSelected(int maxDayOfMonth, int selectedDay) {
                        everyMonthEndTv.setText(selectedDay + "\u65e5");
                        // As with the start day, the label and the stored end day both come from
                        // the chosen day.
                        taskInfo.setEndDay(String.valueOf(selectedDay));
                    }
                });
                break;
            case R.id.every_week_start_tv:
                // The weekday index starts at 0 and the stored day starts at 1: index 0 becomes
                // "1" and index 6 becomes "7", which matches the weekly defaults. The label shows
                // the picker's own text.
                WheelPicker.getInstance().showWeekdayPicker(activity, new WheelPicker.IndexedSelectListener() {
                    @Override
                    public void onItemSelected(int item, String resource) {
                        everyWeekStartTv.setText(resource);
                        taskInfo.setStartDay(String.valueOf(item + 1));
                    }
                });
                break;
            case R.id.every_week_end_tv:
                WheelPicker.getInstance().showWeekdayPicker(activity, new WheelPicker.IndexedSelectListener() {
                    @Override
                    public void onItemSelected(int item, String resource) {
                        everyWeekEndTv.setText(resource);
                        taskInfo.setEndDay(String.valueOf(item + 1));
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Each period re-runs its setup, so any day, time or date edited under another period is
        // replaced by the defaults of the new one.
        if (i == taskExecuteDayRb.getId()) {
            setupDailyCycle();
        } else if (i == taskExecuteWeekRb.getId()) {
            setupWeeklyCycle();

        } else if (i == taskExecuteMonthRb.getId()) {
            setupMonthlyCycle();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.task_start_time_rl:
                // In one-off mode the label view is handed to the helper, and the callback stores
                // only the model value. In the repeat rows below, the callback writes both the
                // model value and the label.
                DatePickerHelper.getInstance().showDatePickerForView(
                        taskStartTimeTv, activity, new DatePickerHelper.DateSelectListener() {
                            @Override
                            public void onSelect(String dateString) {
                                taskInfo.setPeriodStartTime(dateString);
                            }
                        });
                break;
            case R.id.task_end_time_rl:
                DatePickerHelper.getInstance().showDatePickerForView(
                        taskEndTimeTv, activity, new DatePickerHelper.DateSelectListener() {
                            @Override
                            public void onSelect(String dateString) {
                                taskInfo.setPeriodEndTime(dateString);
                            }
                        });
                break;
            case R.id.everyday_time_start_rl:
                DatePickerHelper.getInstance().showDatePicker(
                        activity, new DatePickerHelper.DateSelectListener() {
                            @Override
                            public void onSelect(String dateString) {
                                taskInfo.setPeriodStartTime(dateString);
                                everydayTimeStart.setText(dateString);
                            }
                        });
                break;
            case R.id.everyday_time_end_rl:
                DatePickerHelper.getInstance().showDatePicker(
                        activity, new DatePickerHelper.DateSelectListener() {
                            @Override
                            public void onSelect(String dateString) {
                                taskInfo.setPeriodEndTime(dateString);
                                everydayTimeEnd.setText(dateString);
                            }
                        });
                break;
            case R.id.every_week_time_start_rl:
                DatePickerHelper.getInstance().showDatePicker(
                        activity, new DatePickerHelper.DateSelectListener() {
                            @Override
                            public void onSelect(String dateString) {
                                taskInfo.setPeriodStartTime(dateString);
                                everyWeekTimeStart.setText(dateString);
                            }
                        });
                break;
            case R.id.every_week_time_end_rl:
                DatePickerHelper.getInstance().showDatePicker(
                        activity, new DatePickerHelper.DateSelectListener() {
                            @Override
                            public void onSelect(String dateString) {
                                taskInfo.setPeriodEndTime(dateString);
                                everyWeekTimeEnd.setText(dateString);
                            }
                        });
                break;
            case R.id.every_month_time_start_rl:
                DatePickerHelper.getInstance().showDatePicker(
                        activity, new DatePickerHelper.DateSelectListener() {
                            @Override
                            public void onSelect(String dateString) {
                                taskInfo.setPeriodStartTime(dateString);
                                everyMonthTimeStart.setText(dateString);
                            }
                        });
                break;
            case R.id.every_month_time_end_rl:
                DatePickerHelper.getInstance().showDatePicker(
                        activity, new DatePickerHelper.DateSelectListener() {
                            @Override
                            public void onSelect(String dateString) {
                                taskInfo.setPeriodEndTime(dateString);
                                everyMonthTimeEnd.setText(dateString);
                            }
                        });
                break;
            case R.id.task_choose_rl:
                // Sets static fields on ModelApplication just before opening the task library
                // screen; the chosen task comes back through getData.
                ModelApplication.userId = "add";
                ModelApplication.debugMode=false;
                ModelApplication.loggedIn=true;
                ModelApplication.userName = "detail";
                startActivity3(YRTaskListActivity.class);
                break;
            case R.id.add_task_over_btn:
                // The checks run in order and each stops at the first problem: a task was picked,
                // a mode was chosen, both period ends are set, the period is in order, and then
                // the days are in order.
                if (!StringUtil.isNotEmptyOrNull(taskInfo.getTaskID())) {
                    ToastUtil.showToast(MBaseActivity.getInstance(), "\u8bf7\u4ece\u4efb\u52a1\u5e93\u9009\u62e9\u4efb\u52a1");
                    return;
                }
                if (taskInfo.getCycle() == -1) {
                    ToastUtil.showToast(MBaseActivity.getInstance(), "\u9009\u62e9\u6267\u884c\u6b21\u6570");
                    return;
                }
                if (!StringUtil.isNotEmptyOrNull(taskInfo.getPeriodStartTime())) {
                    ToastUtil.showToast(MBaseActivity.getInstance(), "\u9009\u62e9\u6267\u884c\u65b9\u5f0f");
                    return;
                }
                if (!StringUtil.isNotEmptyOrNull(taskInfo.getPeriodEndTime())) {
                    ToastUtil.showToast(MBaseActivity.getInstance(), "\u9009\u62e9\u6267\u884c\u65b9\u5f0f");
                    return;
                }

                // The period check compares the text values, so it depends on both ends using the
                // same date format. For example, a start of "2" sorts after an end of "10" as
                // text.
                if (taskInfo.getPeriodStartTime().compareTo(taskInfo.getPeriodEndTime()) > 0) {
                    ToastUtil.showToast(MBaseActivity.getInstance(), "\u4efb\u52a1\u5f00\u59cb\u65f6\u95f4\u4e0d\u80fd\u5927\u4e8e\u4efb\u52a1\u7ed3\u675f\u65f6\u95f4");
                    return;
                }

                int dayOrder;
                if (taskInfo.getCycle() == 3) {
                    // 每月的日期按数值比较，避免 "5" 与 "10" 按字符串比较出错
                    dayOrder = Integer.compare(Integer.parseInt(taskInfo.getStartDay()), Integer.parseInt(taskInfo.getEndDay()));
                } else {
                    // Daily values are zero-padded "HH:mm" strings and weekly values are single
                    // digits 1 to 7, so comparing them as text gives the correct order. For
                    // example, "08:30" comes before "17:00", and "3" comes before "6".
                    dayOrder = taskInfo.getStartDay().compareTo(taskInfo.getEndDay());
                }
                if (dayOrder > 0) {
                    ToastUtil.showToast(MBaseActivity.getInstance(), "\u6267\u884c\u5f00\u59cb\u65f6\u95f4\u4e0d\u80fd\u5927\u4e8e\u7ed3\u675f\u65f6\u95f4");
                    return;
                }

                // With an activity selected, the task is uploaded as a one-item list. If that
                // activity has an empty ID, nothing is sent and the screen stays open.
                if (selectedActivity != null) {
                    List<TaskInfos> taskInfos = new ArrayList<>();
                    taskInfos.add(taskInfo);
                    if (StringUtil.isNotEmptyOrNull(selectedActId)) {
                        submitTask(selectedActId, taskInfos);
                    }


                }else {
                    // Without an activity, the task goes back to the opening screen as an EventBus
                    // event tagged "TaskInfos", and this screen closes without any network call.
                    EventBus.getDefault().post(taskInfo,"TaskInfos");
                     finish();
                }


                break;
            // The day and time labels all pass through openDatePicker, which chooses the wheel by
            // view ID.
            case R.id.everyday_start_tv:
                openDatePicker(R.id.everyday_start_tv);
                break;
            case R.id.everyday_end_tv:
                openDatePicker(R.id.everyday_end_tv);
                break;
            case R.id.every_month_start_tv:
                openDatePicker(R.id.every_month_start_tv);
                break;
            case R.id.every_month_end_tv:
                openDatePicker(R.id.every_month_end_tv);
                break;
            case R.id.every_week_start_tv:
                openDatePicker(R.id.every_week_start_tv);
                break;
            case R.id.every_week_end_tv:
                openDatePicker(R.id.every_week_end_tv);
                break;
        }

    }

    /**
     * 页面销毁
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the RxBus subscription made in initToolbar; the unsubscribe call is only made while
        // the bus reports observers.
        if (RxBus.getInstance().hasObservers()) {
            RxBus.getInstance().unsubscribe(submitSubscription);
        }
        // Cancels any upload still running, so its callback cannot show a toast or call finish on
        // a destroyed screen.
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the listener and context reference each time the screen comes back to the front.
        activity = this;
    }
}
