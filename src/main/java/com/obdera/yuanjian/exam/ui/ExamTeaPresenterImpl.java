package com.obdera.yuanjian.exam.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.frame.widget.XListView;
import com.obdera.util.StringUtil;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.check.api2.CheckApiRepository;
import com.obdera.yuanjian.check.resp.ExamTeaResp;
import com.obdera.yuanjian.exam.adapter.ExamTeaAdapter;
import com.obdera.yuanjian.golessons.util.JsonUtils;
import com.obdera.yuanjian.phone.config.AppConfigManager;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.ui.ModelApplication;
import com.obdera.yuanjian.prepare.entity.gson.GsonCourse;
import com.obdera.yuanjian.teacher.activity.PrepareView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Presenter of the old teacher exam screen: the teacher's courses come from the cached course list,
 * the papers from the same request as TeaExamActivity's, filled into the screen's list and adapter; the rows' action
 * sheet copies, deletes and republishes a paper through this presenter, as TeaExamActivity's does.
 */
class ExamTeaPresenterImpl implements TaskPresenter.ExamTeaPresenter, PrepareView {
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
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody body) throws Exception {
                        String json = body.string();
                        JSONObject object = new JSONObject(json);
                        if (object.optInt("code") == 1) {
                            LoadingDialog.dismissWithContext(context);
                            ExamTeaResp resp = new JsonUtils().fromJson(json, ExamTeaResp.class);
                            showExams(resp, "0".equals(pageStart));
                        } else {
                            view.showError(object.optString("msg"));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.showError("服务器错误，请稍后重试或刷新页面。");
                    }
                }));
    }

    /** The screen's list takes the page (a first page replaces it), its adapter made on the first answer; the count shows. */
    private void showExams(ExamTeaResp resp, boolean replace) {
        ExamTeaActivity screen = (ExamTeaActivity) view;
        if (replace) screen.examList.clear();
        if (resp.paperList != null) screen.examList.addAll(resp.paperList);
        XListView list = screen.findViewById(R.id.lv_examtea);
        if (screen.adapter == null) {
            // the screen listens for no pull: its list neither refreshes nor loads more (查看更多 took a row's click)
            list.setPullRefreshEnable(false);
            list.setPullLoadEnable(false);
            screen.adapter = new ExamTeaAdapter(context, this, screen.examList);
            list.setAdapter(screen.adapter);
            list.setEmptyView(screen.findViewById(R.id.rela_nodata));
        }
        screen.adapter.notifyDataSetChanged();
        TextView count = screen.findViewById(R.id.tv_examtea_num);
        count.setText(context.getString(R.string.paper_count, resp.totalCnt));
        count.setVisibility(View.VISIBLE);
    }

    /** A row's action sent: on success its word, and the first page again. */
    private void act(Observable<ResponseBody> request, final String done) {
        disposables.add(request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody body) throws Exception {
                        JSONObject object = new JSONObject(body.string());
                        LoadingDialog.dismissWithContext(context);
                        ToastUtil.show(context, object.optInt("code") == 1 ? done : object.optString("msg"));
                        if (object.optInt("code") == 1) ((ExamTeaActivity) view).loadPage(false, false);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.showError("服务器错误，请稍后重试或刷新页面。");
                    }
                }));
    }

    /** 复制 (the sheet's ll_preview): the paper's id. */
    @Override
    public void showResult(String paperId, String ex) {
        act(api.loadPaperInfo(paperId, null), "复制成功");
    }

    /** 删除, confirmed: the paper's id. */
    @Override
    public void showError(String paperId) {
        act(api.loadPaperDetail(paperId), "删除成功");
    }

    /** A running paper's publish dialog (ExamListAdapter): end, start, length, paper, show-answer flag and name. */
    @Override
    public void submitPrepareInfo(String endTime, String startTime, String timeLimit, String paperId, String showAnswer,
                                  String name) {
        act(api.createPaperTask(name, null, endTime, startTime, timeLimit, paperId, showAnswer), "修改成功");
    }

    /** The paper list's adapter asks nothing else of its PrepareView. */
    @Override
    public void saveHomeworkSettings(String courseID, String cwareID, String syllabusID, String prepareID, int num,
                                     int homeworkClassID) {
    }

    @Override
    public void destroy() {
        disposables.clear();
    }
}
