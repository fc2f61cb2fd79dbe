package com.obdera.yuanjian.exam.ui;

import android.content.Context;

import com.google.gson.Gson;
import com.obdera.frame.extra.LoadingDialog;
import com.obdera.util.StringUtil;
import com.obdera.yuanjian.check.api2.CheckApiRepository;
import com.obdera.yuanjian.phone.config.AppConfigManager;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.ui.ModelApplication;
import com.obdera.yuanjian.prepare.entity.gson.GsonCourse;

import e.a.j.b.AndroidSchedulers;
import e.a.m.Consumer;
import e.a.p.Schedulers;
import io.reactivex.disposables.CompositeDisposable;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Presenter of the old teacher exam screen: the teacher's courses come from the cached course list,
 * the papers from the same request as TeaExamActivity's.
 */
class ExamTeaPresenterImpl implements TaskPresenter.ExamTeaPresenter {
    private final TaskPresenter.ExamTeaView view;
    private final Context context;
    private final CheckApiRepository api = new CheckApiRepository();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private ArrayList<GsonCourse.CourseListEntity> courses = new ArrayList<>();

    ExamTeaPresenterImpl(TaskPresenter.ExamTeaView view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void start() {
        courses = getCourses();
        if (courses.isEmpty()) {
            view.showError("当前没有课程数据");
            return;
        }
        GsonCourse.CourseListEntity course = getCourse(ModelApplication.courseId);
        if (course == null) {
            course = courses.get(0);
        }
        String classId = "", className = "";
        if (course.getClassList() != null && !course.getClassList().isEmpty()) {
            classId = course.getClassList().get(0).getClassID();
            className = course.getClassList().get(0).getClassName();
        }
        view.onCoursesAndClassesLoaded(course.getCourseID(), classId, course.getCourseName(), className,
                course.getCwID(), course.getCwareID());
    }

    /** The user's courses, as cached when the course list was last loaded. */
    @Override
    public ArrayList<GsonCourse.CourseListEntity> getCourses() {
        ArrayList<GsonCourse.CourseListEntity> list = new ArrayList<>();
        String json = AppConfigManager.getInstance().getCourseJson(PageExtra.getUid());
        if (!StringUtil.isBlank(json)) {
            try {
                GsonCourse course = new Gson().fromJson(json, GsonCourse.class);
                if (course != null && course.getCourseList() != null) {
                    list.addAll(course.getCourseList());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    @Override
    public GsonCourse.CourseListEntity getCourse(String courseId) {
        for (GsonCourse.CourseListEntity course : courses) {
            if (course.getCourseID() != null && course.getCourseID().equals(courseId)) {
                return course;
            }
        }
        return null;
    }

    @Override
    public void loadExams(String classId, String pageStart, String pageSize, String filterKey, String courseId) {
        disposables.add(api.loadAnswerList(classId, ModelApplication.cwId, ModelApplication.cwareId, filterKey,
                Integer.parseInt(pageStart), Integer.parseInt(pageSize))
                .subscribeOn(Schedulers.a())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void a(ResponseBody body) throws Exception {
                        JSONObject object = new JSONObject(body.string());
                        if (object.optInt("code") == 1) {
                            LoadingDialog.dismissWithContext(context);
                        } else {
                            view.showError(object.optString("msg"));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void a(Throwable throwable) throws Exception {
                        view.showError("服务器错误，请稍后重试或刷新页面。");
                    }
                }));
    }

    @Override
    public void destroy() {
        disposables.clear();
    }
}
