/*
 * Drives the exam paper's network actions: onFailed and publishPaperWithId publish the paper
 * through CheckApiRepository.createPaper and createPaperTask, and submitPaper sends a class
 * submission through loadPaperForClass. Each action first checks connectivity, then runs its
 * request on the io scheduler, parses the JSON reply on the main thread and reports to
 * ExamPaperView2, where a code of 1 is the only success. The ids given at construction are reused
 * by both publish calls. All subscriptions go into one CompositeDisposable, which onLoaded
 * disposes to cancel anything still running.
 */
package com.obdera.yuanjian.exam.ui;

import android.content.Context;

import com.obdera.simplelib.cache.NetworkUtil;
import com.obdera.yuanjian.check.api2.CheckApiRepository;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import java.util.Random;

import org.json.JSONObject;

class ExamPaperPresenterImpl2 implements ExamPaperPresenter2 {
    private Random random;
    private ExamPaperView2 view;
    private CheckApiRepository api;
    /**
     * Holds every in-flight request; once onLoaded has disposed it, RxJava disposes any later
     * addition at once, so requests made after that are cancelled immediately.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    private Context context;
    private String paperId;
    private String userId;
    private String courseId;
    private String sourceId;
    private String paperType;
    private String subjectId;
    private String chapterId;


    /**
     * Leaves chapterId null, and that null is passed as is to createPaper and createPaperTask.
     */
    ExamPaperPresenterImpl2(ExamPaperView2 view, Context context,
                            String paperId, String userId, String courseId, String sourceId, String paperType, String subjectId) {
        this.view = view;
        this.api = new CheckApiRepository();
        this.context = context;
        this.paperId = paperId;
        this.userId = userId;
        this.courseId = courseId;
        this.sourceId = sourceId;
        this.paperType = paperType;
        this.subjectId = subjectId;
    }

    ExamPaperPresenterImpl2(ExamPaperView2 view, Context context,
                            String paperId, String userId, String courseId, String sourceId, String paperType, String subjectId, String chapterId) {
        this.view = view;
        this.api = new CheckApiRepository();
        this.context = context;
        this.paperId = paperId;
        this.userId = userId;
        this.courseId = courseId;
        this.sourceId = sourceId;
        this.paperType = paperType;
        this.subjectId = subjectId;
        this.chapterId = chapterId;

        random = new Random(66);
    }

    @Override
    public void onLoaded() {
        disposables.dispose();
    }

    @Override
    public void onFailed() {
        // With no connection the view gets the no-network message, and no request or subscription
        // is made.
        if (!NetworkUtil.isConnected(context)) {
            view.showMessage("无法联网，请检查手机网络连接。");
            return;
        }

        // Network work runs on the io scheduler and the callbacks run on the Android main thread,
        // so the view can be touched directly inside them.
        Disposable disposable = api.createPaper(paperId, userId, courseId, sourceId, paperType, subjectId, chapterId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<ResponseBody>() {
                            @Override
                            public void accept(ResponseBody resp) throws Exception {
                                // string() reads the whole body; a body that is not a JSON object
                                // makes the JSONObject constructor throw, and RxJava routes that
                                // throw to errorConsumer, which shows the server-error message.
                                String bodyText = resp.string();
                                JSONObject json = new JSONObject(bodyText);
                                // optInt returns 0 when code is missing or not numeric, so such
                                // replies take the failure branch.
                                if (json.optInt("code") == 1) {
                                    view.onPublishSuccess();
                                } else {
                                    view.showMessage("发布失败");
                                }
                            }
                        },
                        errorConsumer);
        disposables.add(disposable);
    }

    @Override
    public void publishPaperWithId() {
        if (!NetworkUtil.isConnected(context)) {
            view.showMessage("无法联网，请检查手机网络连接。");
            return;
        }

        // Same flow as onFailed, but through createPaperTask, with chapterId moved to the first
        // argument.
        Disposable disposable = api.createPaperTask(chapterId, paperId, userId, courseId, sourceId, paperType, subjectId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<ResponseBody>() {
                            @Override
                            public void accept(ResponseBody resp) throws Exception {
                                String bodyText = resp.string();
                                JSONObject json = new JSONObject(bodyText);
                                if (json.optInt("code") == 1) {
                                    view.onPublishSuccess();
                                } else {
                                    view.showMessage("发布失败");
                                }
                            }
                        },
                        errorConsumer);
        disposables.add(disposable);
    }

    @Override
    public void submitPaper(String flowID, String userID,
                            String paperID, String subjectID) {
        if (!NetworkUtil.isConnected(context)) {
            view.showMessage("无法联网，请检查手机网络连接。");
            return;
        }

        // Uses the ids passed in rather than the constructor's fields, and passes userID before
        // flowID.
        Disposable disposable = api.loadPaperForClass(userID, flowID,
                paperID, subjectID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<ResponseBody>() {
                            @Override
                            public void accept(ResponseBody resp) throws Exception {
                                String bodyText = resp.string();
                                JSONObject json = new JSONObject(bodyText);
                                // Code 1 calls onSubmitSuccess; any other code, including a
                                // missing one, calls onSubmitFailure instead of showing a message.
                                if (json.optInt("code") == 1) {
                                    view.onSubmitSuccess();
                                } else {
                                    view.onSubmitFailure();
                                }
                            }
                        },
                        errorConsumer);
        disposables.add(disposable);
    }

    /**
     * Shared by all three requests: a network error, or an exception thrown in a success handler,
     * shows the generic server-error message. As a field initializer, it is set before the
     * constructor body runs.
     */
    private Consumer<Throwable> errorConsumer = new Consumer<Throwable>(){
        @Override
        public void accept(Throwable throwable) throws Exception {
            view.showMessage("服务器错误，请稍后重试或刷新页面。");
        }
    };
}
