/*
 * Loads the detail as a chain. loadDetail checks the network first. For type 0 it fetches the
 * exercise by questionId and only on success fetches the question list; other types go straight to
 * the list. Both calls run on the io scheduler, report on the main thread and keep their results
 * in faqItem and questionBean for the getters. Every subscription goes into one
 * CompositeDisposable, which destroy disposes.
 */
package com.obdera.yuanjian.second.faq.faqdetail;

import android.content.Context;

import com.obdera.simplelib.cache.NetworkUtil;
import com.obdera.yuanjian.faq.repository.FaqRepository;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.second.module.FaqItemBean;
import com.obdera.yuanjian.second.module.FaqQuestionBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 答疑详情: loads the exercise a type 0 question was asked about, then the question with its answers.
 */
class FaqDetailPresenter implements FaqDetailContract.Presenter {

    private final Context context;
    private final FaqDetailContract.View2 view;
    private final String faqId, boardId, topicId, questionId;
    private final int type;
    private final FaqRepository faqService = new FaqRepository();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private FaqItemBean faqItem;
    private FaqQuestionBean questionBean;

    FaqDetailPresenter(Context context, FaqDetailContract.View2 view, String faqId, String courseId, String majorId,
                       String chapterId, int type) {
        this.context = context;
        this.view = view;
        this.faqId = faqId;
        // boardId, topicId and questionId hold the values that arrive as courseId, majorId and
        // chapterId.
        this.boardId = courseId;
        this.topicId = majorId;
        this.questionId = chapterId;
        this.type = type;
    }

    @Override
    public void loadDetail() {
        if (!NetworkUtil.isConnected(context)) {
            view.showError("无法联网，请检查手机网络连接。");
            return;
        }
        if (type != 0) {
            loadItems();
            return;
        }
        disposables.add(faqService.getFaqQuestion(questionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    // The exercise call marks success with the string code "1", while the list
                    // call compares an int code to 1.
                    if ("1".equals(bean.getCode())) {
                        questionBean = bean;
                        // The list is requested only after the exercise is stored, so a type 0
                        // question always has its questionBean by the time onDetailLoaded fires.
                        loadItems();
                    } else {
                        view.showError(bean.getMsg());
                    }
                }, throwable -> view.showError("服务器错误，请稍后重试。")));
    }

    private void loadItems() {
        disposables.add(faqService.getFaqItems(PageExtra.getUid(), faqId, boardId, topicId, "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    // Code 1 with a null or empty list is still treated as a failure. This
                    // guarantees that getFaqTitle finds element 0 after onDetailLoaded.
                    if (bean.getCode() == 1 && bean.getFaqList() != null && !bean.getFaqList().isEmpty()) {
                        faqItem = bean;
                        view.onDetailLoaded();
                    } else {
                        view.showError(bean.getCode() == 1 ? "暂无答疑记录" : bean.getMsg());
                    }
                }, throwable -> view.showError("服务器错误，请稍后重试。")));
    }

    @Override
    public FaqItemBean getFaqItem() {
        return faqItem;
    }

    @Override
    public String getFaqTitle() {
        // Valid only after onDetailLoaded; before that faqItem is null.
        return faqItem.getFaqList().get(0).getTitle();
    }

    @Override
    public FaqQuestionBean getQuestionBean() {
        return questionBean;
    }

    @Override
    public void destroy() {
        // Pending callbacks are dropped, so none reaches a finished view. Anything added to a
        // disposed CompositeDisposable is disposed at once, so a later loadDetail does nothing.
        disposables.dispose();
    }
}
