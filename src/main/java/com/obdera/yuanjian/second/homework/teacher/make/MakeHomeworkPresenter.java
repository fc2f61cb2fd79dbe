/*
 * Presenter for the teacher's homework-making screen: it loads one chapter's knowledge points and
 * submits a new homework built from the chosen points, handing every result or message to
 * MakeHomeworkView. Both requests run on the RxJava io scheduler and deliver on the Android main
 * thread. Each subscription is held in one CompositeDisposable that onDestroy clears. The ids
 * given to the constructor are reused by both requests, while the user id (and, for the point
 * query, the school id) is read from PageExtra at call time.
 */
package com.obdera.yuanjian.second.homework.teacher.make;

import android.content.Context;

import com.obdera.simplelib.cache.NetworkUtil;
import com.obdera.yuanjian.callback.ResultCallback;
import com.obdera.yuanjian.homework.repository.HomeworkRepository;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.second.module.KnowledgePoints;

import java.util.ArrayList;

/**
 * <strong>生成作业</strong>
 */
class MakeHomeworkPresenter implements ResultCallback {

    /**
     * Receives loaded points, the make result and all messages; because of observeOn, every
     * callback, including errors, reaches it on the main thread.
     */
    private MakeHomeworkView view;

    private Context context;

    /**
     * One repository per presenter, created in the constructor and used by both requests.
     */
    private HomeworkRepository homeworkModel;

    private String versionId;
    private String stageId;

    /**
     * Collects every subscription made by onFailed and createHomework so that onDestroy can
     * dispose them together; a request still running at that point delivers nothing to the view.
     */
    private io.reactivex.disposables.CompositeDisposable compositeDisposable = new io.reactivex.disposables.CompositeDisposable();

    private String courseId;
    private String chapterId;
    private String paperType;

    MakeHomeworkPresenter(String courseId, String chapterId, String paperType, String stageId, String versionId, Context context, MakeHomeworkView view) {
        this.courseId = courseId;
        this.chapterId = chapterId;
        this.paperType = paperType;

        this.versionId = versionId;
        this.stageId = stageId;
        this.context = context;
        this.view = view;
        this.homeworkModel = new HomeworkRepository();
    }

    @Override
    public void onFailed() {
        // Reacts to the ResultCallback failure signal by loading the chapter's knowledge points;
        // with no network it only shows a message and makes no request.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            view.showMessage("无法联网，请检查手机网络连接。");
            return;
        }
        io.reactivex.disposables.Disposable disposable = homeworkModel.getKnowledgePoints(PageExtra.getUid(), PageExtra.getSchoolId(), versionId, courseId, chapterId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(knowledgePoints -> {
                            // Code 1 is treated as success here, and any other code shows the
                            // server's msg. A successful reply with a null or empty point list
                            // shows a no-data message instead of handing the view an empty list.
                            if (knowledgePoints.getCode() == 1) {
                                if (knowledgePoints.getPointList() != null && knowledgePoints.getPointList().size() != 0) {
                                    view.onPointsLoaded(knowledgePoints.getPointList());
                                } else {
                                    view.showMessage("未查询到本章节知识点数据");
                                }
                            } else {
                                view.showMessage("请求失败：" + knowledgePoints.getMsg());
                            }
                        }
                        , errorConsumer);
        compositeDisposable.add(disposable);
    }



    /**
     * Shared by both requests: any error they signal shows the same generic server-error message,
     * and the throwable's details are dropped.
     */
    private io.reactivex.functions.Consumer<Throwable> errorConsumer = new io.reactivex.functions.Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) throws Exception {
            view.showMessage("服务器错误，请稍后重试。");
        }
    };

    /**
     * 生成作业
     */
    public void createHomework(ArrayList<KnowledgePoints.PointListBean> selectedItems, final String workName, int pointNum) {
        // pointCount is the number of selected points, not the total number of questions; an empty
        // selection sends "0" with an empty points string.
        String pointCount = "" + selectedItems.size();
        StringBuilder points = new StringBuilder();
        for (int i = 0; i < selectedItems.size(); i++) {
            KnowledgePoints.PointListBean pointListBean = selectedItems.get(i);
            // Each entry is pointID_count, and a positive pointNum overrides every item's own
            // count. Example: points 12 (count 3) and 15 (count 5) give "12_3,15_5" with pointNum
            // 0, and "12_4,15_4" with pointNum 4.
            points.append(pointListBean.getPointID()).append("_").append((pointNum > 0 ? pointNum : pointListBean.getSelectedNum()));
            // The comma goes only between entries, so the string never ends with a separator.
            if (i < selectedItems.size() - 1) {
                points.append(",");
            }
        }

        io.reactivex.disposables.Disposable disposable = homeworkModel.makeHomework(PageExtra.getUid(), versionId, stageId, paperType, courseId, workName, pointCount, points.toString())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(makeHomeworkResultBean -> {
                    // On success the view gets the work id, paper id and class id from the reply,
                    // but the name the caller passed in rather than one from the server.
                    if (makeHomeworkResultBean.getCode() == 1) {
                        view.onMakeSuccess(makeHomeworkResultBean.getWorkID(), workName, makeHomeworkResultBean.getPaperID(), makeHomeworkResultBean.getClassID());
                    } else {
                        view.showMessage("生成作业失败：" + makeHomeworkResultBean.getMsg());
                    }
                }, errorConsumer);
        compositeDisposable.add(disposable);
    }

    /**
     * Releases every running request; call when the screen is destroyed.
     */
    void onDestroy() {
        // clear disposes the held subscriptions but leaves the container usable, so a later
        // request can still be added.
        compositeDisposable.clear();
    }
}
