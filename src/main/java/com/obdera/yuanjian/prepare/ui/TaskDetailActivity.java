/*
 * Shows one daily task taken from the intent extra "detail". A teacher can edit its theme and
 * times, save it or delete it, while a student opens its resource or starts answering. initData
 * reads the task, initView picks labels and icons by task type ID, and fillData fills the fields
 * and sets the title-bar action by role, record flag and status, so task must be set before the
 * other two run. The right title-bar button drives the flow: teachers save, and students are
 * routed to an answer, vote, brainstorm, group or quiz screen. Opening a resource fetches a server
 * address over HTTP and posts it on the event bus, where getIpCome picks it up and opens the
 * resource.
 */
package com.obdera.yuanjian.prepare.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.log.TextViewDrawableUtils;
import com.obdera.yuanjian.check.api2.CheckApiRepository;
import com.obdera.yuanjian.course.data.ExitConfirmDialog;
import com.obdera.yuanjian.session.AppPreferences;
import com.obdera.yuanjian.exam.LinkOpener;
import com.obdera.yuanjian.faq.widget.MultiImageView;
import com.obdera.yuanjian.golessons.ui.brainstorm.StormReportIdeaAct;
import com.obdera.yuanjian.golessons.ui.grouptask.GroupTaskSelectGroupAct;
import com.obdera.yuanjian.golessons.ui.voteask.VoteAskMainAct;
import com.obdera.yuanjian.golessons.util.StringRequestHelper;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.ui.BaseUIFragmentActivity;
import com.obdera.yuanjian.phone.ui.ModelApplication;
import com.obdera.yuanjian.phone.util.ApiRequestBuilder;
import com.obdera.yuanjian.phone.util.EventBusUtil;
import com.obdera.yuanjian.prepare.entity.gson.GsonMyTaskList.TaskListEntity;
import com.obdera.yuanjian.prepare.entity.gson.ResTaskConCntBean;
import com.obdera.yuanjian.prepare.util.PrepareApiUrls;
import com.obdera.yuanjian.prepare.util.PrepareUtils;
import com.obdera.yuanjian.prepare.util.ResourceOpenHelper;
import com.obdera.yuanjian.prepare.view.DatePickerDialog;
import com.obdera.yuanjian.question.GBDoQuestionActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

/**
 * Implements DailyTaskCallback so the DailyTaskLoader request sent from submitAnswer reports back
 * to this activity through onSuccess and onFail.
 */
public class TaskDetailActivity extends BaseUIFragmentActivity
        implements DailyTaskLoader.DailyTaskCallback {
  /**
   * Written on a background thread in fetchServerIp, and only when the response code is 1.
   * Otherwise it keeps its previous value, null at first, and that value is still posted.
   */
  private String serverIp;
  private EditText themeInput;
  private TextView deleteButton;
  private TextView startTimeView;
  private TextView endTimeView;
  private TextView instructionsView;
  private TextView coinsView;
  private TextView classNamesView;
  private RelativeLayout startTimeLayout;
  private RelativeLayout endTimeLayout;
  private ImageView startArrowView;
  private ImageView endArrowView;
  private LinearLayout contentLayout;
  private RelativeLayout scanLayout;
  private MultiImageView imagesView;
  private LinearLayout submitLayout;
  private TextView taskTypeView;
  private TextView joinNumView;
  private TextView operatTypeView;
  private TextView iboxNameView;
  private LinearLayout typeContainer;
  private TextView categoryLabelView;
  private DailyTaskLoader answerHelper;
  /**
   * Tells onSuccess which request is answering: 0 after the resource button, 1 after a real answer
   * attempt, and -1 until either happens.
   */
  private int actionType = -1;
  private String dailyTaskId;
  private DatePickerDialog startPicker;
  private DatePickerDialog endPicker;
  /**
   * Time the pickers were built, in "yyyy-MM-dd HH:mm" form. The start picker opens at this value,
   * not at the shown start time.
   */
  private String currentDate;
  private TaskListEntity task;
  private CheckApiRepository taskService;
  private ImageView iboxArrowView;
  private ImageView scanImage;
  /**
   * Holds the save and delete subscriptions created by this activity.
   */
  private CompositeDisposable disposables = new CompositeDisposable();
  /**
   * Set when the resource button is tapped; back() asks for confirmation only after that.
   */
  private boolean isDirty = false;

  /**
   * initData reads the task back with getSerializableExtra under the same "detail" key, so the two
   * keys must match.
   */
  public static void start(Context context, TaskListEntity task) {
    Intent intent = new Intent(context, TaskDetailActivity.class);
    intent.putExtra("detail", task);
    context.startActivity(intent);
  }

  /**
   * Teachers are skipped. For students, a statistics URL is built from the fixed value 11, the
   * task ID and the mode, then requested with a 20-second timeout; neither the response nor a
   * failure changes the screen.
   */
  public void sendReport(String taskId, String iboxMode) {
    if (PageExtra.isTeacher()) {
      return;
    }
    String url =
        new ApiRequestBuilder()
            .getStatLogUrl(11, taskId, iboxMode);
    StringRequestHelper.getWithTimeout(
        url,
        new StringRequestHelper.HttpCallback() {

          @Override
          public void onSuccess(String response) {
            new Thread(
                    new Runnable() {
                      @Override
                      public void run() {
                      }
                    })
                .start();
          }

          @Override
          public void onFailure() {
          }
        },
        20000);

  }

  /**
   * The time views hold minutes only, so ":00" seconds are appended; for example, "08:30" is sent
   * as "08:30:00". On code 1 the method toasts success and closes, any other code shows the server
   * msg, and a network or parse error only dismisses the loading dialog and logs.
   */
  public void saveTask() {
        disposables.add(taskService
            .createDailyTask(dailyTaskId, startTimeView.getText().toString() + ":00", endTimeView.getText().toString() + ":00", themeInput.getText().toString())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                new Consumer<ResponseBody>() {
                  @Override
                  public void accept(ResponseBody bean) throws Exception {
                    // ResponseBody.string() reads the whole body and can be called only once per
                    // response, so the text is kept in json.
                    String json = bean.string();
                    JSONObject jsonObject = new JSONObject(json);
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    if (code == 1) {
                      // The teacher path shows the loading dialog before calling here.
                      LoadingDialog.dismiss(activity);
                      ToastUtil.show(activity, "保存成功");
                      finish();
                    } else {
                      LoadingDialog.dismiss(activity);
                      ToastUtil.show(activity, msg);
                    }
                  }
                },
                new Consumer<Throwable>() {
                  @Override
                  public void accept(Throwable throwable) throws Exception {
                    LoadingDialog.dismiss(activity);
                    throwable.printStackTrace();
                  }
                }));
  }

  /**
   * The detail ID is passed in both the first and last argument slots, along with the daily task
   * ID and the record flag.
   */
  private void openBrainstorm(Context context, TaskListEntity task, int status) {
    StormReportIdeaAct.startForRecord(
        context,
        task.getDetailID(),
        task.getDailyTaskID(),
        task.getIsRecord(),
        task.getDetailID());
  }

  private void openGroupTask(Context context, TaskListEntity task, int status) {
    GroupTaskSelectGroupAct.startWithDailyTask(context, task.getDetailID(), task.getDailyTaskID());
  }

  /**
   * The vote screen gets the detail ID, the fixed value 1, an empty string and the daily task ID.
   */
  private void openVoteAsk(Context context, TaskListEntity task, int status) {
    VoteAskMainAct.startVoteAskTask(
        context, task.getDetailID(), 1, "", task.getDailyTaskID());
  }

  /**
   * Clears ModelApplication.syncDone before launching the question screen with cmd 1, recordType
   * "4" and locationDesc "3". FLAG_ACTIVITY_NEW_TASK lets the start work from a non-activity
   * context.
   */
  public void openDoQuestion(
      Context context, int actionStatus, String ExamID, String taskId) {
    ModelApplication.syncDone = false;
    Intent intent = new Intent(context, GBDoQuestionActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtra("cmd", 1);
    intent.putExtra("SceneTeachUserID", ExamID);
    intent.putExtra("recordType", "4");
    intent.putExtra("locationDesc", "3");
    intent.putExtra("actionStatus", actionStatus);
    intent.putExtra("taskId", taskId);
    context.startActivity(intent);
  }

  /**
   * Quiz entry for interactive type "4". When the student already has a record ("1"), the
   * preference "action_lesson_test_4_" plus the exam ID is removed before reopening through
   * openDoQuestion. Otherwise a fresh exam starts via startTaskExam with an empty second argument.
   */
  public void openAnswerPage(Context context, TaskListEntity taskList, int status) {
    String examId = taskList.getDetailID();
    String taskId = taskList.getDailyTaskID();
    String recordsstatus = taskList.getIsRecord();
    if ("1".equals(recordsstatus)) {
      AppPreferences.getInstance()
          .removeKey("action_lesson_test_4_" + examId);
      openDoQuestion(context, status, examId, taskId);
    } else {
      GBDoQuestionActivity.startTaskExam(
          context,
          examId,
          "",
          status,
          taskId);
    }
  }

  /**
   * Student routing for non-interactive tasks. An existing record opens the answer screen in mode
   * 1 before status is checked, so a recorded ended task still shows its answers. An ended task
   * (curStatus "0") only toasts. Otherwise actionType becomes 1: resource tasks (type ID "1") are
   * checked through the loader first, and other types open mode 0 at once.
   */
  private void startTaskByStatus(Context context, TaskListEntity task) {
    String isRecord = task.getIsRecord();
    String curStatus = task.getCurStatus();
    if ("1".equals(isRecord)) {
      TaskSubmitAnswerAndShowAnswerAct.start(
          context,
          1,
          task);
      finish();
    } else {
      if ("0".equals(curStatus)) {
        Toast.makeText(activity, "任务已结束", Toast.LENGTH_SHORT).show();
      } else {
        actionType = 1;
        if (this.task.getTaskTypeID().equals("1")) {
          // 作答前先检查是否可以作答
          submitAnswer(true);
        } else {
          TaskSubmitAnswerAndShowAnswerAct.start(
              this, 0, this.task);
          finish();
        }
      }
    }
  }

  /**
   * isAnswer true shows the loading dialog that onSuccess or onFail later dismisses; the
   * pre-answer call from the resource button passes false. An empty or null scan flag is sent as
   * "1".
   */
  private void submitAnswer(boolean isAnswer) {
    if (isAnswer) {
      LoadingDialog.show(this);
    }
    String isStuScanTask = task.getIsStuScanTask();
    if (!TextUtils.isEmpty(isStuScanTask)) {
      isStuScanTask = task.getIsStuScanTask();
    } else {
      isStuScanTask = "1";
    }
    answerHelper.submitDailyTask(this, task.getDailyTaskID(), actionType, isStuScanTask);
  }

  /**
   * Acts only for actionType 1. isUse 1 opens the mode-0 answer screen and closes this one; any
   * other value asks the student to view the attachment first. For actionType 0 the callback only
   * dismisses the loading dialog.
   */
  @Override
  public void onSuccess(ResTaskConCntBean bean) {
    LoadingDialog.dismiss(this);
    if (bean != null && actionType == 1) {
      if (bean.isUse == 1) {
        TaskSubmitAnswerAndShowAnswerAct.start(
            this, 0, task);
        finish();
      } else {
        ToastUtil.show(this, "请查看附件后再进行作答");
      }
    }
  }

  @Override
  public void onFail(String hint) {
    LoadingDialog.dismiss(this);
    ToastUtil.show(this, hint);
  }

  /**
   * Closes at once for teachers, non-resource tasks, answered tasks, ended tasks, or when the
   * resource button was never tapped. Only a student who opened the resource of an open,
   * unanswered resource task sees the confirm dialog.
   */
  private void back() {
    if (PageExtra.isTeacher()) {
      finish();
      return;
    }
    if (!"1".equals(task.getTaskTypeID())) {
      finish();
      return;
    }
    if ("1".equals(task.getIsRecord())) {
      finish();
      return;
    }
    if ("0".equals(task.getCurStatus())) {
      // 任务结束
      finish();
      return;
    }
    if (!isDirty) {
      finish();
      return;
    }
    // The dialog is not cancelable, and only its exit listener is set here, which dismisses it and
    // finishes.
    final ExitConfirmDialog dialog = new ExitConfirmDialog(this);
    dialog.show();
    ExitConfirmDialog.ExitConfirmView view = dialog.getContentView();
    view.messageView.setText("还未作答，是否退出?");
    view.exitButton.setText("退出");
    dialog.setExitListener(
        new View.OnClickListener() {

          @Override
          public void onClick(View v) {
            dialog.dismiss();
            finish();
          }
        });
    dialog.setCancelable(false);
  }

  /**
   * Reads task, so initData must already have run. The type ID selects one of four setups: "1"
   * resource, "2" interactive, "3" other, and anything else iBox.
   */
  @Override
  protected void initView() {
    super.initView();
    themeInput = (EditText) findViewById(R.id.task_detail_theme);
    startTimeView = (TextView) findViewById(R.id.task_detail_stat_time_tv);
    endTimeView = (TextView) findViewById(R.id.task_detail_end_time_tv);
    instructionsView = (TextView) findViewById(R.id.task_detail_instruction_tv);
    coinsView = (TextView) findViewById(R.id.task_detail_coin_tv);
    deleteButton = (TextView) findViewById(R.id.menu_delete);
    operatTypeView = (TextView) findViewById(R.id.task_detail_operattype_tv);
    deleteButton.setOnClickListener(this);

    taskTypeView = (TextView) findViewById(R.id.task_detail_category_tv);
    joinNumView = (TextView) findViewById(R.id.task_detail_number_tv);
    typeContainer = (LinearLayout) findViewById(R.id.task_detail_checktype_ll);
    scanLayout = (RelativeLayout) findViewById(R.id.task_detail_rsc_rl);
    iboxNameView = (TextView) findViewById(R.id.task_detail_paper_tv);
    categoryLabelView = (TextView) findViewById(R.id.task_detail_category_label_tv);
    iboxArrowView = (ImageView) findViewById(R.id.isibox_task_list_btn_arrow);
    scanImage = (ImageView) findViewById(R.id.task_detail_paper_iv);
    submitLayout = (LinearLayout) findViewById(R.id.task_detail_ok_ll);
    startArrowView = (ImageView) findViewById(R.id.task_detail_stat_time_iv);
    endArrowView = (ImageView) findViewById(R.id.task_detail_end_time_iv);
    classNamesView = (TextView) findViewById(R.id.task_detail_class_tv);
    imagesView = (MultiImageView) findViewById(R.id.imagePanel);

    startTimeLayout = (RelativeLayout) findViewById(R.id.task_detail_stat_rl);
    endTimeLayout = (RelativeLayout) findViewById(R.id.task_detail_end_rl);
    startTimeLayout.setOnClickListener(this);
    endTimeLayout.setOnClickListener(this);
    scanLayout.setOnClickListener(this);
    submitLayout.setOnClickListener(this);
    contentLayout = (LinearLayout) findViewById(R.id.task_detail_content_ll);

    // getTaskTypeID() is dereferenced directly, so a null type ID throws here. A null getType()
    // makes the string switch throw NullPointerException, while unlisted values just leave no left
    // icon.
    if (task.getTaskTypeID().equals("1")) {
      taskTypeView.setText(task.getTaskTypeName() + "-" + task.getFileTypeName());
      // 根据类型设置左侧图标
      String type = task.getType();
      switch (type) {
        case "1":
        case "4":
          TextViewDrawableUtils.setLeftDrawable(
              this, R.drawable.daily_task_article_icon, taskTypeView, 10);
          break;
        case "2":
        case "5":
          TextViewDrawableUtils.setLeftDrawable(
              this, R.drawable.daily_task_img_icon, taskTypeView, 10);
          break;
        case "3":
        case "6":
          TextViewDrawableUtils.setLeftDrawable(
              this, R.drawable.daily_task_doc_icon, taskTypeView, 10);
          break;
        case "7":
          TextViewDrawableUtils.setLeftDrawable(
              this, R.drawable.daily_task_scorm_icon, taskTypeView, 10);
          break;
        case "8":
          TextViewDrawableUtils.setLeftDrawable(
              this, R.drawable.daily_task_url_icon, taskTypeView, 10);
          break;
        case "9":
          TextViewDrawableUtils.setLeftDrawable(
              this, R.drawable.daily_task_lesson_icon, taskTypeView, 10);
          break;
        // Type "10" uses the link icon only when a link path exists, which matches getIpCome
        // opening that link instead of a file.
        case "10":
          // 有LinkPath时显示link图标
          if (!TextUtils.isEmpty(task.getLinkPath())) {
            TextViewDrawableUtils.setLeftDrawable(
                this, R.drawable.daily_task_link_icon, taskTypeView, 10);
          } else {
            TextViewDrawableUtils.setLeftDrawable(
                this, R.drawable.recouse_icon_other, taskTypeView, 10);
          }
          break;
      }
    } else if (task.getTaskTypeID().equals("2")) { // 互动任务
      // type集合(1投票提问2头脑风暴3分组任务4在线测验)
      contentLayout.setVisibility(View.GONE);

      taskTypeView.setText(task.getTaskTypeName() + "-" + task.getTypeName());
      // A disabled view ignores clicks, so only resource tasks (type ID "1") keep a working
      // resource button that reaches fetchServerIp.
      submitLayout.setEnabled(false);
      String type = task.getType();
      switch (type) {
        case "1": // 投票
          TextViewDrawableUtils.setLeftDrawable(
              this, R.drawable.task_vote_ask_icon, taskTypeView, 10);
          break;
        case "2": // 头脑
          TextViewDrawableUtils.setLeftDrawable(
              this, R.drawable.task_brain_storm_icon, taskTypeView, 10);
          break;
        case "3": // 分组
          TextViewDrawableUtils.setLeftDrawable(
              this, R.drawable.task_fenzu_icon, taskTypeView, 10);
          break;
        case "4": // 在线测验
          TextViewDrawableUtils.setLeftDrawable(
              this, R.drawable.task_online_jianche_icon, taskTypeView, 10);
          break;
      }
    } else if (task.getTaskTypeID().equals("3")) { // 其他任务
      taskTypeView.setText("其他任务");
      submitLayout.setEnabled(false);
      // 其他任务统一左侧图标
      TextViewDrawableUtils.setLeftDrawable(
          this, R.drawable.recouse_icon_other, taskTypeView, 10);
    } else { // iBox任务
      submitLayout.setEnabled(false);
      taskTypeView.setText(task.getTaskTypeName() + "-" + task.getAttrType());
      taskTypeView.setTextColor(getResources().getColor(com.obdera.webcast.R.color.common_gb_black_33));
      iboxNameView.setText(task.getIboxTaskName());
      categoryLabelView.setText("任务类别：");
      // 操作类型
      operatTypeView.setVisibility(View.VISIBLE);
      operatTypeView.setText(task.getOperatType());
      // iBox tasks show the scan row, which opens IBoxScanActivity with the file path; teachers
      // see it disabled and without its arrow and image.
      scanLayout.setVisibility(View.VISIBLE);
      if (PageExtra.isTeacher()) {
        scanLayout.setEnabled(false); // 老师的布局禁用
        iboxArrowView.setVisibility(View.GONE);
        scanImage.setVisibility(View.GONE);
      }
    }
    // The repository and pickers are created last; initDatePickers also writes a default end time
    // into endTimeView.
    taskService = new CheckApiRepository();
    initDatePickers();
  }

  @Override
  protected void initData() {
    // The task comes only from the intent extra; without it, task is null and the later
    // dereferences in initView and fillData throw.
    task = (TaskListEntity) getIntent().getSerializableExtra("detail");
    titleBar.setTitle("任务详情");
    titleBar.setRightText("保存");
    answerHelper = new DailyTaskLoader();
    // When curStatus is "1", the title bar's menu view is hidden.
    if ("1".equals(task.getCurStatus())) {
      titleBar.getMenuView().setVisibility(View.GONE);
    }
  }

  @Override
  protected void fillData() {
    themeInput.setText(task.getTheme());
    instructionsView.setText(task.getInstructions());
    joinNumView.setText(task.getJoinNum() + "/" + task.getTotalNum());
    // Dates arrive with seconds, and dropping the last three characters turns "08:30:00" into
    // "08:30", the form the pickers and saveTask use. A value shorter than three characters throws
    // StringIndexOutOfBoundsException.
    startTimeView.setText(
        task.getStartDate()
            .substring(0, task.getStartDate().length() - 3));
    endTimeView.setText(
        task.getEndDate()
            .substring(0, task.getEndDate().length() - 3));
    dailyTaskId = task.getDailyTaskID();
    // Interactive tasks hide the content block; all others render the instructions with their
    // embedded images into the text view and image panel.
    if ("2".equals(task.getTaskTypeID())) {
      // 互动任务
      contentLayout.setVisibility(View.GONE);
    } else {
      PrepareUtils.setTextWithImages(
          activity, task.getInstructions(), instructionsView, imagesView);
    }

    coinsView.setText(task.getCoins());
    classNamesView.setText(task.getClassNames());
    // Teachers get enabled time rows and the delete button. The theme stays editable only while
    // curStatus is "1"; otherwise it is locked and its compound drawables are removed.
    if (PageExtra.isTeacher()) {
      titleBar.setRightText("保存");
      themeInput.setFocusable(true);
      startTimeLayout.setEnabled(true);
      endTimeLayout.setEnabled(true);
      if (task.getCurStatus().equals("1")) {
        themeInput.setFocusable(true);
      } else {
        themeInput.setFocusable(false);
        themeInput.setCompoundDrawables(null, null, null, null);
      }
      deleteButton.setVisibility(View.VISIBLE); // 教师显示删除
    } else {
      // Student title action is answer details when recorded and go-answer otherwise. An ended
      // task shows "ended" unless it is recorded and not interactive, which keeps answer details.
      // The theme and time rows are locked.
      if ("1".equals(task.getIsRecord())) {
        // 显示答题详情
        titleBar.setRightText("答题详情");
      } else {
        titleBar.setRightText("去作答");
      }
      // 任务已经结束了
      if ("0".equals(task.getCurStatus())) {
        titleBar.setRightText("已结束");
        if ("1".equals(task.getIsRecord()) && !task.getTaskTypeID().equals("2")) {
          titleBar.setRightText("答题详情");
        }
      }
      themeInput.setFocusable(false);
      startTimeLayout.setEnabled(false);
      endTimeLayout.setEnabled(false);
      startArrowView.setVisibility(View.GONE);
      endArrowView.setVisibility(View.GONE);

      deleteButton.setVisibility(View.GONE); // 学生隐藏删除按钮
      themeInput.setCompoundDrawables(null, null, null, null);
    }
  }

  @Override
  protected View createContentView() {
    return View.inflate(this, R.layout.activity_task_mywork_detail, null);
  }

  @Override
  public void onClick(View v) {
    super.onClick(v);
    switch (v.getId()) {
      case R.id.task_detail_end_rl:
        // The end picker opens at the currently shown end time, while the start picker opens at
        // currentDate.
        endPicker.show(endTimeView.getText().toString());
        break;
      case R.id.task_detail_rsc_rl:
        Intent i = new Intent(this, IBoxScanActivity.class);
        i.putExtra("content", task.getFilePath());
        startActivity(i);
        break;
      case R.id.task_detail_stat_rl:
        startPicker.show(currentDate);
        break;
      // The confirmation warns that rewards already given to students will be taken back.
      // Confirming dismisses the dialog and sends taskService.loadDailyTask with the daily task
      // ID; cancelling only dismisses.
      case R.id.menu_delete:
        final ExitConfirmDialog dialog = new ExitConfirmDialog(activity);
        dialog.show();
        ExitConfirmDialog.ExitConfirmView view = dialog.getContentView();
        view.messageView.setText("如果有学生已获得金豆，删除后，金豆将被收回，您确认删除吗？");
        view.exitButton.setText("删除");
        dialog.setExitListener(
            new View.OnClickListener() {

              @Override
              public void onClick(View v) {
                dialog.dismiss();
                final Disposable disposable = taskService
                        .loadDailyTask(task.getDailyTaskID())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            new Consumer<ResponseBody>() {
                              @Override
                              public void accept(ResponseBody result) throws Exception {
                                String json = result.string();
                                JSONObject jsonObject = new JSONObject(json);
                                int code = jsonObject.optInt("code");
                                String msg = jsonObject.optString("msg");
                                // Code 1 toasts success and closes the screen, any other code
                                // shows the server msg, and errors are only logged.
                                if (code == 1) {
                                  LoadingDialog.dismiss(activity);
                                  ToastUtil.show(activity, "删除成功");
                                  finish();
                                } else {
                                  ToastUtil.show(activity, msg);
                                }
                              }
                            },
                            new Consumer<Throwable>() {
                              @Override
                              public void accept(Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                              }
                            });
                disposables.add(disposable);
              }
            });
        dialog.setCancelListener(
            new View.OnClickListener() {

              @Override
              public void onClick(View v) {
                dialog.dismiss();
              }
            });
        dialog.setCancelable(true);
        break;
      // Marks the task as opened and records a pre-answer for students (actionType 0, with no
      // loading dialog of its own). It then sends the statistics hit and shows a loading dialog,
      // which getIpCome, a fetch failure or the loader callback dismisses.
      case R.id.task_detail_ok_ll:
        // 行为类型type 0预作答 1:可以作答
        actionType = 0;
        isDirty = true;
        if (!PageExtra.isTeacher())
          submitAnswer(false);
        sendReport(task.getDailyTaskID(), "");
        LoadingDialog.showMessage(this, "请稍候...");
        fetchServerIp();
        break;
    }
  }

  /**
   * Requests the resource server address with argument "1" and a 10-second timeout. The JSON is
   * parsed on a new thread, and the result is handed over through the event bus tag; a parse error
   * or a non-1 code still posts the previous serverIp. A network failure only dismisses the
   * loading dialog, so nothing opens.
   */
  private void fetchServerIp() {
    PrepareApiUrls prepareApiUrls = new PrepareApiUrls();
    String url = prepareApiUrls.buildServerIpUrl("1");
    StringRequestHelper.getWithTimeout(
        url,
        new StringRequestHelper.HttpCallback() {
          @Override
          public void onSuccess(final String result) {
            new Thread(
                    new Runnable() {
                      @Override
                      public void run() {
                        JSONObject jsonObject;
                        try {
                          jsonObject = new JSONObject(result);
                          int code = jsonObject.optInt("code");
                          if (code == 1) {
                            serverIp = jsonObject.optString("serverIp");
                          }
                        } catch (JSONException e1) {
                          e1.printStackTrace();
                        }
                        EventBusUtil.postEventWithTag(
                            serverIp, "IPSERVER_TaskListFragment");
                      }
                    })
                .start();
          }

          @Override
          public void onFailure() {
            LoadingDialog.dismiss(TaskDetailActivity.this);
          }
        },
        10000);
  }

  @Subscriber(tag = "IPSERVER_TaskListFragment")
  public void getIpCome(String ip) {
    LoadingDialog.dismiss(this);
    String srcType = "";
    if (task != null && !TextUtils.isEmpty(task.getLinkPath())) {
      // 有外链直接打开
      String linkPath = task.getLinkPath();
      LinkOpener.open(linkPath);
      return;
    } else {
      srcType = task.getSuffix();
    }
    String resUrl = "http://" + ip;
    String path = task.getFilePath();
    ResourceOpenHelper.getInstance()
        .openResource(
            task.getRsc_type_id(),
            resUrl,
            path,
            srcType,
            task.getDetailID(),
            this);
  }

  /**
   * Back is consumed and routed to back(), so the confirm dialog can stop the default finish;
   * other keys go to the base class.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      back();
      return true;
    } else {
      return super.onKeyDown(keyCode, event);
    }
  }

  /**
   * Both pickers reach 315360000 seconds (3650 × 86400, that is 3650 days) before currentDate. The
   * start picker reaches the same span after it, and the end picker reaches 316224000 (3660 days)
   * after it. Time selection and wheel looping are enabled on both.
   */
  private void initDatePickers() {
    // Locale.CHINA keeps the digits independent of the device locale, and the zero-padded form is
    // what the string comparison in onBarRightClick relies on.
    currentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
    // 截止时间默认为当前时间加一天
    endTimeView.setText(PrepareUtils.addSeconds(currentDate, 86400L));
    startPicker =
        new DatePickerDialog(
            this,
            new DatePickerDialog.DateSelectListener() {
              @Override
              public void onDateSelected(String dateTime) {
                startTimeView.setText(dateTime);
              }
            },
            PrepareUtils.addSeconds(currentDate, -315360000L),
            PrepareUtils.addSeconds(currentDate, 315360000L));
    startPicker.setTimeVisible(true);
    startPicker.setScrollLoop(true);

    endPicker =
        new DatePickerDialog(
            this,
            new DatePickerDialog.DateSelectListener() {
              @Override
              public void onDateSelected(String dateTime) {
                endTimeView.setText(dateTime);
              }
            },
            PrepareUtils.addSeconds(currentDate, -315360000L),
            PrepareUtils.addSeconds(currentDate, 316224000L));
    endPicker.setTimeVisible(true);
    endPicker.setScrollLoop(true);
  }

  @Override
  protected void onBarLeftClick() {
    super.onBarLeftClick();
    back();
  }

  /**
   * For teachers the start and end texts are compared as strings, which orders them correctly only
   * because both share the zero-padded format. For example, on the same day "09:30" against
   * "10:00" compares '0' < '1', so saving proceeds. A later start toasts and stops; otherwise the
   * loading dialog shows before saveTask, which dismisses it.
   */
  @Override
  protected void onBarRightClick() {
    super.onBarRightClick();
    if (PageExtra.isTeacher()) {
      if (startTimeView.getText().toString().compareTo(endTimeView.getText().toString())
          > 0) {
        Toast.makeText(this, "截止时间不能早于发布时间", Toast.LENGTH_SHORT).show();
        return;
      }
      LoadingDialog.showMessage(this, "请稍候...");
      saveTask();
      return;
    }
    // For students, an ended interactive task stops with a toast, while an ended task of another
    // type continues so its answer details can open.
    if ("0".equals(task.getCurStatus())) {
      if (task.getTaskTypeID().equals("2")) {
        // 结束了 互动任务的话
        ToastUtil.show(this, "任务已结束");
        return;
      }
    }
    // curStatus is parsed to an int and defaults to 0 when it is not a number. The screen finishes
    // after dispatch, even for an unlisted type.
    if (task.getTaskTypeID().equals("2")) { // 互动
      String type = task.getType();
      int recordsStatus = 0;
      String curStatus = task.getCurStatus();
      try {
        recordsStatus = Integer.parseInt(curStatus);
      } catch (NumberFormatException e) {
        e.printStackTrace();
      }
      if ("1".equals(type)) { // 投票提问
        openVoteAsk(this, task, recordsStatus);
      } else if ("2".equals(type)) { // 头脑风暴
        openBrainstorm(this, task, recordsStatus);
      } else if ("3".equals(type)) { // 分组任务
        openGroupTask(this, task, recordsStatus);
      } else if ("4".equals(type)) { // 在线测验
        // 共用开始答题的逻辑
        openAnswerPage(this, task, recordsStatus);
      }

      finish();
    } else {
      startTaskByStatus(this, task);
    }
  }

  @Override
  protected void initOthers() {
  }
}
