/*
 * Keeps the loaded courses in one list, which getCourse and getClassList search by course id;
 * until it is filled, loadHomework loads courses instead of homework. Every request runs on the io
 * scheduler, reports on the main thread and goes into one CompositeDisposable. Each result is
 * checked for code 1 before the view is told, and transport errors share errorHandler's single
 * message. The current user comes from PageExtra, and the int ids are sent as strings.
 */
package com.obdera.yuanjian.second.homework.teacher.list;

import android.content.Context;
import android.text.TextUtils;

import com.obdera.yuanjian.golessons.util.JsonUtils;
import com.obdera.yuanjian.homework.repository.HomeworkRepository;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.prepare.entity.gson.GsonCourse;
import com.obdera.yuanjian.prepare.entity.gson.GsonCourse.CourseListEntity;
import com.obdera.yuanjian.second.api.BaseBean;
import com.obdera.yuanjian.second.module.ClassListForCopyBean;
import com.obdera.yuanjian.second.module.TeacherHomeworkListBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.CompositeDisposable;

import okhttp3.ResponseBody;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Loads the teacher's courses and classes, and the homework of a class by chapter; deletes,
 * copies and publishes homework. Results go to the view.
 */
class HomeworkPresenterImpl implements HomeworkContract.HomeworkPresenter {

    private HomeworkContract.HomeworkView view;
    private Context context;
    private HomeworkRepository repository = new HomeworkRepository();
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Null until loadCourses succeeds. It is a fresh copy of the parsed list, replaced on each
     * successful load.
     */
    private ArrayList<CourseListEntity> courses;

    /**
     * Shared by every request, so any failed call shows the same message whatever went wrong.
     */
    private Consumer<Throwable> errorHandler = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) throws Exception {
            view.showError("服务器错误，请稍后重试或刷新页面。");
        }
    };

    HomeworkPresenterImpl(HomeworkContract.HomeworkView view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public ArrayList<CourseListEntity> getCourseList() {
        return courses;
    }

    @Override
    public ArrayList<CourseListEntity.ClassListEntity> getClassList(String courseId) {
        CourseListEntity course = getCourse(courseId);
        // A new list on every call, so callers can change it without touching the course.
        ArrayList<CourseListEntity.ClassListEntity> classes = new ArrayList<>();
        if (course != null && course.getClassList() != null) {
            classes.addAll(course.getClassList());
        }
        return classes;
    }

    @Override
    public CourseListEntity getCourse(String courseId) {
        if (courses != null) {
            for (CourseListEntity course : courses) {
                // equals is called on the course's own id, so a null courseId matches nothing. If
                // ids repeat, the first match wins.
                if (course.getCourseID().equals(courseId)) {
                    return course;
                }
            }
        }
        return null;
    }

    @Override
    public void loadHomework(String courseId, String classId) {
        // Both cases go through loadCourses, which ends in showCourseInfo rather than
        // showChapters, so this call shows no homework itself.
        if (TextUtils.isEmpty(courseId) || courses == null) {
            loadCourses();
            return;
        }
        CourseListEntity course = getCourse(courseId);
        // The course's cwID and cwareID select the homework, and classId picks the class.
        disposables.add(repository.getHomeworkChapterList(PageExtra.getUid(), PageExtra.getSchoolId(), classId,
                course.getCwID(), course.getCwareID())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<TeacherHomeworkListBean>() {
                    @Override
                    public void accept(TeacherHomeworkListBean bean) throws Exception {
                        if (bean.getCode() == 1) {
                            List<TeacherHomeworkListBean.ChapterItem> chapters = bean.getChapterList();
                            // A missing chapter list becomes an empty one, so the view always gets
                            // a list.
                            view.showChapters(chapters != null ? chapters : new ArrayList<TeacherHomeworkListBean.ChapterItem>());
                        } else {
                            view.showError("请求失败：" + bean.getMsg());
                        }
                    }
                }, errorHandler));
    }

    /** The teacher's courses; the first course and its first class are shown. */
    private void loadCourses() {
        // Received as a raw body so the code can be checked before Gson parsing.
        disposables.add(repository.getCourseAndClassByString(PageExtra.getUid(), PageExtra.getSchoolId(), PageExtra.getClassId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody body) throws Exception {
                        // An OkHttp body can be read only once. The text is kept and parsed twice:
                        // first for the code, then into GsonCourse.
                        String data = body.string();
                        // optInt gives 0 when code is missing, which also counts as failure. Text
                        // that is not JSON throws here, and RxJava routes that to errorHandler.
                        if (new JSONObject(data).optInt("code") != 1) {
                            view.showError("当前没有课程信息");
                            return;
                        }
                        GsonCourse gsonCourse = new JsonUtils().fromJson(data, GsonCourse.class);
                        // A null list stays null and is handled like an empty one just below.
                        courses = gsonCourse.getCourseList() == null ? null : new ArrayList<>(gsonCourse.getCourseList());
                        if (courses == null || courses.size() == 0) {
                            view.showError("当前没有课程信息");
                            return;
                        }
                        CourseListEntity course = courses.get(0);
                        ArrayList<CourseListEntity.ClassListEntity> classes = getClassList(course.getCourseID());
                        // A course without classes is still shown, with both class fields empty.
                        if (classes.size() == 0) {
                            view.showCourseInfo(course.getCourseID(), "", course.getCourseName(), "");
                        } else {
                            view.showCourseInfo(course.getCourseID(), classes.get(0).getClassID(),
                                    course.getCourseName(), classes.get(0).getClassName());
                        }
                    }
                }, errorHandler));
    }

    @Override
    public void deleteHomework(final int workId, int paperId) {
        // workId is final so the success callback can report which homework was removed.
        disposables.add(repository.deleteHomework(PageExtra.getUid(), workId + "", paperId + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean bean) throws Exception {
                        if (bean.getCode() == 1) {
                            view.onDeleteSuccess(workId);
                        } else {
                            view.showError("删除失败：" + bean.getMsg());
                        }
                    }
                }, errorHandler));
    }

    @Override
    public void loadCopyClasses(final int workId, final int paperId, final int status, String classId) {
        // status is not sent; it only passes through to showCopyDialog along with workId and
        // paperId.
        disposables.add(repository.getCopyClassList(PageExtra.getUid(), workId + "", paperId + "", classId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ClassListForCopyBean>() {
                    @Override
                    public void accept(ClassListForCopyBean bean) throws Exception {
                        if (bean.getCode() == 1) {
                            view.showCopyDialog(bean, workId, paperId, status);
                        } else {
                            view.showError("获取班级失败：" + bean.getMsg());
                        }
                    }
                }, errorHandler));
    }

    @Override
    public void copyHomework(int workId, int paperId, String classIds) {
        // classIds goes to the repository unchanged, as one string.
        disposables.add(repository.copyHomework(PageExtra.getUid(), workId + "", paperId + "", classIds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean bean) throws Exception {
                        if (bean.getCode() == 1) {
                            view.onCopySuccess();
                        } else {
                            view.showError("复制失败：" + bean.getMsg());
                        }
                    }
                }, errorHandler));
    }

    @Override
    public void publishHomework(int workId, int paperId, String classId, String beginDate, String endDate, String content) {
        // Dates and content go through as given, and the last argument is always "0".
        disposables.add(repository.sendHomework(PageExtra.getUid(), workId + "", paperId + "", beginDate, endDate, content, "0")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean bean) throws Exception {
                        if (bean.getCode() == 1) {
                            view.onPublishSuccess();
                        } else {
                            view.showError("发布失败：" + bean.getMsg());
                        }
                    }
                }, errorHandler));
    }
}
