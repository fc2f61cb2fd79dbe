/*
 * Fetches a chapter's question types and submits split-score settings over the network, reporting
 * results to an ExamPaperView. Each request checks connectivity first, runs on the RxJava io
 * scheduler, delivers on the Android main thread, and is added to one shared CompositeDisposable
 * so onLoaded can cancel all of them together. Responses are read as raw JSON: the integer code
 * field picks the branch, and JsonUtils maps the same text into a response class. A thrown error,
 * including a body that is not valid JSON, reaches the shared errorHandler, which shows one
 * generic server message.
 */
package com.obdera.yuanjian.exam.ui;

import android.content.Context;

import com.obdera.frame.widget.ToastUtil;
import com.obdera.simplelib.cache.EmptyChecker;
import com.obdera.simplelib.cache.NetworkUtil;
import com.obdera.yuanjian.check.api2.CheckApiRepository;
import com.obdera.yuanjian.check.resp.CreatePaperResp;
import com.obdera.yuanjian.check.resp.ExamNextResp;
import com.obdera.yuanjian.exam.entity.QuestionTypeObj;
import com.obdera.yuanjian.golessons.util.JsonUtils;
import com.obdera.yuanjian.session.AppPreferences;

import okhttp3.ResponseBody;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

class ExamPaperPresenterImpl implements ExamPaperPresenter {
    private ExamPaperView view;
    private CheckApiRepository paperRequest;
    /**
     * Replaced wholesale by each successful load, so it may become null when the response carries
     * no list.
     */
    private List<QuestionTypeObj> questionTypes = new ArrayList<>();
    private Context context;
    private Random random;
    /**
     * Holds every request this presenter starts; once onLoaded disposes it, RxJava disposes any
     * subscription added later at once, so onLoaded has to be the last call.
     */
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    private String chapterId;
    private String courseId;

    ExamPaperPresenterImpl(ExamPaperView view, Context context, String courseId, String chapterId) {
        this.view = view;
        this.paperRequest = new CheckApiRepository();
        this.context = context;
        this.random = new Random(66L);
        this.chapterId = chapterId;
        this.courseId = courseId;
    }

    /**
     * Cancels every pending request so no response reaches the view after teardown.
     */
    @Override
    public void onLoaded() {
        disposables.dispose();
    }

    /**
     * Loads the question types for courseId and chapterId; refreshQuestionTypes calls straight
     * into this method. When offline it only shows a message and sends nothing.
     */
    @Override
    public void onFailed() {
        if (!NetworkUtil.isNetworkConnected(context)) {
            view.showError("无法联网，请检查手机网络连接。");
            return;
        }
        io.reactivex.disposables.Disposable disposable = paperRequest.loadCwareInfo(courseId, chapterId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody response) throws Exception {
                        String json = response.string();
                        JSONObject jsonObject = new JSONObject(json);
                        int code = jsonObject.optInt("code");
                        // A code other than 1 updates nothing on the view; only the empty-list
                        // check below and errorHandler report problems.
                        if (code == 1) {
                            JsonUtils jsonUtils = new JsonUtils();
                            CreatePaperResp paper = jsonUtils.fromJson(json, CreatePaperResp.class);
                            // The cached list is overwritten even with null, which the check on
                            // the next line then reports as having no question types.
                            questionTypes = paper.quesTypeList;
                            if (questionTypes == null || questionTypes.size() == 0) {
                                view.showError("没有题型");
                            } else {
                                view.showQuestionTypes(questionTypes);
                            }
                        }
                    }
                }, errorHandler);
        disposables.add(disposable);
    }

    @Override
    public void refreshQuestionTypes() {
        onFailed();
    }

    /**
     * Shared by both requests: a network failure, a body that is not JSON, or an exception thrown
     * inside either success consumer all end here with the same message.
     */
    private io.reactivex.functions.Consumer<Throwable> errorHandler = new io.reactivex.functions.Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) throws Exception {
            view.showError("服务器错误，请稍后重试或刷新页面。");
        }
    };

    /**
     * Sends the three question-type list strings, semester, paper ID and score reduction in that
     * order; on success with a non-empty paperID it stores reduceScore as "0" and isSplitScore as
     * "1", then hands the ID to the view.
     */
    @Override
    public void createSplitScorePaper(String questionTypeList2, String questionTypeList3, String questionTypeList4, String semester, String examPaperID, double scoreReduce) {
        if (!NetworkUtil.isNetworkConnected(context)) {
            view.showError("无法联网，请检查手机网络连接。");
            return;
        }
        io.reactivex.disposables.Disposable disposable = paperRequest.submitPaperScore(questionTypeList2, questionTypeList3, questionTypeList4, semester, examPaperID, scoreReduce)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody response) throws Exception {
                        String json = response.string();
                        JSONObject jsonObject = new JSONObject(json);
                        int code = jsonObject.optInt("code");
                        JsonUtils jsonUtils = new JsonUtils();
                        // The body is mapped before the code is checked because the failure branch
                        // also needs its msg.
                        ExamNextResp examNextResp = jsonUtils.fromJson(json, ExamNextResp.class);
                        String paperID = examNextResp.paperID;
                        if (code == 1) {
                            // A code of 1 with an empty or missing paperID leaves the view and the
                            // preferences untouched.
                            if (EmptyChecker.isNotEmpty(paperID)) {
                                // Both preferences are written before onPaperCreated, so they are
                                // already set when the view reacts.
                                AppPreferences.getInstance3().putString("reduceScore", "0");
                                AppPreferences.getInstance3().putString("isSplitScore", "1");
                                view.onPaperCreated(paperID);
                            }
                        } else {
                            // Failure shows the server's own msg as a toast rather than going
                            // through view.showError.
                            ToastUtil.showToast(context, examNextResp.msg);
                        }
                    }
                }, errorHandler);
        disposables.add(disposable);
    }
}
