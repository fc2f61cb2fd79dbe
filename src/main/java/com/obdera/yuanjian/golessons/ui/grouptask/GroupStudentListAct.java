/*
 * Shows the members of one group and, when the caller allows it, lets the user move a member to
 * another group. readIntentExtras stores the extras and requests the member list. Each HTTP reply
 * is parsed on a new thread and posted through EventBusUtil, and the matching onReponseEventBus
 * overload updates the screen. Tapping a student (only when group changes are allowed) stores
 * selectedStudent first, then fetches the lesson's groups, and the group-info handler opens
 * ChangeGroupDialog with that student. A "tag_chage_group_success" event reloads the list.
 */
package com.obdera.yuanjian.golessons.ui.grouptask;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.frame.extra.LoadingDialog;
import com.obdera.webcast.R;
import com.obdera.yuanjian.cache.ActivityStateUtil;
import com.obdera.yuanjian.golessons.entity.GroupTaskBean;
import com.obdera.yuanjian.golessons.entity.gson.GsonGTGroupInfoList;
import com.obdera.yuanjian.golessons.entity.gson.GsonGTGroupMemberList;
import com.obdera.yuanjian.golessons.entity.gson.Student;
import com.obdera.yuanjian.golessons.ui.randomask.StudentListFragment;
import com.obdera.yuanjian.golessons.util.JsonUtils;
import com.obdera.yuanjian.golessons.util.ListUtils;
import com.obdera.yuanjian.golessons.util.StringRequestHelper;
import com.obdera.yuanjian.golessons.view.ChangeGroupDialog;
import com.obdera.yuanjian.lessonapi.LessonRequestBuilder;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.ui.BaseUIFragmentActivity;
import com.obdera.yuanjian.phone.util.EventBusUtil;

import java.util.ArrayList;

import org.simple.eventbus.Subscriber;

/**
 * 小组成员列表页面
 */

public class GroupStudentListAct extends BaseUIFragmentActivity {
	private String actionId;
	private String groupId;
	private String dailyTaskId;
	/**
	 * Read from "actionStatus" with default 1; only the value 3 makes the student list fragment
	 * treat the activity as ended.
	 */
	private int actionStatus;//进行中还是以结束
	/**
	 * From "isCanChangedStuGroup", default false; it gates both the visibility of changeView and
	 * the student click listener.
	 */
	private boolean canChangeGroup;
	private TextView changeView;
	/**
	 * Set by the group-info handler only when an unsubmitted group matches groupId; otherwise it
	 * keeps its previous value, which is null before the first match.
	 */
	private GroupTaskBean currentGroup;
	private Student selectedStudent;
	/**
	 * Reused across responses: cleared and refilled on each group-info reply, then handed to the
	 * dialog.
	 */
	private ArrayList<GroupTaskBean> otherGroups = new ArrayList<>();
	private ArrayList<GroupTaskBean> groupList = new ArrayList<>();

	/**
	 * 把GSON对象bean转实体对象
	 */
	private ArrayList<GroupTaskBean> toGroupBeans(GsonGTGroupInfoList bean) {
		// No entries in the result list gives an empty list, not null.
		ArrayList<GroupTaskBean> beans = new ArrayList<>();
		if (ListUtils.isNotEmpty(bean.getResultList())) {
			for (GsonGTGroupInfoList.ResultListEntity entity : bean.getResultList()) {
				GroupTaskBean temp = new GroupTaskBean();
				temp.setGroupMaxStudentNumber(entity.getGroupStudent());
				temp.setGroupId(entity.getGroupNo());
				// The display name is the group number plus "组", so groupNo "3" becomes "3组".
				temp.setGroupName(entity.getGroupNo() + "组");
				temp.setGroupStudentNumber(entity.getUserNum());
				// Only the exact string "1" marks a group as submitted; any other value leaves the
				// bean's default.
				if ("1".equals(entity.getIsAnswer())) {
					temp.setSubmited(true);
				}
				// A score that isn't a decimal integer, such as "" or "8.5", throws
				// NumberFormatException, which is caught so the group is still added without a
				// mark score.
				try {
					temp.setMarkScore(Integer.valueOf(entity.getGroupScore()));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				beans.add(temp);
			}
		}
		return beans;
	}

	/**
	 * Copies six fields per member; an empty member list yields an empty list.
	 */
	private ArrayList<Student> toStudents(GsonGTGroupMemberList bean) {
		ArrayList<Student> students = new ArrayList<>();
		if (ListUtils.isNotEmpty(bean.getMemberList())) {
			for (GsonGTGroupMemberList.MemberListEntity entity : bean.getMemberList()) {
				Student student = new Student();
				student.setIconurl(entity.getIconurl());
				student.setUsername(entity.getUsername());
				student.setClassName(entity.getClassName());
				student.setUserID(entity.getUserID());
				student.setClassID(entity.getClassID());
				student.setGetCoins(entity.getGetCoins());
				students.add(student);
			}
		}
		return students;
	}

	/**
	 * Fetches every group for the lesson so the dialog can offer targets; a failed request is
	 * ignored, so no dialog appears.
	 */
	private void changeStudentGroup(String prepareID, String actionID, String userID) {
		String url = new LessonRequestBuilder().getGroupInfoUrl(prepareID, actionID, userID);
		StringRequestHelper.get(url, new StringRequestHelper.HttpCallback() {
			@Override
			public void onSuccess(final String result) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						GsonGTGroupInfoList bean = new JsonUtils().fromJson(result, GsonGTGroupInfoList.class);
						EventBusUtil.postEvent(bean);
					}
				}).start();
			}

			@Override
			public void onFailure() {

			}
		});
	}

	@Subscriber
	private void onReponseEventBus(GsonGTGroupInfoList bean) {
		// On success the loading dialog is dismissed and groups rebuilt; any other code shows a
		// toast and closes the whole screen.
		if (ActivityStateUtil.isStateOneAlt(bean.getCode())) {
			LoadingDialog.dismissWithContext(activity);
			groupList = toGroupBeans(bean);

			otherGroups.clear();
			// Submitted groups are skipped entirely; the one matching groupId becomes currentGroup
			// and the rest are added once, with contains guarding duplicates.
			for (GroupTaskBean groupBean : groupList) {
				if (!groupBean.isSubmited()) {
					if (groupBean.getGroupId().equals(groupId)) {
						currentGroup = groupBean;
					} else if (!otherGroups.contains(groupBean)) {
						otherGroups.add(groupBean);
					}
				}

			}
			// selectedStudent was stored by the click listener before the request, so the dialog
			// gets the tapped student.
			ChangeGroupDialog mChangeGroupDialog = new ChangeGroupDialog(activity, R.style.MyDialogStyle, actionId, currentGroup, selectedStudent, otherGroups);
			mChangeGroupDialog.show();
		} else {
			Toast.makeText(GroupStudentListAct.this, "获取活动详情失败，请稍后重试", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	private void loadGroupMembers(String groupID, String actionID, String userID, String prepareID) {
		// Without a daily task id the URL is built from the prepare id; with one, dailyTaskId is
		// used instead and prepareID is not passed.
		String url = isDailyTaskEmpty() ? new LessonRequestBuilder().getGroupMemberUrlWithPrepare(groupID, actionID, userID, prepareID) : new LessonRequestBuilder().getGroupMemberUrl(groupID, actionID, userID, dailyTaskId);
		StringRequestHelper.get(url, new StringRequestHelper.HttpCallback() {
			@Override
			public void onSuccess(final String result) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						GsonGTGroupMemberList bean = new JsonUtils().fromJson(result, GsonGTGroupMemberList.class);
						EventBusUtil.postEvent(bean);
					}
				}).start();
			}

			@Override
			public void onFailure() {

			}
		});
	}

	@Subscriber
	private void onReponseEventBus(GsonGTGroupMemberList bean) {
		// A response with another code is dropped, leaving the current list unchanged.
		if (ActivityStateUtil.isStateOneAlt(bean.getCode())) {
			showStudentList(toStudents(bean));
		}
	}

	public static void start(Context context, String actionId, String groupId) {
		context.startActivity(buildIntent(context, actionId, groupId));
	}

	/**
	 * The extra key must match the one readIntentExtras reads.
	 */
	public static void startWithChangeable(Context context, String actionId, String groupId, boolean isCanChangedStuGroup) {
		Intent intent = buildIntent(context, actionId, groupId);
		intent.putExtra("isCanChangedStuGroup", isCanChangedStuGroup);
		context.startActivity(intent);
	}

	/**
	 * The "dailyTaskID" extra switches loadGroupMembers to the daily-task URL.
	 */
	public static void startWithDailyTask(Context context, String actionId,
										  String groupId, String dailyTaskID,
										  int actionStatus) {
		Intent intent = buildIntent(context, actionId, groupId);
		intent.putExtra("dailyTaskID", dailyTaskID);
		intent.putExtra("actionStatus", actionStatus);
		context.startActivity(intent);
	}

	private static Intent buildIntent(Context context, String actionId, String groupId) {
		Intent intent = new Intent(context, GroupStudentListAct.class);
		intent.putExtra("actionId", actionId);
		intent.putExtra("groupId", groupId);
		return intent;
	}

	@Override
	protected void onDestroyHook() {

	}

	@Override
	protected void readIntentExtras() {
		actionStatus = getIntent().getIntExtra("actionStatus", 1);
		canChangeGroup = getIntent().getBooleanExtra("isCanChangedStuGroup", false);
		actionId = getIntent().getStringExtra("actionId");
		groupId = getIntent().getStringExtra("groupId");
		dailyTaskId = getIntent().getStringExtra("dailyTaskID");
		// Loading starts as soon as the extras are stored, so the request uses these values.
		loadGroupMembers(groupId, actionId, PageExtra.getUid(), PageExtra.getCurrentLessonPrepareID());
	}

	@Override
	protected void initViews() {
		changeView = (TextView) findViewById(R.id.txt_change);
		if (canChangeGroup) {
			changeView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void setListeners() {

	}

	@Override
	protected View createContentView() {
		return View.inflate(this, R.layout.act_group_student_list, null);
	}

	private void showStudentList(ArrayList<Student> beans) {
		// For groupId "2" and five students the title reads "2组(5)".
		titleBar.setTitle(groupId + "组" + "(" + beans.size() + ")");
		StudentListFragment studentListFragment = StudentListFragment.newInstance(beans, actionStatus == 3 /*已经结束的活动*/);
		// Without this listener, taps on students do nothing.
		if (canChangeGroup) {
			studentListFragment.setStudentClickListener(new StudentListFragment.StudentClickListener() {
				@Override
				public void onStudentClick(Student student) {
					GroupStudentListAct.this.selectedStudent = student;
					changeStudentGroup(PageExtra.getCurrentLessonPrepareID(), actionId, PageExtra.getUid());
				}
			});
		}
		// Each member response replaces the fragment, so a reload after a group change shows a
		// fresh list.
		replaceFragment(R.id.container, studentListFragment);
	}

	@Override
	protected void onBarLeftClick() {
		super.onBarLeftClick();
		finish();
	}

	@Subscriber(tag = "tag_chage_group_success")
	public void changeGroupSuccess(boolean isChangeSuccess) {
		// The boolean is not checked; any post with this tag reloads the members.
		loadGroupMembers(groupId, actionId, PageExtra.getUid(), PageExtra.getCurrentLessonPrepareID());
	}

	private boolean isDailyTaskEmpty() {
		// Both null and "" count as no daily task.
		return TextUtils.isEmpty(dailyTaskId);
	}
}
