/*
 * Presenter that runs teacher homework requests through HomeworkRepository and reports to a
 * TeacherHomeworkView. Each call subscribes on the IO scheduler, observes on the Android main
 * thread, dismisses the loading dialog and checks the bean's code, where 1 means success. Copy,
 * delete and list calls also pass the current user id from PageExtra. Copy, delete and publish
 * toast their failures from their own error consumers. loadHomework returns both server and
 * network errors through onHomeworkLoaded.
 */
package com.obdera.yuanjian.teacher.activity;

import android.content.Context;

import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.yuanjian.homework.repository.HomeworkRepository;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.second.api.BaseBean;
import com.obdera.yuanjian.teacher.bean.TeacherHomeworkBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

class TeacherHomeworkPresenterImpl implements TeacherHomeworkPresenter {

    private HomeworkRepository api;
    private TeacherHomeworkView view;
    private Context context;
    private CompositeDisposable disposables = new CompositeDisposable();

    TeacherHomeworkPresenterImpl(TeacherHomeworkView view, Context context) {
        this.view = view;
        this.api = new HomeworkRepository();
        this.context = context;
    }

    /**
     * clear() disposes every pending request so no callback reaches the view afterwards. Unlike
     * dispose(), it leaves the composite usable for later requests.
     */
    @Override
    public void onLoaded() {
        disposables.clear();
    }

    @Override
    public void copyHomework(int workId, int classId, String paperName) {
        // The int ids are sent as decimal strings by concatenation; for example, workId 42 becomes
        // "42".
        Disposable disposable = api.copyHomework(PageExtra.getUid(), workId + "", classId + "", paperName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean bean) throws Exception {
                        LoadingDialog.dismissWithContext(context);
                        if (bean.getCode() == 1)
                            view.onHomeworkCopied();
                        else
                            ToastUtil.show(context, "复制失败：" + bean.getMsg());
                    }
                }, new Consumer<Throwable>() {
                    // A separate handler keeps copy failures out of onHomeworkLoaded. The toast
                    // appends the exception's message, which reads "null" when the exception
                    // carries none.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LoadingDialog.dismissWithContext(context);
                        ToastUtil.show(context, "复制失败：" + throwable.getMessage());
                    }
                });
        disposables.add(disposable);
    }

    @Override
    public void deleteHomework(final int workId, int classId) {
        Disposable disposable = api.deleteHomework(PageExtra.getUid(), workId + "", classId + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean bean) throws Exception {
                        LoadingDialog.dismissWithContext(context);
                        if (bean.getCode() == 1)
                            view.onHomeworkDeleted(workId);
                        else
                            ToastUtil.show(context, "删除失败：" + bean.getMsg());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LoadingDialog.dismissWithContext(context);
                        ToastUtil.show(context, "删除失败：" + throwable.getMessage());
                    }
                });
        disposables.add(disposable);
    }

    @Override
    public void loadHomework(String courseId, String classId, String cwId, String cwareId, int isIssue, int listNum, String keywords) {
        // The school id also comes from PageExtra, and isIssue, listNum and keywords are forwarded
        // unchanged.
        Disposable disposable = api.getHomeworkList(PageExtra.getUid(), PageExtra.getSchoolId(), classId, cwId, cwareId, isIssue, listNum, keywords)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<TeacherHomeworkBean>() {
                    @Override
                    public void accept(TeacherHomeworkBean bean) throws Exception {
                        LoadingDialog.dismissWithContext(context);
                        // On code 1 the error is null and the list and total are passed. Otherwise
                        // the view gets the prefixed server msg, a null list and total "0", the
                        // same shape errorHandler uses.
                        if (bean.getCode() == 1)
                            view.onHomeworkLoaded(null, bean.workList, bean.totalCnt);
                        else
                            view.onHomeworkLoaded("请求失败：" + bean.getMsg(), null, "0");
                    }
                }, errorHandler);
        disposables.add(disposable);
    }

    /**
     * Only loadHomework uses this handler. It is assigned at construction, before any request can
     * start, and turns a failure into the same error-shaped onHomeworkLoaded call as a rejected
     * response.
     */
    private Consumer<Throwable> errorHandler = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) throws Exception {
            LoadingDialog.dismissWithContext(context);
            view.onHomeworkLoaded("服务器错误，请稍后重试或刷新页面。", null, "0");
        }
    };

    @Override
    public void publishHomework(String cwareId, String classIds, String courseId, String startTime, String endTime, String workId, String showAnswerTime) {
        // "" + classIds yields the same text, or "null" when classIds is null. Unlike copy and
        // delete, no user id is added here.
        Disposable disposable = api.sendHomework(cwareId, "" + classIds, courseId, startTime, endTime, workId, showAnswerTime)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean bean) throws Exception {
                        LoadingDialog.dismissWithContext(context);
                        if (bean.getCode() == 1)
                            view.onHomeworkPublished();
                        else
                            ToastUtil.show(context, "发布失败：" + bean.getMsg());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LoadingDialog.dismissWithContext(context);
                        ToastUtil.show(context, "发布失败：" + throwable.getMessage());
                    }
                });
        disposables.add(disposable);
    }
}
