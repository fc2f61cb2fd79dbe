/*
 * Shows the homework scoring list for a class and lets the user switch the class from a popup
 * under the title bar. Each time the screen becomes visible, onStart shows a loading dialog and
 * calls presenter.showNoticeEmpty(). showStudentClasses rebuilds classList and passes
 * selectedClassId to presenter.showNoticeError. showHomeworkPoints rebinds the list, and
 * showClassListError reports errors. Picking a class in the popup stores its id and name and calls
 * showNoticeError again. Tapping a row whose status is "1" opens GivePointActivity for that row.
 */
package com.obdera.yuanjian.education.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.webcast.R;
import com.obdera.yuanjian.log.TextViewDrawableUtils;
import com.obdera.yuanjian.education.adapter.HomeworkPointAdapter;
import com.obdera.yuanjian.education.bean.HomeworkPointListObj;
import com.obdera.yuanjian.education.bean.StudentClassInfo;
import com.obdera.yuanjian.education.widget.TopMiddlePopup;
import com.obdera.yuanjian.presenter.HomeworkPointPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: HomeworkPointListActivity
 * @Description: 作业评分列表页
 */
public class HomeworkPointListActivity extends BaseActivity implements
		ClassListView {
	private TextView leftButton;
	private TextView rightButton;
	private TextView titleTextView;
	private ListView listView;

	private TopMiddlePopup classPopup;
	/**
	 * Filled by showStudentClasses and handed to the title popup, which indexes it by the tapped
	 * position; after a fill, position 0 is always the synthetic "全部" entry.
	 */
	private List<StudentClassInfo.ClassListInfo> classList = new ArrayList<StudentClassInfo.ClassListInfo>();
	/**
	 * Replaced by showHomeworkPoints and indexed by position in the row click listener, so it must
	 * stay the list the current adapter shows.
	 */
	private List<HomeworkPointListObj> homeworkList = new ArrayList<HomeworkPointListObj>();
	private View popupAnchorView;

	NoticeView presenter;
	/**
	 * Starts empty, the same id the "全部" entry carries, so until a class is picked the request
	 * uses the "全部" id.
	 */
	private String selectedClassId = "";
	private String selectedClassName = "";

	@Override
	protected void initConfig() {
		setContentView(R.layout.education_activity_homework_point_list);
	}

	@Override
	protected void initView() {
		titleTextView = (TextView) this.findViewById(R.id.titlebarTextView);
		rightButton = (TextView) this.findViewById(R.id.rightButton);
		leftButton = (TextView) this.findViewById(R.id.leftButton);
		popupAnchorView = this.findViewById(R.id.titleRelativeLayout);

		titleTextView.setText("全部班级");
		TextViewDrawableUtils.setRightDrawable(this,
				R.drawable.education_arrow_down, titleTextView, 10);

		listView = (ListView) this
				.findViewById(R.id.education_homework_point_list);

		// The presenter is built from this view and the activity, and onFailed() is called right
		// away, before onStart or any listener can reach it.
		presenter = new HomeworkPointPresenter(this, activity);
		presenter.onFailed();
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initOthers() {
		rightButton.setOnClickListener(this);
		leftButton.setOnClickListener(this);
		titleTextView.setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Only rows with status "1" open the scoring screen; any other status, including
				// null, does nothing because the constant is on the left of equals.
				if ("1".equals(homeworkList.get(position).getStatus())) {
					
					// Passes the tapped row's work id, uid, full name and score type as extras.
					Intent intent = new Intent(activity, GivePointActivity.class);
					intent.putExtra("workID", homeworkList.get(position).getWorkID());
					intent.putExtra("uid", homeworkList.get(position).getUid());
					intent.putExtra("name", homeworkList.get(position).getFullname());
					intent.putExtra("scoreType", homeworkList.get(position).getScoreType());
					startActivity(intent);
				}
				
			}
		});
	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first; the switch then adds this screen's own actions.
		super.onClick(v);
		switch (v.getId()) {
		/**
		 * titlebar 右按钮
		 */
		case R.id.rightButton:
			// The right button is registered for clicks but has no action here.
			break;
		/**
		 * titlebar 左按钮
		 */
		case R.id.leftButton:
			this.finish();
			break;

		/**
		 * 班级列表
		 */
		case R.id.titlebarTextView:
			// A new popup is built on every title tap over the current classList; before
			// showStudentClasses has run, it is given the still-empty list.
			classPopup = new TopMiddlePopup(this,
					new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// 班级选择框
							selectedClassName = classList.get(position)
									.getClassName();
							// The title shows the chosen name, so picking position 0 shows "全部".
							titleTextView.setText(selectedClassName);
							selectedClassId = classList.get(position)
									.getClassID();
							// Requests again with the new id, then closes the popup and restores
							// the down-arrow drawable on the title.
							presenter.showNoticeError(selectedClassId);
							classPopup.dismiss();
							TextViewDrawableUtils.setRightDrawable(
									HomeworkPointListActivity.this,
									R.drawable.education_arrow_down,
									titleTextView, 10);
						}
					}, classList);
			classPopup.show(popupAnchorView);
			break;
		}

	}

	@Override
	protected void initListeners() {

	}

	@Override
	protected void releaseResources() {

	}

	@Override
	public void showClassListError(String result) {
		LoadingDialog.dismissWithContext(activity);
		ToastUtil.showToast(activity, result);
	}

	@Override
	public void showHomeworkPoints(List<HomeworkPointListObj> list) {
		LoadingDialog.dismissWithContext(activity);
		homeworkList = list;
		HomeworkPointAdapter adapter = new HomeworkPointAdapter(activity,
				homeworkList);
		listView.setAdapter(adapter);
	}

	@Override
	public void showStudentClasses(List<StudentClassInfo.ClassListInfo> list) {
		// Clearing first keeps repeated calls, one per onStart, from stacking duplicate entries;
		// the "全部" item with an empty id is then put at the head.
		classList.clear();
		// 全部
		StudentClassInfo.ClassListInfo allClass = new StudentClassInfo.ClassListInfo();
		allClass.setClassID("");
		allClass.setClassName("全部");
		classList.add(allClass);

		classList.addAll(list);
		// Reloads using the class the user already picked, so a refresh keeps the current filter.
		presenter.showNoticeError(selectedClassId);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		presenter.onLoaded();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// onStart runs again after returning from GivePointActivity, so the list is reloaded and
		// shows updated scores.
		LoadingDialog.showMessage(activity, "请稍候...");
		presenter.showNoticeEmpty();
	}
}
