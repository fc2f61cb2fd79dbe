/*
 * Every request runs on the io scheduler, reports on the main thread and is held in one
 * CompositeDisposable. Sending is split in two. submitWithMedia uploads the media and hands the
 * joined text to the view's submitQuestion, and submit then posts the content with the course,
 * category, chapter and point ids. Only loadPoints checks the network first.
 */
package com.obdera.yuanjian.second.faq.faqpoint;

import android.content.Context;

import com.obdera.simplelib.cache.NetworkUtil;
import com.obdera.yuanjian.faq.repository.FaqRepository;
import com.obdera.yuanjian.image.util.RichContentBuilder;
import com.obdera.yuanjian.phone.entity.PageExtra;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 知识点提问: loads the course's chapters and points, uploads the question's media and sends it.
 */
class PointPresenter implements PointContract.Presenter {

    private final Context context;
    private final PointContract.View2 view;
    private final FaqRepository faqService = new FaqRepository();
    private final CompositeDisposable disposables = new CompositeDisposable();
    /** The text the user typed; the uploaded media come back separately and are appended to it. */
    private String content;

    PointPresenter(Context context, PointContract.View2 view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void loadPoints(String courseId, String cwId) {
        if (!NetworkUtil.isConnected(context)) {
            view.onLoadFailed("无法联网，请检查手机网络连接。");
            return;
        }
        disposables.add(faqService.getChapterAndPoint(PageExtra.getUid(), courseId, cwId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    // Only code 1 counts as success; any other code shows the server's msg.
                    if (bean.getCode() == 1) {
                        view.onPointListLoaded(bean);
                    } else {
                        view.onLoadFailed(bean.getMsg());
                    }
                }, throwable -> view.onLoadFailed("服务器错误，请稍后重试。")));
    }

    @Override
    public void submitWithMedia(String title, String content, List<String> imagePaths, String voicePath) {
        // The typed text is stored before the upload starts, and the callback reads the field when
        // the upload finishes. The text comes first and the media string is appended after it, so
        // "hi" plus media M becomes "hiM".
        this.content = content;
        disposables.add(RichContentBuilder.uploadAndBuildContent(imagePaths, voicePath)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(media -> view.submitQuestion(this.content + media),
                        throwable -> view.onSubmitError("上传资源失败" + throwable.getMessage())));
    }

    @Override
    public void submit(String title, String content, String voiceFlag, String courseId, String categoryId,
                       String chapterId, String pointId) {
        // Posts as the current user from PageExtra.getUid(). A failed call gives a fixed message;
        // a rejected post gives the server's msg.
        disposables.add(faqService.postFaqWithPoint(PageExtra.getUid(), title, content, voiceFlag, courseId,
                categoryId, chapterId, pointId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    if (bean.getCode() == 1) {
                        view.onPublishSuccess();
                    } else {
                        view.onSubmitError(bean.getMsg());
                    }
                }, throwable -> view.onSubmitError("提交失败，请稍后重试。")));
    }
}
