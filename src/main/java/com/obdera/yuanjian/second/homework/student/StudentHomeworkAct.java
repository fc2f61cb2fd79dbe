/*
 * Screen listing a student's homework by chapter for one course. Each onResume shows a loading
 * dialog and asks the presenter for courseId. On the first resume courseId is null, so the
 * presenter loads the course list and calls showCourse. showCourse stores the id, shows its name
 * and asks for that course's homework, and showHomework then fills a fresh adapter. The course
 * label and its icon open a course popup built from the presenter's list, and pull-to-refresh
 * reloads the current course. Homework taps come back through onWorkClick.
 */
package com.obdera.yuanjian.second.homework.student;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.common.popup.FilterPopup;
import com.obdera.yuanjian.exam.newexam.ui.HomeWorkDetailActivity;
import com.obdera.yuanjian.exam.request.ExamCacheHelper;
import com.obdera.yuanjian.faq.ui.BaseUIActivity;
import com.obdera.yuanjian.homework.adapter2.TeacherHomeworkAdapter;
import com.obdera.yuanjian.homework.entity.Homework;
import com.obdera.yuanjian.l.c.RecordBean;
import com.obdera.yuanjian.phone.ui.ModelApplication;
import com.obdera.yuanjian.prepare.entity.gson.GsonCourse;
import com.obdera.yuanjian.question.GBDoQuestionActivity;
import com.obdera.yuanjian.session.AppPreferences;

import java.util.ArrayList;

public class StudentHomeworkAct extends BaseUIActivity implements StudentHomeworkView,
		StudentHomeworkAdapter.OnWorkClickListener {

	@BindView(R.id.course_tv)
	TextView courseTv;
	@BindView(R.id.course_icon)
	ImageView courseIcon;
	@BindView(R.id.refresh_layout)
	SwipeRefreshLayout refreshLayout;
	@BindView(R.id.recycler_view)
	RecyclerView recyclerView;
	@BindView(R.id.cut_line)
	View cutLine;

	/**
	 * Null until showCourse or a popup choice sets it.
	 */
	private String courseId;
	private String cwId, chapterId;
	CoursePresenter presenter;
	FilterPopup coursePopup;

	@Override
	protected void initViews() {
		titleBar.setTitle("我的作业");
		// The cwId from the launching intent steers which course the presenter picks through
		// getCwId.
		cwId = getIntent().getStringExtra("outCwID");
		chapterId = getIntent().getStringExtra("outChapterID");
		presenter = new CoursePresenterImpl(this, activity);
	}

	@Override
	public void showCourse(String id, String name) {
		courseId = id;
		courseTv.setText(name);
		// courseId is now non-empty, so this call loads homework rather than the course list
		// again.
		presenter.loadCourses(courseId);
	}

	@Override
	public void showHomework(java.util.List<com.obdera.yuanjian.second.module.StudentHomeworkListBean.ChapterItem> chapters) {
		LoadingDialog.dismissWithContext(activity);
		refreshLayout.setRefreshing(false);
		// A new adapter is made on every load, so any expanded chapter is reset.
		StudentHomeworkAdapter adapter = new StudentHomeworkAdapter(this, this);
		adapter.setNewData(chapters);
		recyclerView.setAdapter(adapter);
	}

	/**
	 * A homework row's tap, as TeacherHomeworkAdapter's student rows take it: an ended one not done
	 * shows its questions, an open one not done starts through the start dialog, a done one opens
	 * its record with its accuracy (while it is open, only when its answers are shown).
	 */
	@Override
	public void onWorkClick(int flag, String workName, String showAnswer, Homework homework, int isRecord, String rightRate) {
		AppPreferences.getInstance3().setBoolean("isHomeWork", true);
		AppPreferences.getInstance3().setBoolean("isExam", false);
		// flag 0 marks an ended homework and isRecord 0 means it has not been done.
		if (isRecord == 0 && flag == 0) {
			Intent intent = new Intent(activity, HomeWorkDetailActivity.class);
			intent.putExtra("workID", homework.getWorkId() + "");
			intent.putExtra("title", workName);
			startActivity(intent);
		} else if (isRecord == 0) {
			TeacherHomeworkAdapter.requestWithTimeout(homework.getWorkId() + "");
			// hasStarted, and so the dialog's continue label, comes from whether a cache already
			// exists at this homework's cache path.
			boolean cached = ExamCacheHelper.cacheExists(activity, TeacherHomeworkAdapter.buildCachePath(homework));
			new HomeworkStartDialog(activity, R.style.MyDialogStyle, homework, cached, new HomeworkStartDialog.OnStartListener() {
				@Override
				public void onStartHomework(Homework homework, boolean hasStarted) {
					TeacherHomeworkAdapter.openQuestionActivity(activity, homework, hasStarted);
				}
			}).show();
		} else if (flag == 1 && !"1".equals(showAnswer)) {
			ToastUtil.show(activity, "此作业结束后才可查看答案解析");
		} else {
			ModelApplication.syncDone = false;
			RecordBean record = new RecordBean();
			record.setSiteCourseId(courseId);
			record.setTitle(workName);
			Intent intent = new Intent(activity, GBDoQuestionActivity.class);
			intent.putExtra("recordBean", record);
			intent.putExtra("recordType", "3");
			intent.putExtra("cmd", 1);
			intent.putExtra("workCurveID", homework.getWorkId() + "");
			intent.putExtra("siteCourseID", courseId);
			// Stores the course id in a shared static field as well as the intent extra.
			ModelApplication.versionName = courseId;
			intent.putExtra("title", workName);
			intent.putExtra("cwID", homework.getCwId());
			intent.putExtra("accuracy", rightRate);
			intent.putExtra("locationDesc", "2");
			startActivity(intent);
		}
	}

	@Override
	protected View createContentView() {
		return View.inflate(this, R.layout.activity_student_homework, null);
	}

	@Override
	protected void onBarLeftClick() {
		finish();
	}

	@Override
	protected void initListeners() {

	}

	@Override
	protected void initOthers() {
		refreshLayout.setColorSchemeResources(
				android.R.color.darker_gray,
				android.R.color.white,
				android.R.color.darker_gray,
				android.R.color.white);
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Refresh reuses the current courseId; if it is still null, the course list is
				// fetched again.
				LoadingDialog.showCancelable(activity, "加载中。。。", true);
				presenter.loadCourses(courseId);
			}
		});
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
	}

	@Override
	public void showError(String info) {
		LoadingDialog.dismissWithContext(activity);
		// Stops the spinner only if a pull-to-refresh started it.
		if (refreshLayout.isRefreshing()) {
			refreshLayout.setRefreshing(false);
		}
		ToastUtil.show(activity, info);
	}

	@Override
	public String getCwId() {
		return cwId;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so returning from a question screen reloads the list and its done
		// or read state.
		LoadingDialog.showCancelable(activity, "加载中。。。", true);
		presenter.loadCourses(courseId);
	}

	@OnClick(value = {R.id.course_tv, R.id.course_icon})
	void openCourseMenu() {
		// The popup is built only on the first tap, from the courses loaded at that time; later
		// taps just show or hide it.
		if (coursePopup == null) {
			ArrayList<GsonCourse.CourseListEntity> courses = presenter.getCourses();
			if (courses == null || courses.size() == 0) {
				ToastUtil.show(activity, "当前没有课程数据");
				return;
			}
			String[] names = new String[courses.size()];
			String[] ids = new String[courses.size()];
			for (int i = 0; i < courses.size(); i++) {
				names[i] = courses.get(i).getCourseName();
				ids[i] = courses.get(i).getCourseID();
			}
			ArrayList<FilterPopup.FilterItem> data = FilterPopup.createItems(names, ids);
			showCoursePopup(courseId, data);
		}

		toggleCoursePopup();
	}

	private void showCoursePopup(String selectedCourse, ArrayList<FilterPopup.FilterItem> data) {
		coursePopup = new FilterPopup(activity, data, "");
		coursePopup.setOnItemClickListener(new FilterPopup.FilterItemClickListener() {
			@Override
			public void onItemClick(FilterPopup.FilterItem item, int position) {
				// Choosing the course already shown does nothing; a different one reloads homework
				// and moves the popup's highlight.
				if (!courseId.equals(item.getCourseId())) {
					courseId = item.getCourseId();
					courseTv.setText(item.getCourseName());
					LoadingDialog.showCancelable(activity, "加载中。。。", true);
					presenter.loadCourses(courseId);
					coursePopup.setSelectedCourse(item.getCourseId());
				}
			}
		});
		coursePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// The arrow resets on any dismissal, including taps outside the popup.
				courseIcon.setImageResource(R.drawable.arrow_down);
			}
		});
		if (!TextUtils.isEmpty(selectedCourse)) {
			coursePopup.setSelectedCourse(selectedCourse);
		}
	}

	private void toggleCoursePopup() {
		// The popup drops down under the divider line, and the arrow flips up while it is open.
		if (coursePopup.isShowing()) {
			coursePopup.dismiss();
		} else {
			coursePopup.showAsDropDown(cutLine);
			courseIcon.setImageResource(R.drawable.arrow_upper);
		}
	}

}
