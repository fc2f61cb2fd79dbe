/*
 * Presenter behind StudentHomeworkView that loads the course list, picks one course, then loads
 * that course's homework chapters. A call to loadCourses with an empty id routes to onFailed.
 * onFailed fetches the course list, caches the raw response in preferences, keeps the parsed list
 * and calls view.showCourse. The activity then calls loadCourses again with the chosen id, and
 * checkCourseWare requests the homework list with that course's cwID and cwareID. Both requests
 * run on the io scheduler and deliver on the main thread, and errors reach the view through
 * showError.
 */
package com.obdera.yuanjian.second.homework.student;

import android.content.Context;
import android.text.TextUtils;

import com.obdera.simplelib.cache.NetworkUtil;
import com.obdera.yuanjian.session.AppPreferences;
import com.obdera.yuanjian.golessons.util.JsonUtils;
import com.obdera.yuanjian.homework.repository.HomeworkRepository;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.prepare.entity.gson.GsonCourse;
import com.obdera.yuanjian.second.module.StudentHomeworkListBean;

import okhttp3.ResponseBody;

import java.util.ArrayList;

import org.json.JSONObject;

class CoursePresenterImpl implements CoursePresenter {

	private StudentHomeworkView view;
	private Context context;
	private HomeworkRepository repository;
	/**
	 * Collects the subscriptions of both requests made by this presenter.
	 */
	private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
	/**
	 * Null until a course-list response with code 1 arrives; checkCourseWare and the activity's
	 * course menu read it.
	 */
	private ArrayList<GsonCourse.CourseListEntity> courses;

	/**
	 * Shared by both requests; any stream error is shown as the throwable's string form.
	 */
	private io.reactivex.functions.Consumer<Throwable> errorHandler = new io.reactivex.functions.Consumer<Throwable>() {
		@Override
		public void accept(Throwable throwable) throws Exception {
			view.showError(throwable.toString());
		}
	};

	CoursePresenterImpl(StudentHomeworkView view, Context context) {
		this.view = view;
		this.context = context;
		repository = new HomeworkRepository();
	}

	@Override
	public void loadCourses(String courseId) {
		// A null or empty id means no course is chosen yet, so the course list is fetched first.
		if (TextUtils.isEmpty(courseId)) {
			onFailed();
		} else {
			checkCourseWare(courseId);
		}
	}

	// Reports an error when the course has no courseware ids, else loads its homework
	private void checkCourseWare(String courseId) {
		if (!NetworkUtil.isConnected(context)) {
			view.showError("无法联网，请检查手机网络连接。");
			return;
		}
		String cwId = "";
		String cwareId = "";
		// Relies on courses having been set by onFailed; ids are taken from the first entry whose
		// course id matches.
		for (GsonCourse.CourseListEntity entity : courses) {
			if (entity.getCourseID().equals(courseId)) {
				cwId = entity.getCwID();
				cwareId = entity.getCwareID();
				break;
			}
		}
		// An id missing from the list leaves both values empty, so it is reported the same way as
		// a course without courseware.
		if (TextUtils.isEmpty(cwId) || TextUtils.isEmpty(cwareId)) {
			view.showError("服务器异常无法请求数据，请稍后重试");
			return;
		}
		disposables.add(repository.getStudentHomeworkList(PageExtra.getUid(), PageExtra.getClassId(), cwId, cwareId)
				.subscribeOn(io.reactivex.schedulers.Schedulers.io())
				.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(new io.reactivex.functions.Consumer<StudentHomeworkListBean>() {
					@Override
					public void accept(StudentHomeworkListBean bean) throws Exception {
						// Code 1 marks success; any other code shows the server's message.
						if (bean.getCode() == 1) {
							view.showHomework(bean.getChapterList());
						} else {
							view.showError(bean.getMsg());
						}
					}
				}, errorHandler));
	}

	// Loads the course list and shows the course matching the view's cwId, else the first one
	@Override
	public void onFailed() {
		if (!NetworkUtil.isConnected(context)) {
			view.showError("无法联网，请检查手机网络连接。");
			return;
		}

		io.reactivex.disposables.Disposable disposable = repository.getCourseAndClassByString(
				PageExtra.getUid(),
				PageExtra.getSchoolId(),
				PageExtra.getClassId())
				.subscribeOn(io.reactivex.schedulers.Schedulers.io())
				.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(new io.reactivex.functions.Consumer<ResponseBody>() {
					@Override
					public void accept(ResponseBody body) throws Exception {
						// The body can be read only once, so the text is kept and reused; it is
						// cached before parsing, so non-success responses are stored too.
						String data = body.string();
						AppPreferences.getInstance3().setCourseData(PageExtra.getUid(), data);
						JSONObject jsonObject = new JSONObject(data);
						int code = jsonObject.optInt("code");
						// Any code other than 1 is reported through the view as a server
						// error.
						if (code == 1) {
							JsonUtils jsonUtils = new JsonUtils();
							GsonCourse gsonCourse = jsonUtils.fromJson(data, GsonCourse.class);
							// The cast requires getCourseList to return an ArrayList instance.
							courses = (ArrayList<GsonCourse.CourseListEntity>) gsonCourse.getCourseList();
							if (courses != null && courses.size() != 0) {
								// Example: the view's cwId is "C2" and the list is [C1, C2], so
								// the second course is shown; an unmatched cwId falls back to the
								// first course.
								if (TextUtils.isEmpty(view.getCwId())) {
									view.showCourse(courses.get(0).getCourseID(), courses.get(0).getCourseName());
								} else {
									for (GsonCourse.CourseListEntity entity : courses) {
										if (entity.getCwID().equals(view.getCwId())) {
											view.showCourse(entity.getCourseID(), entity.getCourseName());
											// Returning here keeps the first-course fallback below
											// from also running.
											return;
										}
									}
									view.showCourse(courses.get(0).getCourseID(), courses.get(0).getCourseName());
								}
							} else {
								view.showError("当前没有课程信息");
							}
						} else {
							view.showError("服务器异常无法请求数据，请稍后重试");
						}
					}
				}, errorHandler);

		disposables.add(disposable);
	}

	@Override
	public ArrayList<GsonCourse.CourseListEntity> getCourses() {
		return courses;
	}
}
