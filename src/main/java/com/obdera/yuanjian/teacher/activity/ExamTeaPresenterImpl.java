/*
 * Presenter that sends exam-paper requests through CheckApiRepository and reports the outcome to
 * an ExamTeaView. Each request runs on the IO scheduler and is observed on the Android main
 * thread. Its raw body is read as JSON, and a "code" of 1 picks the view's success callback while
 * any other value shows a toast. Network and parse failures reach the shared errorHandler, and
 * every subscription is kept in one CompositeDisposable.
 */
package com.obdera.yuanjian.teacher.activity;

import android.content.Context;

import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.yuanjian.check.api2.CheckApiRepository;
import com.obdera.yuanjian.check.resp.BaseResp;
import com.obdera.yuanjian.check.resp.ExamTeaResp;
import com.obdera.yuanjian.exam.entity.ExamTeaObj;
import com.obdera.yuanjian.golessons.util.JsonUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class ExamTeaPresenterImpl implements PrepareView {
    private CheckApiRepository api;
    private ExamTeaView view;
    private Context context;
    /**
     * Starts empty so it is non-null before the first load. Each successful saveHomeworkSettings
     * reply replaces it with the parsed list.
     */
    private List<ExamTeaObj> paperList = new ArrayList<>();
    private CompositeDisposable disposables = new CompositeDisposable();

    ExamTeaPresenterImpl(ExamTeaView view, Context context) {
        this.view = view;
        this.context = context;
        this.api = new CheckApiRepository();
    }

    /**
     * This instance field is initialised during construction, so it is set before any request
     * method can subscribe. It reads context only when invoked, by which time the constructor has
     * assigned it. An exception thrown inside a success consumer, such as a JSON parse error, is
     * also routed here by RxJava's lambda observer.
     */
    private Consumer<Throwable> errorHandler = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) throws Exception {
            LoadingDialog.dismissWithContext(context);
            ToastUtil.show(context, "服务器错误，请稍后重试或刷新页面。");
        }
    };

    @Override
    public void submitPrepareInfo(String examName, String courseId, String cwareId, String cwId, String dateRange, String chapterIds) {
        // The second argument is always passed as null. On code 1 only view.hideLoading() is
        // called; otherwise a fixed toast is shown instead of the server's msg.
        Disposable disposable = api.createPaperTask(chapterIds, null, examName, courseId, cwareId, cwId, dateRange)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody responseBody) throws Exception {
                        // string() reads the whole body once and closes it, so all parsing below
                        // works on this String.
                        String json = responseBody.string();
                        JSONObject object = new JSONObject(json);
                        // optInt returns 0 when "code" is missing or not numeric, so such replies
                        // take the failure branch.
                        if (object.optInt("code") == 1) {
                            view.hideLoading();
                        } else {
                            ToastUtil.show(context, "修改失败");
                        }
                    }
                }, errorHandler);
        disposables.add(disposable);
    }

    public void deleteExamById(String id) {
        // Calls loadPaperDetail with the id. On code 1 the same id is handed to
        // view.showEmptyMessage; otherwise the server's msg is toasted.
        Disposable disposable = api.loadPaperDetail(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody body) throws Exception {
                        LoadingDialog.dismissWithContext(context);
                        String json = body.string();
                        JSONObject object = new JSONObject(json);
                        if (object.optInt("code") == 1) {
                            view.showEmptyMessage(id);
                        } else {
                            ToastUtil.show(context, object.optString("msg"));
                        }
                    }
                }, errorHandler);
        disposables.add(disposable);
    }

    @Override
    public void saveHomeworkSettings(String paperId, String courseId, String cwareId, String classId, int totalCount, int pageIndex) {
        // totalCount and pageIndex are forwarded unchanged. A code-1 reply is parsed a second time
        // into ExamTeaResp, whose paperList replaces the field and is shown with totalCnt.
        Disposable disposable = api.loadAnswerList(paperId, courseId, cwareId, classId, totalCount, pageIndex)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody body) throws Exception {
                        String json = body.string();
                        JSONObject object = new JSONObject(json);
                        if (object.optInt("code") == 1) {
                            ExamTeaResp exam = new JsonUtils().fromJson(json, ExamTeaResp.class);
                            paperList = exam.paperList;
                            view.showExamList(paperList, exam.totalCnt);
                        } else {
                            view.showToast(object.optString("msg"));
                        }
                    }
                }, errorHandler);
        disposables.add(disposable);
    }

    @Override
    public void showError(String workId) {
        // Pure delegation, so workId goes through the same request and callbacks as
        // deleteExamById.
        deleteExamById(workId);
    }

    @Override
    public void showResult(String paperTranId, String courseId) {
        Disposable disposable = api.loadPaperInfo(paperTranId, courseId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody body) throws Exception {
                        LoadingDialog.dismissWithContext(context);
                        String json = body.string();
                        JSONObject object = new JSONObject(json);
                        // The body is parsed twice: as a JSONObject for the code check, and as
                        // BaseResp to supply msg for the failure toast.
                        BaseResp resp = new JsonUtils().fromJson(json, BaseResp.class);
                        if (object.optInt("code") == 1) {
                            view.showLoading();
                        } else {
                            ToastUtil.show(context, resp.msg);
                        }
                    }
                }, errorHandler);
        disposables.add(disposable);
    }
}
