/*
 * Shows the modules of one task as a grid and picks which modules appear from the caller's role
 * and the task detail. onStart shows a loading dialog and asks the presenter to load; the result
 * comes back through showTaskDetail, which stores the task's flags, rebuilds taskModules and
 * switches between the grid and the empty text. A grid click matches the clicked item by its name
 * string and, after checking those flags, opens the matching attendance, homework or scoring
 * screen, setting shared ModelApplication fields first where a branch needs them.
 */
package com.obdera.yuanjian.education.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.webcast.R;
import com.obdera.yuanjian.common.rxbus.RxBus;
import com.obdera.yuanjian.log.SpUtils;
import com.obdera.yuanjian.base.bean.EventMsg;
import com.obdera.yuanjian.check.resp.YRTaskDetailResp;
import com.obdera.yuanjian.presenter.YRTaskDetailPresenter;
import com.obdera.yuanjian.education.adapter.TaskModuleAdapter;
import com.obdera.yuanjian.education.bean.TaskModuleObj;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.ui.ModelApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务详情页，按身份展示可用的任务模块
 */
public class YRTaskModuleActivity extends BaseActivity implements TaskDetailCallback2 {

	private TextView titleText;
	private TextView rightButtonText;
	private TextView instructionsText;
	private TextView emptyText;
	private RelativeLayout detailLayout;
	private GridView taskGrid;
	private TextView leftButtonText;

	/**
	 * Flags copied from the last task detail response; the three mark flags are refreshed only
	 * when the matching info block is present, otherwise they keep their earlier value or stay
	 * null.
	 */
	String attendance;
	String isDoWork;
	String isImage;   //可以上传图片
	String isVoice;   //可以上传音频
	String isStop;
	String teaIsScore;
	String stuIsScore;
	String groupIsScore;
	String isCando;   //0：任务已结束   1：任务进行中
	/**
	 * Created in initViews; onStart calls loadTaskModules on it, so it must already exist when the
	 * activity starts.
	 */
	TaskModuleView presenter;

	/**
	 * Modules currently in the grid, in display order; grid click positions index straight into
	 * this list.
	 */
	List<TaskModuleObj> taskModules = new ArrayList<>();
	/**
	 * Starts as an empty response and is replaced on each successful load; the scoring branches of
	 * the click handler read its taskInfo.
	 */
	YRTaskDetailResp taskDetail = new YRTaskDetailResp();

	/**
	 * Built once in initViews and reused across reloads; the click handler compares against these
	 * name strings, so renaming one here means changing the matching check in onItemClick too.
	 */
	private TaskModuleObj attendanceItem;
	private TaskModuleObj homeworkItem;
	private TaskModuleObj studentReviewItem;
	private TaskModuleObj groupScoreItem;
	private TaskModuleObj teacherScoreItem;

	@Override
	protected void releaseResources() {

	}

	@Override
	protected void initParams() {

	}

	@Override
	protected void initViews() {
		// findViewById relies on the layout set in initConfig already being in place.
		titleText = (TextView) findViewById(R.id.titlebarTextView);
		rightButtonText = (TextView) findViewById(R.id.rightButton);
		leftButtonText = (TextView) findViewById(R.id.leftButton);
		instructionsText = (TextView) findViewById(R.id.instructions_text);
		emptyText = (TextView) findViewById(R.id.emptyText);
		detailLayout = (RelativeLayout) findViewById(R.id.detail_layout);
		taskGrid = (GridView) findViewById(R.id.task_grid);
		// Clears the button background so only the text label shows; the button is made visible
		// only to teachers just below.
		rightButtonText.setBackgroundResource(0);
		rightButtonText.setText("小组加分");
		//初始化item
		attendanceItem = new TaskModuleObj();
		attendanceItem.setName("考勤");
		attendanceItem.setImage(R.drawable.task_btn_ksqd);  //考勤
		homeworkItem = new TaskModuleObj();
		homeworkItem.setName("交作业");
		homeworkItem.setImage(R.drawable.task_btn_jzy);
		studentReviewItem = new TaskModuleObj();
		studentReviewItem.setName("学生互评");
		studentReviewItem.setImage(R.drawable.task_btn_xshp);
		groupScoreItem = new TaskModuleObj();
		groupScoreItem.setName("组长评分");
		groupScoreItem.setImage(R.drawable.task_btn_pf);
		teacherScoreItem = new TaskModuleObj();
		teacherScoreItem.setName("老师打分");
		teacherScoreItem.setImage(R.drawable.task_btn_df);

		if (PageExtra.isTeacher()) {
			rightButtonText.setVisibility(View.VISIBLE);
		} else {
			rightButtonText.setVisibility(View.GONE);
		}
		presenter = new YRTaskDetailPresenter(this, activity);
		presenter.onFailed();
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initConfig() {
		setContentView(R.layout.act_yuren_taskmodule);
	}

	@Override
	protected void initOthers() {
		// All three clicks are routed to onClick below by view ID.
		rightButtonText.setOnClickListener(this);
		leftButtonText.setOnClickListener(this);
		detailLayout.setOnClickListener(this);
		taskGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// Students are blocked from every module when isStop is "1", while teachers skip that
			// check; otherwise the clicked item's name picks the branch.
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//学生
				if (!PageExtra.isTeacher() && "1".equals(isStop)) {
					ToastUtil.showToast(activity, "任务已停止");
					return;
				}
				// Teachers get isCando through an RxBus event posted before SignAndLeaveActivity
				// starts; students get it as an intent extra for KaoQinActivity.
				if ("考勤".equals(taskModules.get(position).getName())) {  //考勤
					if (PageExtra.isTeacher()) {
						RxBus.getInstance().post(new EventMsg<>("is_task_over", isCando));
						Intent intent = new Intent(activity, SignAndLeaveActivity.class);
						startActivity(intent);
					} else {
						Intent intent = new Intent(activity, KaoQinActivity.class);
						intent.putExtra("isCando", isCando);
						startActivity(intent);
					}
				} else if ("交作业".equals(taskModules.get(position).getName())) {  //交作业
					if (PageExtra.isTeacher()) {   //老师
						Intent intent = new Intent(YRTaskModuleActivity.this, HomeworkPointListActivity.class);
						startActivity(intent);
					} else {
						// A leader whose noMediaPath equals "zuzhang" goes to the same list screen
						// as a teacher; other leaders fall through to the same isDoWork check as
						// ordinary students.
						if (SpUtils.isLeader()) {   //组长
							if ("zuzhang".equals(ModelApplication.noMediaPath)) {
								Intent intent = new Intent(YRTaskModuleActivity.this, HomeworkPointListActivity.class);
								startActivity(intent);
							} else {
								// Only isDoWork "1" opens GivePointActivity, with an empty workID,
								// PageExtra's uid and user name, and scoreType "1"; any other
								// value, null included, shows the ended toast.
								if ("1".equals(isDoWork)) {
									Intent intent = new Intent(activity, GivePointActivity.class);
									intent.putExtra("workID", "");
									intent.putExtra("uid", PageExtra.getUid());
									intent.putExtra("name", PageExtra.getUserName());
									intent.putExtra("scoreType", "1");
									startActivity(intent);
								} else {
									ToastUtil.showToast(activity, "任务已结束");
								}
							}
						} else {  //学生
							if ("1".equals(isDoWork)) {
								Intent intent = new Intent(activity, GivePointActivity.class);
								intent.putExtra("workID", "");
								intent.putExtra("uid", PageExtra.getUid());
								intent.putExtra("name", PageExtra.getUserName());
								intent.putExtra("scoreType", "1");
								startActivity(intent);
							} else {
								ToastUtil.showToast(activity, "任务已结束");
							}
						}
					}
				} else if ("学生互评".equals(taskModules.get(position).getName())) {  //学生互评
					// Blocked only when both the mark flag and isCando are "0"; for example
					// stuIsScore "1" with isCando "0" still opens the list, and a null flag never
					// blocks.
					if ("0".equals(stuIsScore) && "0".equals(isCando)) {
						ToastUtil.showToast(activity, "任务已结束");
						return;
					}
					// getStuMarkInfo() is non-null here because this item is only added when that
					// block is present in the same detail; the score type goes to
					// ModelApplication.audioPath, and "1" selects PingFenList2Activity while
					// anything else selects PingFenListActivity.
					ModelApplication.audioPath = taskDetail.taskInfo.getStuMarkInfo().getScoreType();
					if ("1".equals(taskDetail.taskInfo.getStuMarkInfo().getScoreType())) {
						Intent intent = new Intent(YRTaskModuleActivity.this, PingFenList2Activity.class);
						startActivity(intent);
					} else {
						Intent intent = new Intent(YRTaskModuleActivity.this, PingFenListActivity.class);
						startActivity(intent);
					}
				} else if ("组长评分".equals(taskModules.get(position).getName())) {
					if ("0".equals(groupIsScore) && "0".equals(isCando)) {
						ToastUtil.showToast(activity, "任务已结束");
						return;
					}
					// Same gate and score-type routing as the peer review branch; userAvatar is
					// also set to "zuzhang" for teachers and "xuesheng" for students before the
					// list opens.
					ModelApplication.audioPath = taskDetail.taskInfo.getGroupMarkInfo().getScoreType();
					if (PageExtra.isTeacher()) {
						ModelApplication.userAvatar = "zuzhang";  //老师身份
					} else {
						ModelApplication.userAvatar = "xuesheng"; //学生身份
					}
					if ("1".equals(taskDetail.taskInfo.getGroupMarkInfo().getScoreType())) {
						Intent intent = new Intent(YRTaskModuleActivity.this, PingFenList2Activity.class);
						startActivity(intent);
					} else {
						Intent intent = new Intent(YRTaskModuleActivity.this, PingFenListActivity.class);
						startActivity(intent);
					}
				} else if ("老师打分".equals(taskModules.get(position).getName())) {
					if ("0".equals(teaIsScore) && "0".equals(isCando)) {
						ToastUtil.showToast(activity, "任务已结束");
						return;
					}
					// Only teachers ever see this item, and userAvatar is always "xuesheng" in
					// this branch.
					ModelApplication.audioPath = taskDetail.taskInfo.getTeaMarkInfo().getScoreType();
					ModelApplication.userAvatar = "xuesheng";  //学生身份
					if ("1".equals(taskDetail.taskInfo.getTeaMarkInfo().getScoreType())) {
						Intent intent = new Intent(YRTaskModuleActivity.this, PingFenList2Activity.class);
						startActivity(intent);
					} else {
						Intent intent = new Intent(YRTaskModuleActivity.this, PingFenListActivity.class);
						startActivity(intent);
					}
				}
			}
		});
	}

	@Override
	public void showTaskDetailError(String message) {
		// Both result callbacks dismiss the dialog shown in onStart, so it closes on failure as
		// well as on success.
		LoadingDialog.dismissWithContext(activity);
		ToastUtil.showToast(activity, message);
	}

	@Override
	public void showTaskDetail(YRTaskDetailResp detail) {
		LoadingDialog.dismissWithContext(activity);
		// The whole response is kept so the click handler can read the mark info blocks later.
		taskDetail = detail;
		attendance = detail.attendance;
		isDoWork = detail.isDoWork;
		isStop = detail.isStop;
		isCando = detail.isCando;    //0：任务已结束   1：任务进行中
		titleText.setText(detail.taskInfo.getTheme());
		instructionsText.setText(detail.taskInfo.getInstructions());

		//根据权限展示所需要的模块
		taskModules.clear();
		//考勤
		if (detail.taskInfo.getAttanceInfo() != null) {
			//老师
			if (PageExtra.isTeacher()) {
				// The list was cleared just above, so repeated loads from onStart don't duplicate
				// items. Attendance shows for teachers and ordinary members; leaders see it only
				// when noMediaPath is not "zuzhang".
				taskModules.add(attendanceItem);
			} else {  //学生
				if (SpUtils.isLeader()) {  //组长
					if (!"zuzhang".equals(ModelApplication.noMediaPath)) {
						taskModules.add(attendanceItem);
					}
				} else {  //组员
					taskModules.add(attendanceItem);
				}
			}
		}
		//交作业
		if (detail.taskInfo.getWorkInfo() != null) {
			// Every role gets the homework item when workInfo is present; the image and voice
			// flags are stored from the same block.
			taskModules.add(homeworkItem);
			isImage = detail.taskInfo.getWorkInfo().getIsImage(); //可以上传图片
			isVoice = detail.taskInfo.getWorkInfo().getIsVoice(); //可以上传音频
		}
		//学生互评
		if (detail.taskInfo.getStuMarkInfo() != null) {
			// The flag is stored even for teachers, but the item goes only to students: members
			// always, leaders only when noMediaPath is not "zuzhang".
			stuIsScore = detail.taskInfo.getStuMarkInfo().getIsScore();
			if (!PageExtra.isTeacher()) {   //学生：可以参与学生互评
				if (SpUtils.isLeader()) {  //组长
					if (!"zuzhang".equals(ModelApplication.noMediaPath)) {  //组长不能参与学生互评
						taskModules.add(studentReviewItem);
					}
				} else {  //组员
					taskModules.add(studentReviewItem);
				}
			}

		}
		//组长评分
		if (detail.taskInfo.getGroupMarkInfo() != null) {
			// For leaders this is the reverse of peer review: teachers always see it, leaders only
			// when noMediaPath is "zuzhang", members never.
			groupIsScore = detail.taskInfo.getGroupMarkInfo().getIsScore();
			if (PageExtra.isTeacher()) {  //老师
				taskModules.add(groupScoreItem);
			} else {
				if (SpUtils.isLeader()) {  //组长
					if ("zuzhang".equals(ModelApplication.noMediaPath)) {
						taskModules.add(groupScoreItem);
					}
				}
			}
		}
		//老师打分
		if (detail.taskInfo.getTeaMarkInfo() != null) {
			teaIsScore = detail.taskInfo.getTeaMarkInfo().getIsScore();
			if (PageExtra.isTeacher()) {  //老师
				taskModules.add(teacherScoreItem);
			}
		}

		// For example, a leader with noMediaPath "zuzhang" and all five blocks present gets two
		// items, homework then group scoring; with only the attendance and peer review blocks
		// present, that same leader gets none and sees the empty text.
		if (taskModules.size() == 0) {  //表示为空
			emptyText.setVisibility(View.VISIBLE);
			taskGrid.setVisibility(View.GONE);
		} else {
			emptyText.setVisibility(View.GONE);
			taskGrid.setVisibility(View.VISIBLE);
			// A new adapter is built on every load rather than updating the old one, so the grid
			// always reflects the rebuilt list.
			TaskModuleAdapter adapter = new TaskModuleAdapter(activity, taskModules);
			taskGrid.setAdapter(adapter);
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		int id = view.getId();
		if (R.id.rightButton == id) {  //右上角
			Intent intent = new Intent(this, AwardActivity.class);
			startActivity(intent);
		} else if (R.id.leftButton == id) {  //返回
			finish();
		} else if (R.id.detail_layout == id) {
			// These ModelApplication fields are assigned before startActivity, so they are already
			// set when YRTaskDetailActivity is created.
			ModelApplication.userId = "detail";
			ModelApplication.debugMode = false;
			ModelApplication.loggedIn = false;
			ModelApplication.taskType = "huodong";
			Intent intent = new Intent(activity, YRTaskDetailActivity.class);
			startActivity(intent);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		presenter.onLoaded();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// onStart runs each time the activity becomes visible again, for example on returning from
		// a scoring screen, so the detail and the module grid reload every time; either result
		// callback dismisses this dialog.
		LoadingDialog.showMessage(activity, "请稍候...");
		presenter.loadTaskModules();
	}
}
