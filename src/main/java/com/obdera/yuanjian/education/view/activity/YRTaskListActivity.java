/*
 * Lists the tasks from the task library and routes the user to view, create or pick a task. The
 * presenter is built in initViews and asked to load through showTaskEmpty, again on each onStart,
 * and the results arrive in showTaskList or showTaskListError. Tapping a row opens
 * YRTaskDetailActivity. The adapter's task click instead posts that task under taskListInfo and
 * closes the list. A FINISHACTTTT event from the detail screen also closes it.
 */
package com.obdera.yuanjian.education.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.util.StringUtil;
import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.webcast.R;
import com.obdera.yuanjian.education.adapter.TaskListAdapter;
import com.obdera.yuanjian.education.bean.TaskListObj;
import com.obdera.yuanjian.presenter.TaskListPresenter;
import com.obdera.yuanjian.phone.ui.ModelApplication;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class YRTaskListActivity extends BaseActivity implements TaskListView {

	private TextView titleTextView;
	private TextView rightButton;
	private TextView leftButton;

	TaskEmptyView presenter;
	private ListView taskListView;
	/**
	 * The list starts empty and is replaced by the one passed to showTaskList. Row clicks index
	 * into it, so it must stay the same list the adapter shows.
	 */
	private List<TaskListObj> tasks = new ArrayList<TaskListObj>();

	@Override
	protected void initViews() {
		titleTextView = (TextView) findViewById(R.id.titlebarTextView);
		rightButton = (TextView) findViewById(R.id.rightButton);
		rightButton.setBackgroundResource(0);
		rightButton.setText("+");
		rightButton.setTextColor(Color.WHITE);
		rightButton.setTextSize(26);
		// The choice is made once each time the screen is created, from the shared taskAction. The
		// detail screen's edit button sets that field to modify.
		if ("create".equals(ModelApplication.taskAction)) {
			rightButton.setVisibility(View.VISIBLE);
		} else {
			rightButton.setVisibility(View.GONE);
		}
		leftButton = (TextView) findViewById(R.id.leftButton);
		taskListView = (ListView) findViewById(R.id.task_list_view);
		View emptyView = findViewById(R.id.empty_layout);
		taskListView.setEmptyView(emptyView);

		titleTextView.setText("任务库");

		presenter = new TaskListPresenter(this, activity);
		presenter.showTaskEmpty();
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initConfig() {
		setContentView(R.layout.activity_task_list);
	}

	@Override
	protected void initOthers() {
		rightButton.setOnClickListener(this);
		leftButton.setOnClickListener(this);
		taskListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
			    long rowId) {
				// The intent carries no extras, so the chosen task reaches the detail screen only
				// through these shared fields.
				ModelApplication.taskID = tasks.get(position).getTaskID();
				ModelApplication.templateMode = "moban";
				Intent intent = new Intent(YRTaskListActivity.this,
				    YRTaskDetailActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void initListeners() {
	}

	@Override
	protected void releaseResources() {
	}

	@Override
	public void showTaskListError(String msg) {
		LoadingDialog.dismissWithContext(activity);
		ToastUtil.showToast(activity, msg);
	}

	@Subscriber(tag = "FINISHACTTTT")
	public void closeActivity(String s) {
		// Any non-empty string closes the list. The detail screen posts "finish".
		if (StringUtil.isNotEmptyOrNull(s)) {
			finish();
		}
	}

	@Override
	public void showTaskList(List<TaskListObj> tasks) {
		LoadingDialog.dismissWithContext(activity);
		this.tasks = tasks;
		TaskListAdapter adapter = new TaskListAdapter(this, this.tasks);
		adapter.setListener(new TaskListAdapter.OnTaskClickListener() {

			@Override
			public void onTaskClick(TaskListObj taskListObj) {
				EventBus.getDefault().post(taskListObj, "taskListInfo");
				YRTaskListActivity.this.finish();
			}
		});
		taskListView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (R.id.rightButton == id) {
			ModelApplication.templateMode = "moban";
			// The id left over from an earlier row click is cleared so the create screen does not
			// start from it.
			ModelApplication.taskID = "";
			Intent intent = new Intent(activity, YRCreateTaskActivity.class);
			startActivity(intent);
		} else if (R.id.leftButton == id) {
			finish();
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
		// The list is reloaded each time the screen becomes visible, with the loading dialog shown
		// until a callback dismisses it.
		LoadingDialog.showMessage(activity, "请稍候...");
		presenter.showTaskEmpty();
	}
}
