/*
 * Loads an FAQ question and its item data, uploads answer images, deletes entries and submits
 * appeals, and reports each outcome to a FaqAskView. Each request is an RxJava chain subscribed on
 * the io scheduler and observed on the main thread, and its Disposable joins one
 * CompositeDisposable that onLoaded disposes. Loading starts in onFailed, which loadData also
 * reaches: it checks the network, then calls loadItem directly or loads the question first, whose
 * success chains loadItem. The loaded question and item are kept in fields for getQuestion and
 * getItem.
 */
package com.obdera.yuanjian.faq.ui;

import android.content.Context;
import android.text.TextUtils;

import com.obdera.simplelib.cache.NetworkUtil;
import com.obdera.yuanjian.check.api2.CheckApiRepository;
import com.obdera.yuanjian.check.resp.BaseResp;
import com.obdera.yuanjian.faq.repository.FaqRepository;
import com.obdera.yuanjian.golessons.util.JsonUtils;
import com.obdera.yuanjian.image.util.RichContentBuilder;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.second.module.FaqItemBean;
import com.obdera.yuanjian.second.module.FaqQuestionBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import java.util.List;

import org.json.JSONObject;

public class FaqDetailPresenterImpl implements FaqDetailPresenter {

    /**
     * Shared by every request here; once onLoaded disposes it, RxJava's CompositeDisposable
     * disposes anything added later at once, so later requests never deliver a callback.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    private FaqAskView view;
    private String questionId;
    private Context context;
    private FaqRepository faqService;
    private CheckApiRepository checkService;
    private FaqQuestionBean question;
    private FaqItemBean item;
    private String result;
    private String subjectId;
    private String gradeId;
    private String classId;
    private String termId;
    private String questionFlag;

    /**
     * lessonId is kept as classId and sent to getFaqItems; questionFlag and QuestionId later
     * decide in onFailed whether the question is fetched before the item.
     */
    public FaqDetailPresenterImpl(FaqAskView view, Context context, String QuestionId,
                                  String lessonId, String subjectId, String gradeId,
                                  String termId, String questionFlag) {
        this.view = view;
        this.context = context;
        this.subjectId = subjectId;
        this.gradeId = gradeId;
        faqService = new FaqRepository();
        checkService = new CheckApiRepository();
        this.questionId = QuestionId;
        this.classId = lessonId;
        this.termId = termId;
        this.questionFlag = questionFlag;
    }

    /**
     * Fetches item data for the term, class, subject, grade and current uid. A bean with code 1 is
     * stored and announced through onItemLoaded, any other code shows the bean's msg, and a
     * failure shows the throwable's text.
     */
    private void loadItem() {
        Disposable disposable = faqService.getFaqItems(termId, classId, subjectId, gradeId, PageExtra.getUid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<FaqItemBean>() {
                    @Override
                    public void accept(FaqItemBean faqItemBean) throws Exception {
                        if (faqItemBean.getCode() == 1) {
                            item = faqItemBean;
                            result = "";
                            view.onItemLoaded();
                        } else {
                            view.showMessage(faqItemBean.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.showMessage(throwable.toString());
                    }
                });
        disposables.add(disposable);
    }

    /**
     * On success stores the question and chains loadItem, so along this path onItemLoaded fires
     * only after both requests succeed.
     */
    private void loadQuestion() {
        Disposable disposable = faqService.getFaqQuestion(questionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<FaqQuestionBean>() {
                    @Override
                    public void accept(FaqQuestionBean questionBean) throws Exception {
                        // The question's code is compared as text, so only exactly "1" counts as
                        // success, while the item's code is compared as a number.
                        if (questionBean.getCode().equals("1")) {
                            question = questionBean;
                            loadItem();
                        } else {
                            view.showMessage(questionBean.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.showMessage(throwable.toString());
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Cancels every pending request so none of their callbacks reach the view.
     */
    @Override
    public void onLoaded() {
        disposables.dispose();
    }

    @Override
    public void uploadImages(final String contentHead, final String content, List<String> compressedList, final String absolutePath) {
        Disposable disposable = RichContentBuilder.uploadAndBuildContent(compressedList, absolutePath)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        view.onUploaded((TextUtils.isEmpty(contentHead) ? "" : contentHead) + content + s);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.onUploadFailed("上传资源失败" + throwable.getMessage());
                    }
                });
        disposables.add(disposable);
    }

    @Override
    public void delete(int id, int position, int status) {
        doDelete(id, position, status);
    }


    /**
     * Failure handler for doDelete; it shows the throwable's toString.
     */
    private Consumer<Throwable> errorConsumer = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) throws Exception {
            view.showMessage(throwable.toString());
        }
    };


    /**
     * Sends id, position and status to loadFaqTopic. A body whose code is 1 calls onDeleted with
     * the id, not the position, and any other code gives the view no callback.
     */
    public void doDelete(final int id, int position, int status) {
        Disposable disposable = checkService.loadFaqTopic(id, position, status)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody responseBody) throws Exception {
                        // OkHttp's ResponseBody.string() reads the body once and consumes it, so
                        // the text is kept for both the JSONObject check and the typed parse.
                        String result = responseBody.string();
                        JSONObject jsonObject = new JSONObject(result);
                        // optInt yields 0 when code is missing or not numeric, which counts as
                        // failure.
                        if (jsonObject.optInt("code") == 1) {
                            BaseResp resp = new JsonUtils().fromJson(result, BaseResp.class);
                            view.onDeleted(id);
                        }
                    }
                }, errorConsumer);
        disposables.add(disposable);
    }
    @Override
    public void submitAppeal(String questionId, String stringResult) {
        // Sends the answer text for the question id through submitFaqAnswer. Code 1 calls
        // onAppealed; any other code passes msg to onAppealFailed, and optString gives "" if msg
        // is missing. A network or parse error passes the throwable's text.
        Disposable disposable = checkService.submitFaqAnswer(questionId, stringResult)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody responseBody) throws Exception {
                        String result = responseBody.string();
                        JSONObject jsonObject = new JSONObject(result);
                        int code = jsonObject.optInt("code");
                        String msg = jsonObject.optString("msg");
                        if (code == 1) {
                            view.onAppealed();
                        }else {
                            view.onAppealFailed(msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.onAppealFailed(throwable.toString());
                    }
                });
        disposables.add(disposable);
    }

    @Override
    public FaqQuestionBean getQuestion() {
        return question;
    }

    @Override
    public void onFailed() {
        // With no connection this only shows a message and starts no request.
        if (!NetworkUtil.isConnected(context)) {
            view.showMessage("无法联网，请检查手机网络连接。");
            return;
        }

        // The question is fetched first only when questionId is non-empty and questionFlag is
        // exactly "0"; questionId "12" with flag "1", or an empty id, goes straight to loadItem
        // and leaves question null.
        if (TextUtils.isEmpty(questionId) || !("0".equals(questionFlag))) {
            loadItem();
        } else {
            loadQuestion();
        }
    }

    @Override
    public FaqItemBean getItem() {
        return item;
    }
}
