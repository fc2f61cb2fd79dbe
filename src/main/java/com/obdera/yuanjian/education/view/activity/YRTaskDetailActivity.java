/*
 * Shows the details of one task and lets the user delete, edit or finish it. The presenter is
 * built in initViews and asked to load through showTaskRefresh, again on every onStart, and it
 * reports back through showTaskDetailLoaded, showTaskDetailLoadError or showTaskDetailWarning,
 * each of which first dismisses the loading dialog. showTaskDetailLoaded fills five collapsible
 * scoring sections, showing each one only when its part of the response is non-null, and then
 * fills the cycle, source and period rows. A single onClick handles every registered view by its
 * id. The finish button posts EventBus events that YRTaskListActivity listens for, and it sends
 * the theme and id kept in taskInfo.
 */
package com.obdera.yuanjian.education.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.util.StringUtil;
import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.webcast.R;
import com.obdera.yuanjian.check.resp.YRTaskDetailResp;
import com.obdera.yuanjian.course.data.ExitConfirmDialog;
import com.obdera.yuanjian.education.bean.TaskListObj;
import com.obdera.yuanjian.presenter.TaskDetailPresenter;
import com.obdera.yuanjian.phone.ui.ModelApplication;

import org.simple.eventbus.EventBus;

public class YRTaskDetailActivity extends BaseActivity implements TaskDetailLoadView {

	private TextView titleTextView;
	/**
	 * Declared as TaskRefreshView but holds the TaskDetailPresenter built in initViews. Every
	 * load, delete hand-off and teardown goes through it, and it is null until initViews runs.
	 */
	TaskRefreshView presenter;
	private TextView rightButton;
	private TextView leftButton;
	private TextView themeText;
	private TextView instructionsText;
	private TextView deleteText;
	private TextView editText;
	private TextView actionText;
	private TextView finishText;

	private RelativeLayout attendanceLayout;
	private RelativeLayout workLayout;
	private RelativeLayout teaMarkLayout;
	private RelativeLayout groupMarkLayout;
	private RelativeLayout stuMarkLayout;

	private LinearLayout attendanceContent;
	private LinearLayout workContent;
	private LinearLayout teaMarkContent;
	private LinearLayout groupMarkContent;
	private LinearLayout stuMarkContent;

	private LinearLayout sourceRow;
	private LinearLayout cycleRow;

	private ImageView attendanceArrow;
	private ImageView workArrow;
	private ImageView teaMarkArrow;
	private ImageView groupMarkArrow;
	private ImageView stuMarkArrow;

	/**
	 * These flags record whether each section is expanded. onClick reads them to decide whether
	 * the next arrow tap collapses or expands that section. All five start false.
	 */
	private boolean attendanceExpanded = false;
	private boolean workExpanded = false;
	private boolean teaMarkExpanded = false;
	private boolean groupMarkExpanded = false;
	private boolean stuMarkExpanded = false;

	private TextView attendanceScore;
	private TextView personLeaveScore;
	private TextView sickLeaveScore;
	private TextView lateLeaveScore;
	private TextView absentLeaveScore;

	private TextView workScore;
	private TextView workScoreTypeText;
	private TextView workRequirementText;

	private TextView teaMarkScore;
	private TextView teaMarkScoreTypeText;

	private TextView groupAwardScore;
	private TextView groupScoreTypeText;
	private TextView groupScore;

	private TextView stuScoreTypeText;
	private TextView stuAwardScore;
	private TextView stuTypeText;
	private TextView stuScore;

	private TextView cycleText;
	private TextView cycleDetailText;
	private TextView periodStartText;
	private TextView periodEndText;

	/**
	 * Only the theme and task id of each loaded response are copied into this object. It is the
	 * object posted under the taskListInfo tag when the finish button is tapped, so until a load
	 * succeeds it carries neither field.
	 */
	TaskListObj taskInfo = new TaskListObj();

	@Override
	protected void initViews() {
		// Every lookup depends on the layout set in initConfig. Without that layout, findViewById
		// returns null and the visibility calls below would throw.
		titleTextView = (TextView) findViewById(R.id.titlebarTextView);
		rightButton = (TextView) findViewById(R.id.rightButton);
		leftButton = (TextView) findViewById(R.id.leftButton);
		themeText = (TextView) findViewById(R.id.theme_text);
		instructionsText = (TextView) findViewById(R.id.instructions_text);
		deleteText = (TextView) findViewById(R.id.delete_text);
		editText = (TextView) findViewById(R.id.edit_text);
		actionText = (TextView) findViewById(R.id.action_text);
		finishText = (TextView) findViewById(R.id.finish_text);

		attendanceLayout = (RelativeLayout) findViewById(R.id.attendance_layout);
		workLayout = (RelativeLayout) findViewById(R.id.work_layout);
		teaMarkLayout = (RelativeLayout) findViewById(R.id.tea_mark_layout);
		groupMarkLayout = (RelativeLayout) findViewById(R.id.group_mark_layout);
		stuMarkLayout = (RelativeLayout) findViewById(R.id.stu_mark_layout);

		attendanceContent = (LinearLayout) findViewById(R.id.attendance_content);
		workContent = (LinearLayout) findViewById(R.id.work_content);
		teaMarkContent = (LinearLayout) findViewById(R.id.tea_mark_content);
		groupMarkContent = (LinearLayout) findViewById(R.id.group_mark_content);
		stuMarkContent = (LinearLayout) findViewById(R.id.stu_mark_content);

		sourceRow = (LinearLayout) findViewById(R.id.source_row);
		cycleRow = (LinearLayout) findViewById(R.id.cycle_row);

		attendanceArrow = (ImageView) findViewById(R.id.attendance_arrow);
		workArrow = (ImageView) findViewById(R.id.work_arrow);
		teaMarkArrow = (ImageView) findViewById(R.id.tea_mark_arrow);
		groupMarkArrow = (ImageView) findViewById(R.id.group_mark_arrow);
		stuMarkArrow = (ImageView) findViewById(R.id.stu_mark_arrow);

		attendanceScore = (TextView) findViewById(R.id.attendance_score);
		personLeaveScore = (TextView) findViewById(R.id.personal_leave_score);
		sickLeaveScore = (TextView) findViewById(R.id.sick_leave_score);
		lateLeaveScore = (TextView) findViewById(R.id.late_score);
		absentLeaveScore = (TextView) findViewById(R.id.absent_score);

		workScore = (TextView) findViewById(R.id.work_score);
		workScoreTypeText = (TextView) findViewById(R.id.work_score_type_text);
		workRequirementText = (TextView) findViewById(R.id.work_requirement_text);

		teaMarkScore = (TextView) findViewById(R.id.tea_mark_score);
		teaMarkScoreTypeText = (TextView) findViewById(R.id.tea_mark_score_type_text);

		groupScoreTypeText = (TextView) findViewById(R.id.group_type_text);
		groupScore = (TextView) findViewById(R.id.group_score);
		groupAwardScore = (TextView) findViewById(R.id.group_award_score);

		stuScoreTypeText = (TextView) findViewById(R.id.stu_type_text);
		stuAwardScore = (TextView) findViewById(R.id.stu_award_score);

		stuTypeText = (TextView) findViewById(R.id.type_text);
		stuScore = (TextView) findViewById(R.id.stu_score);

		cycleText = (TextView) findViewById(R.id.cycle_text);
		cycleDetailText = (TextView) findViewById(R.id.cycle_detail_text);
		periodStartText = (TextView) findViewById(R.id.period_start_text);
		periodEndText = (TextView) findViewById(R.id.period_end_text);

		// The cycle and source rows start visible only in debug mode. showTaskDetailLoaded later
		// decides both rows again once data arrives.
		if (ModelApplication.debugMode) {
			cycleRow.setVisibility(View.VISIBLE);
			sourceRow.setVisibility(View.VISIBLE);
		} else {
			cycleRow.setVisibility(View.GONE);
			sourceRow.setVisibility(View.GONE);
		}

		// The finish button is offered only to a logged-in user, because its click posts the close
		// and task events.
		if (ModelApplication.loggedIn) {
			finishText.setVisibility(View.VISIBLE);
		} else {
			finishText.setVisibility(View.GONE);
		}

		titleTextView.setText("任务详情");

		// The presenter gets this activity as its view so it can call the showTaskDetail
		// callbacks.
		presenter = new TaskDetailPresenter(this, activity);
		presenter.showTaskRefresh();
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initConfig() {
		// This must run before initViews, because every findViewById there looks up views in this
		// layout.
		setContentView(R.layout.activity_task_detail);
	}

	@Override
	protected void initOthers() {
		// All of these views share this activity's onClick, which tells them apart by view id. The
		// section layouts themselves are not registered, so only the arrows toggle sections.
		rightButton.setOnClickListener(this);
		leftButton.setOnClickListener(this);
		deleteText.setOnClickListener(this);
		editText.setOnClickListener(this);
		actionText.setOnClickListener(this);
		finishText.setOnClickListener(this);
		attendanceArrow.setOnClickListener(this);
		workArrow.setOnClickListener(this);
		teaMarkArrow.setOnClickListener(this);
		groupMarkArrow.setOnClickListener(this);
		stuMarkArrow.setOnClickListener(this);
	}

	@Override
	protected void initListeners() {

	}

	@Override
	protected void releaseResources() {

	}

	@Override
	public void showTaskDetailLoadError(String msg) {
		// A failed load leaves the screen open, unlike showTaskDetailWarning, which also closes
		// it.
		LoadingDialog.dismissWithContext(activity);
		ToastUtil.showToast(activity, msg);
	}

	@Override
	public void showTaskDetailWarning(String msg) {
		LoadingDialog.dismissWithContext(activity);
		ToastUtil.showToast(activity, msg);
		// The screen closes after the message is shown, so the user returns to the previous
		// screen.
		finish();
	}

	@Override
	public void showTaskDetailLoaded(YRTaskDetailResp resp) {
		LoadingDialog.dismissWithContext(activity);

		themeText.setText(resp.taskInfo.getTheme());
		instructionsText.setText(resp.taskInfo.getInstructions());

		taskInfo.setTheme(resp.taskInfo.getTheme());
		taskInfo.setTaskID(resp.taskInfo.getTaskID());

		// All five sections follow the same rule. A null block hides both the header and the
		// content. A non-null block shows both and writes its numbers with the 分 suffix, so an
		// attendance value of 5 becomes "5分".
		if (resp.taskInfo.getAttanceInfo() != null) {
			attendanceLayout.setVisibility(View.VISIBLE);
			attendanceContent.setVisibility(View.VISIBLE);
			attendanceScore.setText(resp.taskInfo.getAttanceInfo().getAttendance()
			    + "分");
			personLeaveScore.setText(resp.taskInfo.getAttanceInfo().getPersonLeave()
			    + "分");
			sickLeaveScore.setText(resp.taskInfo.getAttanceInfo().getSickLeave()
			    + "分");
			lateLeaveScore.setText(resp.taskInfo.getAttanceInfo().getLateLeave()
			    + "分");
			absentLeaveScore.setText(resp.taskInfo.getAttanceInfo().getAbsentLeave()
			    + "分");
		} else {
			attendanceLayout.setVisibility(View.GONE);
			attendanceContent.setVisibility(View.GONE);
		}

		if (resp.taskInfo.getWorkInfo() != null) {
			workLayout.setVisibility(View.VISIBLE);
			workContent.setVisibility(View.VISIBLE);
			workScore.setText(resp.taskInfo.getWorkInfo().getScore() + "分");

			// Score types 1 to 3 each pick one description. Any other value leaves the text from
			// the layout or from an earlier load unchanged.
			if ("1".equals(resp.taskInfo.getWorkInfo().getScoreType())) {
				workScoreTypeText.setText("不需要打分（提交作业之后自动累计预设总分）");
			} else if ("2".equals(resp.taskInfo.getWorkInfo().getScoreType())) {
				workScoreTypeText.setText("需要老师打分（老师根据作业的质量进行打分）");
			} else if ("3".equals(resp.taskInfo.getWorkInfo().getScoreType())) {
				workScoreTypeText.setText("需要组长打分（组长打分老师可以修改）");
			}

			// The hint is built from two flags. Image alone gives the image label followed by
			// padding spaces. Voice alone gives the voice label. Both together give the two labels
			// joined by those spaces. Neither leaves the string empty, and the row is then hidden.
			String workHint = "";

			if ("1".equals(resp.taskInfo.getWorkInfo().getIsImage())) {
				workHint = workHint + "允许提交图片          ";
			}

			if ("1".equals(resp.taskInfo.getWorkInfo().getIsVoice())) {
				workHint = workHint + "允许提交语音";
			}

			if (StringUtil.isNotEmptyOrNull(workHint)) {
				workRequirementText.setText(workHint);
				workRequirementText.setVisibility(View.VISIBLE);
			} else {
				workRequirementText.setVisibility(View.GONE);
			}
		} else {
			workLayout.setVisibility(View.GONE);
			workContent.setVisibility(View.GONE);
		}

		if (resp.taskInfo.getTeaMarkInfo() != null) {
			teaMarkLayout.setVisibility(View.VISIBLE);
			teaMarkContent.setVisibility(View.VISIBLE);
			teaMarkScore.setText(resp.taskInfo.getTeaMarkInfo().getScore() + "分");
			// Score types 1 to 4 map to four grading descriptions, and the group and student
			// sections repeat the same mapping. An unmatched value keeps the old text.
			if ("1".equals(resp.taskInfo.getTeaMarkInfo().getScoreType())) {
				teaMarkScoreTypeText.setText("百分制评分");
			} else if ("2".equals(resp.taskInfo.getTeaMarkInfo().getScoreType())) {
				teaMarkScoreTypeText.setText("A、B、C、D、E 档次评分");
			} else if ("3".equals(resp.taskInfo.getTeaMarkInfo().getScoreType())) {
				teaMarkScoreTypeText.setText("1、2、3、4、5 档次评分");
			} else if ("4".equals(resp.taskInfo.getTeaMarkInfo().getScoreType())) {
				teaMarkScoreTypeText.setText("特优、优、良、中、差 档次评分");
			}
		} else {
			teaMarkLayout.setVisibility(View.GONE);
			teaMarkContent.setVisibility(View.GONE);
		}

		if (resp.taskInfo.getGroupMarkInfo() != null) {
			groupMarkLayout.setVisibility(View.VISIBLE);
			groupMarkContent.setVisibility(View.VISIBLE);
			groupAwardScore.setText(resp.taskInfo.getGroupMarkInfo().getAwardScore()
			    + "分");
			groupScore.setText(resp.taskInfo.getGroupMarkInfo().getScore() + "分");
			if ("1".equals(resp.taskInfo.getGroupMarkInfo().getScoreType())) {
				groupScoreTypeText.setText("百分制评分");
			} else if ("2".equals(resp.taskInfo.getGroupMarkInfo().getScoreType())) {
				groupScoreTypeText.setText("A、B、C、D、E 档次评分");
			} else if ("3".equals(resp.taskInfo.getGroupMarkInfo().getScoreType())) {
				groupScoreTypeText.setText("1、2、3、4、5 档次评分");
			} else if ("4".equals(resp.taskInfo.getGroupMarkInfo().getScoreType())) {
				groupScoreTypeText.setText("特优、优、良、中、差 档次评分");
			}
		} else {
			groupMarkLayout.setVisibility(View.GONE);
			groupMarkContent.setVisibility(View.GONE);
		}

		if (resp.taskInfo.getStuMarkInfo() != null) {
			stuMarkLayout.setVisibility(View.VISIBLE);
			stuMarkContent.setVisibility(View.VISIBLE);
			stuAwardScore.setText(resp.taskInfo.getStuMarkInfo().getAwardScore()
			    + "分");
			stuScore.setText(resp.taskInfo.getStuMarkInfo().getScore() + "分");

			if ("1".equals(resp.taskInfo.getStuMarkInfo().getScoreType())) {
				stuScoreTypeText.setText("百分制评分");
			} else if ("2".equals(resp.taskInfo.getStuMarkInfo().getScoreType())) {
				stuScoreTypeText.setText("A、B、C、D、E 档次评分");
			} else if ("3".equals(resp.taskInfo.getStuMarkInfo().getScoreType())) {
				stuScoreTypeText.setText("1、2、3、4、5 档次评分");
			} else if ("4".equals(resp.taskInfo.getStuMarkInfo().getScoreType())) {
				stuScoreTypeText.setText("特优、优、良、中、差 档次评分");
			}

			// Interaction scope values 1 to 3 map to class, group or everyone. Any other value
			// keeps the old text.
			if ("1".equals(resp.taskInfo.getStuMarkInfo().getStuType())) {
				stuTypeText.setText("班级互动");
			} else if ("2".equals(resp.taskInfo.getStuMarkInfo().getStuType())) {
				stuTypeText.setText("组内互动");
			} else if ("3".equals(resp.taskInfo.getStuMarkInfo().getStuType())) {
				stuTypeText.setText("所有人互动");
			}

		} else {
			stuMarkLayout.setVisibility(View.GONE);
			stuMarkContent.setVisibility(View.GONE);
		}
		// This replaces the debug-mode choice made in initViews. The cycle row shows whenever the
		// cycle field is non-empty, in any mode.
		if (StringUtil.isNotEmptyOrNull(resp.taskInfo.getCycle())) {
			cycleRow.setVisibility(View.VISIBLE);
		} else {
			cycleRow.setVisibility(View.GONE);
		}

		// The source row appears only in debug mode, and even then only when source is not "3".
		if (ModelApplication.debugMode) {
			if ("3".equals(resp.taskInfo.getSource())) {
				sourceRow.setVisibility(View.GONE);
			} else {
				sourceRow.setVisibility(View.VISIBLE);
			}
		} else {
			sourceRow.setVisibility(View.GONE);
		}

		// Cycle 0 hides the detail line. Cycle 1 shows a daily range from startDay and endDay.
		// Cycles 2 and 3 show a weekly or monthly range from startTime and endTime. For example,
		// cycle 2 with startTime 1 and endTime 5 reads 每周：1-5. Any other value leaves the previous
		// texts and visibility in place.
		if ("0".equals(resp.taskInfo.getCycle())) {
			cycleText.setText("单次任务");

			cycleDetailText.setVisibility(View.GONE);
		} else if ("1".equals(resp.taskInfo.getCycle())) {
			cycleText.setText("重复任务");

			cycleDetailText.setVisibility(View.VISIBLE);

			cycleDetailText.setText("每天："
			    + resp.taskInfo.getStartDay()
			    + "-"
			    + resp.taskInfo.getEndDay());
		} else if ("2".equals(resp.taskInfo.getCycle())) {
			cycleText.setText("重复任务");

			cycleDetailText.setVisibility(View.VISIBLE);

			cycleDetailText.setText("每周："
			    + resp.taskInfo.getStartTime()
			    + "-"
			    + resp.taskInfo.getEndTime());
		} else if ("3".equals(resp.taskInfo.getCycle())) {
			cycleText.setText("重复任务");

			cycleDetailText.setVisibility(View.VISIBLE);

			cycleDetailText.setText("每月："
			    + resp.taskInfo.getStartTime()
			    + "-"
			    + resp.taskInfo.getEndTime());
		}

		// The period times are joined to their labels as returned. A null value appears as the
		// text null through string concatenation.
		periodStartText.setText("任务开始时间："+resp.taskInfo.getPeriodStartTime());
		periodEndText.setText("任务结束时间："+resp.taskInfo.getPeriodEndTime());
	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first, and then the code dispatches on the view id.
		super.onClick(v);
		int id = v.getId();
		if (R.id.rightButton == id) {

		} else if (R.id.leftButton == id) {
			finish();
		} else if (R.id.delete_text == id) {
			// The exit confirmation dialog is reused with delete wording. Nothing else happens
			// until the user picks a button.
			final ExitConfirmDialog dialog = new ExitConfirmDialog(this);
			dialog.show();
			ExitConfirmDialog.ExitConfirmView exitView = dialog.getContentView();
			exitView.messageView.setText("您是否确认删除任务");
			exitView.cancelButton.setText("取消");
			exitView.exitButton.setText("确认");
			dialog.setExitListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// On confirm, the question is dismissed, the loading dialog is shown and
					// control passes to presenter.hideTaskRefresh. The showTaskDetail callbacks
					// dismiss that loading dialog when they run.
					dialog.dismiss();
					dialog.setCancelable(false);
					LoadingDialog.showMessage(activity, "请稍候...");
					presenter.hideTaskRefresh();
				}
			});
			dialog.setCancelListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		} else if (R.id.edit_text == id) {
			// A global mode string is set rather than an intent extra, so the create screen has to
			// read ModelApplication.taskAction to know it is editing.
			ModelApplication.taskAction = "modify";
			Intent intent = new Intent(activity, YRCreateTaskActivity.class);
			startActivity(intent);
		} else if (R.id.attendance_arrow == id) {
			// Each tap flips the flag. When collapsed, the arrow points right and the content is
			// hidden; when expanded, the arrow points down and the content is shown. The other
			// four branches repeat this for their own section.
			if (attendanceExpanded) {
				attendanceExpanded = false;
				attendanceArrow.setImageResource(R.drawable.yr_arrow_right);
				attendanceContent.setVisibility(View.GONE);
			} else {
				attendanceExpanded = true;
				attendanceArrow.setImageResource(R.drawable.yr_arrow_bottom);
				attendanceContent.setVisibility(View.VISIBLE);
			}
		} else if (R.id.work_arrow == id) {
			if (workExpanded) {
				workExpanded = false;
				workArrow.setImageResource(R.drawable.yr_arrow_right);
				workContent.setVisibility(View.GONE);
			} else {
				workExpanded = true;
				workArrow.setImageResource(R.drawable.yr_arrow_bottom);
				workContent.setVisibility(View.VISIBLE);
			}
		} else if (R.id.tea_mark_arrow == id) {
			if (teaMarkExpanded) {
				teaMarkExpanded = false;
				teaMarkArrow.setImageResource(R.drawable.yr_arrow_right);
				teaMarkContent.setVisibility(View.GONE);
			} else {
				teaMarkExpanded = true;
				teaMarkArrow.setImageResource(R.drawable.yr_arrow_bottom);
				teaMarkContent.setVisibility(View.VISIBLE);
			}
		} else if (R.id.group_mark_arrow == id) {
			if (groupMarkExpanded) {
				groupMarkExpanded = false;
				groupMarkArrow.setImageResource(R.drawable.yr_arrow_right);
				groupMarkContent.setVisibility(View.GONE);
			} else {
				groupMarkExpanded = true;
				groupMarkArrow.setImageResource(R.drawable.yr_arrow_bottom);
				groupMarkContent.setVisibility(View.VISIBLE);
			}
		} else if (R.id.stu_mark_arrow == id) {
			if (stuMarkExpanded) {
				stuMarkExpanded = false;
				stuMarkArrow.setImageResource(R.drawable.yr_arrow_right);
				stuMarkContent.setVisibility(View.GONE);
			} else {
				stuMarkExpanded = true;
				stuMarkArrow.setImageResource(R.drawable.yr_arrow_bottom);
				stuMarkContent.setVisibility(View.VISIBLE);
			}
		} else if (R.id.finish_text == id) {
			// The first post sends a non-empty string under FINISHACTTTT, which
			// YRTaskListActivity.closeActivity accepts as its cue to finish. The second posts
			// taskInfo under taskListInfo, the same tag the list uses for a chosen task. This
			// screen then closes.
			EventBus.getDefault().post("finish", "FINISHACTTTT");
			EventBus.getDefault().post(taskInfo, "taskListInfo");
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The presenter is told through onLoaded that the view is going away, after the base
		// teardown has run.
		presenter.onLoaded();
	}

	@Override
	protected void onStart() {
		super.onStart();

		// This runs on every return to the foreground, for example after the edit screen closes,
		// so the details are reloaded. The loading dialog covers the wait until a callback
		// dismisses it.
		LoadingDialog.showMessage(activity, "请稍候...");
		presenter.showTaskRefresh();
	}
}
