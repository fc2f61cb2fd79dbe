/*
 * Shows the full settings of one calendar task and lets the user stop, delete or edit it. The
 * screen waits for an RxBus message carrying the task's list summary. That summary sets the title
 * and button states, and its IDs drive a network request for the task detail. The parsed detail
 * fills the basic fields and reveals a header for each scoring section the task has; tapping a
 * header expands that section and fills it from the stored detail. Stop and delete share one flag
 * request that, on success, broadcasts "finish_task" over EventBus and closes the screen, while
 * onDestroy releases every subscription and the loading dialog.
 */
package com.obdera.yuanjian.education.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.util.StringUtil;
import com.obdera.webcast.R;
import com.obdera.yuanjian.base.bean.BaseJsonBean;
import com.obdera.yuanjian.base.bean.EventMsg;
import com.obdera.yuanjian.base.view.activity.MBaseActivity;
import com.obdera.yuanjian.check.api2.CheckApiRepository;
import com.obdera.yuanjian.log.LogUtils;
import com.obdera.yuanjian.common.rxbus.RxBus;
import com.obdera.yuanjian.education.bean.CalendarListInfo;
import com.obdera.yuanjian.education.bean.CalendarTaskDetailInfo;
import com.obdera.yuanjian.faq.widget.ButtonDialog;
import com.obdera.yuanjian.phone.ui.ModelApplication;

import com.alibaba.fastjson.JSON;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import org.simple.eventbus.EventBus;

public class CalendarTaskDetailActivity extends MBaseActivity {

    @BindView(R.id.task_name_tv)
    TextView taskNameTv;
    @BindView(R.id.task_describe_tv)
    TextView taskDescribeTv;
    @BindView(R.id.task_type_tv)
    TextView taskTypeTv;
    @BindView(R.id.task_recycle_tv)
    TextView taskRecycleTv;
    @BindView(R.id.icon_one_iv)
    ImageView iconOneIv;
    @BindView(R.id.icon_two_iv)
    ImageView iconTwoIv;
    @BindView(R.id.icon_three_iv)
    ImageView iconThreeIv;
    @BindView(R.id.icon_four_iv)
    ImageView iconFourIv;
    @BindView(R.id.icon_five_iv)
    ImageView iconFiveIv;
    @BindView(R.id.attendance_normal_tv)
    TextView attendanceNormalTv;
    @BindView(R.id.attendance_late_tv)
    TextView attendanceLateTv;
    @BindView(R.id.attendance_matter_tv)
    TextView attendanceMatterTv;
    @BindView(R.id.attendance_fall_tv)
    TextView attendanceFallTv;
    @BindView(R.id.homework_total_tv)
    TextView homeworkTotalTv;
    @BindView(R.id.homework_need_tv)
    TextView homeworkNeedTv;
    @BindView(R.id.homework_say_tv)
    TextView homeworkSayTv;
    @BindView(R.id.homework_picture_tv)
    TextView homeworkPictureTv;
    @BindView(R.id.teacher_evaluate_tv)
    TextView teacherEvaluateTv;
    @BindView(R.id.teacher_level_tv)
    TextView teacherLevelTv;
    @BindView(R.id.leader_evaluate_tv)
    TextView leaderEvaluateTv;
    @BindView(R.id.leader_level_tv)
    TextView leaderLevelTv;
    @BindView(R.id.leader_award_tv)
    TextView leaderAwardTv;
    @BindView(R.id.student_total_tv)
    TextView studentTotalTv;
    @BindView(R.id.student_type_tv)
    TextView studentTypeTv;
    @BindView(R.id.student_people_tv)
    TextView studentPeopleTv;
    @BindView(R.id.student_award_tv)
    TextView studentAwardTv;
    @BindView(R.id.tv_attendance_queqin)
    TextView tv_attendance_queqin;

    @BindView(R.id.task_stop_btn)
    Button taskStopBtn;
    @BindView(R.id.task_delete_btn)
    Button taskDeleteBtn;
    @BindView(R.id.task_edit_btn)
    Button taskEditBtn;
    @BindView(R.id.time_location_rl)
    RelativeLayout timeLocationRl;
    @BindView(R.id.everymonth_start_tv)
    TextView everymonthStartTv;
    @BindView(R.id.everymonth_end_tv)
    TextView everymonthEndTv;
    @BindView(R.id.everymonth_time_start_tv)
    TextView everymonthTimeStartTv;
    @BindView(R.id.everymonth_time_end_tv)
    TextView everymonthTimeEndTv;
    @BindView(R.id.homework_set_ll)
    LinearLayout homeworkSetLl;
    @BindView(R.id.teacher_set_ll)
    LinearLayout teacherSetLL;
    @BindView(R.id.leader_set_ll)
    LinearLayout leaderSetLl;
    @BindView(R.id.student_set_ll)
    LinearLayout studentSetLl;
    @BindView(R.id.attendance_set_ll)
    LinearLayout attendanceSetLL;
    @BindView(R.id.student_location_ll)
    LinearLayout studentLocationLl;
    @BindView(R.id.leader_location_ll)
    LinearLayout leaderLocationLl;
    @BindView(R.id.teacher_location_ll)
    LinearLayout teacherLocationLl;
    @BindView(R.id.homework_location_ll)
    LinearLayout homeworkLocationLl;
    @BindView(R.id.attendance_location_ll)
    LinearLayout attendanceLocationLl;


    /**
     * Issues both requests on this screen: the detail load and the stop/delete flag request.
     */
    private CheckApiRepository taskService = new CheckApiRepository();
    /**
     * Collects the disposables of both requests so onDestroy can cancel any still in flight with
     * one dispose call.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Created anew on each delete tap; the button listeners read this field to cancel the dialog
     * they belong to.
     */
    private ButtonDialog confirmDialog;
    /**
     * Kept so onDestroy can remove this screen's RxBus subscription.
     */
    private Disposable eventSubscription;
    /**
     * Summary item received over RxBus; supplies the activity and task IDs for both requests and
     * the isOver and taskStatus values used for button states and tap checks.
     */
    private CalendarListInfo.DateListInfo.TaskListInfo taskListInfo;
    /**
     * Full detail from the server, set in loadTaskDetail and read by every section header tap to
     * fill that section's values.
     */
    private CalendarTaskDetailInfo.TaskInfo taskInfo;
    /**
     * Each of these five flags mirrors one collapsible section, starts collapsed and flips on
     * every tap of its header.
     */
    private boolean attendanceExpanded = false;//考勤设置展开状态
    private boolean homeworkExpanded = false;//作业设置展开状态
    private boolean teacherExpanded = false;//老师评分展开状态
    private boolean leaderExpanded = false;//组长评分展开状态
    private boolean studentExpanded = false;//班级互评评分展开状态

    @Override
    protected int getLayoutId() {
        return R.layout.activity_calendar_task;
    }


    /**
     * The subscription is registered here, with both subscribe and observe on the main thread, so
     * the consumer can touch views directly.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void initToolbar() {
        super.initToolbar();

        // Only messages tagged "CalendarListInfo" are handled; the button states come from the
        // summary at once, and the detail response arrives later and may then disable the stop
        // button for a task that is already stopped.
        eventSubscription = RxBus.getInstance().subscribe(
                EventMsg.class, AndroidSchedulers.mainThread(), AndroidSchedulers.mainThread(),
                new Consumer<EventMsg>() {
                    @Override
                    public void accept(EventMsg eventMsg) throws Exception {
                        if ("CalendarListInfo".equals(eventMsg.getTag())) {
                            // The cast assumes the data under this tag is a TaskListInfo; any
                            // other type throws ClassCastException inside the consumer.
                            taskListInfo = (CalendarListInfo.DateListInfo.TaskListInfo) eventMsg.getData();
                            updateButtonStates();
                            loadTaskDetail();
                        }
                    }
                }
        );
    }

    /**
     * Shows a loading dialog, requests the detail by activity ID and task ID sent as strings, runs
     * the call on the io scheduler and handles the result on the main thread.
     */
    private void loadTaskDetail() {
        LoadingDialog.showMessage(MBaseActivity.getInstance(), "正在加载中...");
        Disposable disposable = taskService.loadActTaskDetail(String.valueOf(taskListInfo.getActID()),
                String.valueOf(taskListInfo.getActTaskID()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody responseBody) throws Exception {
                        LoadingDialog.dismissWithContext(MBaseActivity.getInstance());
                        // The body is read as a string and parsed with fastjson into
                        // CalendarTaskDetailInfo; the body can be consumed only once.
                        CalendarTaskDetailInfo info = JSON.parseObject(responseBody.string(), CalendarTaskDetailInfo.class);
                        LogUtils.logError("--->" + info.toString());
                        if (info.isOk()) {
                            taskInfo = info.getTaskInfo();
                            // A response that is OK but carries no task info shows the server
                            // message and leaves every detail view untouched.
                            if (taskInfo == null || "".equals(taskInfo)) {
                                ToastUtil.showToast(MBaseActivity.getInstance(), info.getMsg());
                                return;
                            }
                            // Empty or null theme and instructions clear their views instead of
                            // leaving stale text.
                            if (StringUtil.isNotEmptyOrNull(taskInfo.getTheme())) {
                                taskNameTv.setText(taskInfo.getTheme());
                            } else {
                                taskNameTv.setText("");
                            }
                            if (StringUtil.isNotEmptyOrNull(taskInfo.getInstructions())) {
                                // Server line breaks arrive as "<br/>" tags; for example
                                // "Read<br/>Write" becomes two lines in the TextView.
                                String result = taskInfo.getInstructions().replace("<br/>", "\n");
                                taskDescribeTv.setText(result);
                            } else {
                                taskDescribeTv.setText("");
                            }
                            // A section header is made visible only when the response has that
                            // section's object; nothing here hides a header, so a missing section
                            // keeps the layout's own visibility.
                            if (taskInfo.getAttanceInfo() != null) {
                                attendanceLocationLl.setVisibility(View.VISIBLE);
                            }
                            if (taskInfo.getWorkInfo() != null) {
                                homeworkLocationLl.setVisibility(View.VISIBLE);
                            }
                            if (taskInfo.getTeaMarkInfo() != null) {
                                teacherLocationLl.setVisibility(View.VISIBLE);
                            }
                            if (taskInfo.getGroupMarkInfo() != null) {
                                leaderLocationLl.setVisibility(View.VISIBLE);
                            }
                            if (taskInfo.getStuMarkInfo() != null) {
                                studentLocationLl.setVisibility(View.VISIBLE);
                            }

                            // Cycle 0 means a single task; any other value is shown as a repeating
                            // task.
                            if (taskInfo.getCycle() == 0) {
                                taskTypeTv.setText("单次任务");
                            } else {
                                taskTypeTv.setText("重复任务");
                            }

                            // For a single task the whole time block is hidden; 1, 2 and 3 label
                            // the repeat as daily, weekly or monthly, and any other value leaves
                            // the repeat label as it was.
                            if (taskInfo.getCycle() == 0) {
                                timeLocationRl.setVisibility(View.GONE);
                            } else if (1 == taskInfo.getCycle()) {
                                taskRecycleTv.setText("每天");
                            } else if (2 == taskInfo.getCycle()) {
                                taskRecycleTv.setText("每周");
                            } else if (3 == taskInfo.getCycle()) {
                                taskRecycleTv.setText("每月");
                            }

                            // The trailing "-" joins the two day views into a range, so start day
                            // 5 and end day 20 read as "5-20".
                            everymonthStartTv.setText(taskInfo.getStartDay() + "-");
                            everymonthEndTv.setText(taskInfo.getEndDay());
                            everymonthTimeStartTv.setText(taskInfo.getPeriodStartTime());
                            everymonthTimeEndTv.setText(taskInfo.getPeriodEndTime());
                            // isStop 1 relabels and disables the stop button; otherwise only the
                            // label changes and the enabled state set by updateButtonStates stays.
                            if (1 == info.getTaskInfo().getIsStop()) {
                                taskStopBtn.setText("已废止");
                                taskStopBtn.setEnabled(false);
                            } else {
                                taskStopBtn.setText("废止任务");
                            }
                        } else {
                            ToastUtil.showToast(MBaseActivity.getInstance(), info.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    // On a failed request the loading dialog is closed and the throwable's text is
                    // shown as a toast.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LoadingDialog.dismissWithContext(MBaseActivity.getInstance());
                        ToastUtil.showToast(MBaseActivity.getInstance(), throwable.toString());
                    }
                });
        // Registered so onDestroy can cancel the request if the screen closes first.
        disposables.add(disposable);
    }

    /**
     * Sets the title from the summary and enables the stop, delete and edit buttons from its
     * state. When isOver is 1 all three are enabled, but onClick then answers each of them with an
     * "activity over" toast instead of acting. For example, isOver 0 and taskStatus 1 enable only
     * the stop button. A taskStatus outside 0 to 2 leaves the buttons as they were.
     */
    private void updateButtonStates() {
        setTitle(taskListInfo.getTheme());
        if (1 == taskListInfo.getIsOver()) {
            taskStopBtn.setEnabled(true);
            taskDeleteBtn.setEnabled(true);
            taskEditBtn.setEnabled(true);
        } else {

            if (taskListInfo.getTaskStatus() == 0) {
                //未开始 不可以废除，可编辑，可删除
                taskStopBtn.setEnabled(false);
                taskDeleteBtn.setEnabled(true);
                taskEditBtn.setEnabled(true);
            } else if (1 == taskListInfo.getTaskStatus()) {
                //进行中  可废除，不可编辑，不可删除
                taskStopBtn.setEnabled(true);

                taskDeleteBtn.setEnabled(false);
                taskEditBtn.setEnabled(false);
            } else if (2 == taskListInfo.getTaskStatus()) {
                // 已结束   不可废除，不可编辑，不可删除
                taskStopBtn.setEnabled(false);

                taskDeleteBtn.setEnabled(false);
                taskEditBtn.setEnabled(false);
            }
        }

    }

    /**
     * One handler serves the three action buttons and the five section headers, dispatching on the
     * view ID.
     */
    @OnClick({R.id.task_stop_btn, R.id.task_edit_btn, R.id.task_delete_btn, R.id.attendance_location_ll, R.id.homework_location_ll, R.id.leader_location_ll, R.id.student_location_ll, R.id.teacher_location_ll})
    public void onClick(View view) {
        switch (view.getId()) {
            // Delete is refused once the activity is over; otherwise a two-choice dialog picks the
            // delete scope, and the dialog is cancelled before the request is sent.
            case R.id.task_delete_btn:
                if (1 == taskListInfo.getIsOver()) {
                    ToastUtil.showToast(MBaseActivity.getInstance(), "该活动已经结束");
                } else {
                    confirmDialog = new ButtonDialog(CalendarTaskDetailActivity.this, R.style.MyDialogStyle, R.layout.view_dialog_confirm_two_btn);
                    confirmDialog.setCanceledOnTouchOutside(true);
                    confirmDialog.show();
                    confirmDialog.setButtons(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            confirmDialog.cancel();
                            if (v.getId() == R.id.positiveButton) {
                                //删除当前
                                deleteTask(1);
                            }

                            if (v.getId() == R.id.negativeButton) {
                                //删除未开始
                                deleteTask(2);
                            }
                        }
                    }, "删除当前任务", "删除所有未开始任务");

                    // The extra single button only closes the dialog without sending any request.
                    confirmDialog.setSingleButton(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmDialog.cancel();
                        }
                    }, "取消");
                }
                break;
            case R.id.task_edit_btn:
                if (1 == taskListInfo.getIsOver()) {
                    ToastUtil.showToast(MBaseActivity.getInstance(), "该活动已经结束");
                } else {
                    // The edit mode is handed over through two static fields on ModelApplication,
                    // set before the launch; the Intent itself carries no extras.
                    ModelApplication.taskSource = "huodong";
                    //可编辑
                    ModelApplication.userName = "modify";
                    startActivity(new Intent(this, YRCreateTaskActivity.class));
                }
                break;
            case R.id.task_stop_btn:
                if (1 == taskListInfo.getIsOver()) {
                    ToastUtil.showToast(MBaseActivity.getInstance(), "该活动已经结束");
                } else {
                    // Stopping uses the same flag request as deleting, with flag value 3.
                    deleteTask(3);
                }
                break;
            // Each header tap flips its panel's visibility and swaps the arrow icon. The values
            // are filled again on every tap, whether opening or closing, from the taskInfo loaded
            // earlier. The headers are made visible in loadTaskDetail only once their section
            // exists.
            case R.id.attendance_location_ll:
                if (!attendanceExpanded) {
                    attendanceSetLL.setVisibility(View.VISIBLE);
                    iconOneIv.setImageResource(R.drawable.fy_shouqi);
                    attendanceExpanded = true;  // 更新展开状态
                } else {
                    attendanceSetLL.setVisibility(View.GONE);
                    iconOneIv.setImageResource(R.drawable.fy_jiantou);
                    attendanceExpanded = false;  // 更新展开状态
                }
                if (taskInfo.getAttanceInfo() != null) {
                    // Each attendance value gets the point suffix "分", so a value of 2 displays as
                    // "2分".
                    attendanceNormalTv.setText(taskInfo.getAttanceInfo().getAttendance() + "分");
                    attendanceLateTv.setText(taskInfo.getAttanceInfo().getLateLeave() + "分");
                    attendanceMatterTv.setText(taskInfo.getAttanceInfo().getPersonLeave() + "分");
                    attendanceFallTv.setText(taskInfo.getAttanceInfo().getSickLeave() + "分");
                    tv_attendance_queqin.setText(taskInfo.getAttanceInfo().getAbsentLeave() + "分");
                }
                break;
            case R.id.homework_location_ll:
                if (!homeworkExpanded) {
                    homeworkSetLl.setVisibility(View.VISIBLE);
                    iconTwoIv.setImageResource(R.drawable.fy_shouqi);
                    homeworkExpanded = true;  // 更新展开状态
                } else {
                    homeworkSetLl.setVisibility(View.GONE);
                    iconTwoIv.setImageResource(R.drawable.fy_jiantou);
                    homeworkExpanded = false;  // 更新展开状态
                }
                if (taskInfo.getWorkInfo() != null) {
                    homeworkTotalTv.setText(taskInfo.getWorkInfo().getScore() + "分");
                    // Score types 1, 2 and 3 map to no scoring, teacher scoring and group-leader
                    // scoring; any other value leaves the label as it was.
                    if (1 == taskInfo.getWorkInfo().getScoreType()) {
                        homeworkNeedTv.setText("不需要打分");
                    } else if (2 == taskInfo.getWorkInfo().getScoreType()) {
                        homeworkNeedTv.setText("需要老师打分");
                    }
                    if (3 == taskInfo.getWorkInfo().getScoreType()) {
                        homeworkNeedTv.setText("需要组长打分");
                    }
                    // For both image and voice submission only the value 1 counts as allowed; 0 or
                    // any other value shows not allowed.
                    if (1 == taskInfo.getWorkInfo().getIsImage()) {
                        homeworkPictureTv.setText("允许提交图片");
                    } else {
                        homeworkPictureTv.setText("不允许提交图片");
                    }
                    if (1 == taskInfo.getWorkInfo().getIsVoice()) {
                        homeworkSayTv.setText("允许提交语音");
                    } else {
                        homeworkSayTv.setText("不允许提交语音");
                    }
                }
                break;
            case R.id.teacher_location_ll:
                if (!teacherExpanded) {
                    teacherSetLL.setVisibility(View.VISIBLE);
                    iconThreeIv.setImageResource(R.drawable.fy_shouqi);
                    teacherExpanded = true;  // 更新展开状态
                } else {
                    teacherSetLL.setVisibility(View.GONE);
                    iconThreeIv.setImageResource(R.drawable.fy_jiantou);
                    teacherExpanded = false;  // 更新展开状态
                }
                if (taskInfo.getTeaMarkInfo() != null) {
                    teacherEvaluateTv.setText(taskInfo.getTeaMarkInfo().getScore() + "分");
                    // Score types 1 to 4 map to percentage, A–E grades, 1–5 grades and four-level
                    // grades; the leader and student sections reuse the same mapping.
                    if (1 == taskInfo.getTeaMarkInfo().getScoreType()) {
                        teacherLevelTv.setText("百分制评分");
                    } else if (2 == taskInfo.getTeaMarkInfo().getScoreType()) {
                        teacherLevelTv.setText("A、B、C、D、E档次评分");
                    } else if (3 == taskInfo.getTeaMarkInfo().getScoreType()) {
                        teacherLevelTv.setText(" 1、2、3、4、5档次评分");
                    } else if (4 == taskInfo.getTeaMarkInfo().getScoreType()) {
                        teacherLevelTv.setText("特优、优、良、中档次评分");
                    }
                }
                break;
            case R.id.leader_location_ll:
                if (!leaderExpanded) {
                    leaderSetLl.setVisibility(View.VISIBLE);
                    iconFourIv.setImageResource(R.drawable.fy_shouqi);
                    leaderExpanded = true;  // 更新展开状态
                } else {
                    leaderSetLl.setVisibility(View.GONE);
                    iconFourIv.setImageResource(R.drawable.fy_jiantou);
                    leaderExpanded = false;  // 更新展开状态
                }
                if (taskInfo.getGroupMarkInfo() != null) {
                    leaderEvaluateTv.setText(taskInfo.getGroupMarkInfo().getScore() + "分");
                    if (1 == taskInfo.getGroupMarkInfo().getScoreType()) {
                        leaderLevelTv.setText("百分制评分");
                    } else if (2 == taskInfo.getGroupMarkInfo().getScoreType()) {
                        leaderLevelTv.setText("A、B、C、D、E档次评分");
                    } else if (3 == taskInfo.getGroupMarkInfo().getScoreType()) {
                        leaderLevelTv.setText(" 1、2、3、4、5档次评分");
                    } else if (4 == taskInfo.getGroupMarkInfo().getScoreType()) {
                        leaderLevelTv.setText("特优、优、良、中档次评分");
                    }
                    // The leader section also shows an award score with the same point suffix.
                    leaderAwardTv.setText(taskInfo.getGroupMarkInfo().getAwardScore() + "分");
                }

                break;
            case R.id.student_location_ll:

                if (!studentExpanded) {
                    studentSetLl.setVisibility(View.VISIBLE);
                    iconFiveIv.setImageResource(R.drawable.fy_shouqi);
                    studentExpanded = true;  // 更新展开状态
                } else {
                    studentSetLl.setVisibility(View.GONE);
                    iconFiveIv.setImageResource(R.drawable.fy_jiantou);
                    studentExpanded = false;  // 更新展开状态
                }
                if (taskInfo.getStuMarkInfo() != null) {
                    studentTotalTv.setText(taskInfo.getStuMarkInfo().getScore() + "分");
                    if (1 == taskInfo.getStuMarkInfo().getScoreType()) {
                        studentTypeTv.setText("百分制评分");
                    } else if (2 == taskInfo.getStuMarkInfo().getScoreType()) {
                        studentTypeTv.setText("A、B、C、D、E档次评分");
                    } else if (3 == taskInfo.getStuMarkInfo().getScoreType()) {
                        studentTypeTv.setText(" 1、2、3、4、5档次评分");
                    } else if (4 == taskInfo.getStuMarkInfo().getScoreType()) {
                        studentTypeTv.setText("特优、优、良、中档次评分");
                    }
                    // Student type 0 means no peer review, and 1, 2 and 3 name the review scope:
                    // class, group or everyone.
                    if (taskInfo.getStuMarkInfo().getStuType() == 0) {
                        studentPeopleTv.setText("非学生互评");
                    } else if (1 == taskInfo.getStuMarkInfo().getStuType()) {
                        studentPeopleTv.setText("班级 ");
                    } else if (2 == taskInfo.getStuMarkInfo().getStuType()) {
                        studentPeopleTv.setText("组内");
                    } else if (3 == taskInfo.getStuMarkInfo().getStuType()) {
                        studentPeopleTv.setText("所有人");
                    }
                    studentAwardTv.setText(taskInfo.getStuMarkInfo().getAwardScore() + "分");

                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends the flag request for the current task, where deleteType 1 deletes this task, 2 deletes
     * all not-started tasks and 3 stops the task, as chosen by the callers in onClick. No loading
     * dialog is shown for this request.
     */
    private void deleteTask(final int deleteType) {
        Disposable disposable = taskService.setActFlag(String.valueOf(taskListInfo.getActID()),
                String.valueOf(taskListInfo.getActTaskID()), deleteType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody responseBody) throws Exception {
                        BaseJsonBean baseJsonBean = JSON.parseObject(responseBody.string(), BaseJsonBean.class);
                        if (baseJsonBean.isOk()) {
                            // On success a "finish" message tagged "finish_task" goes out on
                            // EventBus before the screen closes, so subscribers to that tag can
                            // react to the change.
                            EventBus.getDefault().post("finish", "finish_task");
                            finish();
                        } else {
                            ToastUtil.showToast(MBaseActivity.getInstance(), baseJsonBean.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Failures show the throwable's text and leave the screen open.
                        ToastUtil.showToast(MBaseActivity.getInstance(), throwable.toString());
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Releases everything this screen started so that no callback reaches it after destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The RxBus subscription is removed only when the bus reports it has observers.
        if (RxBus.getInstance().hasObservers()) {
            RxBus.getInstance().unsubscribe(eventSubscription);
        }
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
        }
        // The static loading dialog is dismissed here so it is not left showing over a destroyed
        // window when a detail request is still pending.
        if (LoadingDialog.dialog != null) {
            LoadingDialog.dialog.dismiss();
        }
        // Also unregisters this screen from the EventBus default instance.
        EventBus.getDefault().unregister(this);
    }

}
