/*
 * Connects the FAQ list screen to CheckApiRepository. Each request runs on an RxJava io thread.
 * Its raw ResponseBody is read and parsed as JSON on the main thread, and the result is sent back
 * to the FaqListView. A response whose "code" field is 1 counts as success. Any other code, or any
 * thrown error, ends in view.showError. Every subscription goes into one CompositeDisposable, and
 * onLoaded disposes it to cancel requests still in flight.
 */
package com.obdera.yuanjian.faq.ui;

import android.content.Context;

import com.obdera.yuanjian.check.api2.CheckApiRepository;
import com.obdera.yuanjian.check.resp.BaseResp;
import com.obdera.yuanjian.check.resp.FaqTeaResp;
import com.obdera.yuanjian.golessons.util.JsonUtils;

import okhttp3.ResponseBody;

import java.util.Random;

import org.json.JSONObject;

class FaqPresenter implements FaqItemView{

    private FaqListView view;
    private CheckApiRepository faqRequester;

    /**
     * Holds every active request. After onLoaded disposes it, RxJava's CompositeDisposable
     * disposes any disposable added later straight away, so requests started after that point
     * never deliver results.
     */
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    private Random random;
    private Context context;

    FaqPresenter (FaqListView view, Context context) {
        this.view = view;

        faqRequester = new CheckApiRepository();

        this.context = context;
        random = new Random(66);
    }

    @Override
    public void onLoaded() {
        disposables.dispose();
    }

    ///////////////////////////////////////////////////////////////////////////
    // 一般问题
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public void showMessage(String grade, String pkey, String lastIdx, String time, String newmsg) {

        // The arguments go to the repository unchanged. accept can throw: result.string() on an IO
        // failure, or JSONObject on malformed text. RxJava routes such exceptions to
        // errorConsumer, so bad JSON shows the generic server message instead of crashing.
        io.reactivex.disposables.Disposable disposable = this.faqRequester.loadCwareStudents(grade, pkey, lastIdx, time, newmsg)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<ResponseBody>() {
                       @Override
                       public void accept(ResponseBody result) throws Exception {
                           String jsonStringFaq = result.string();
                           final JSONObject jsonObject = new JSONObject(jsonStringFaq);

                           // optInt yields 0 when "code" is absent or not numeric, which sends
                           // that response to showError.
                           if (1 == jsonObject.optInt("code")) {
                               JsonUtils jsonUtils = new JsonUtils();
                               // The same text is parsed again into the typed response, so the
                               // list and both counts reach the view in one call.
                               final com.obdera.yuanjian.check.resp.FaqTeaResp faqTeaResp = jsonUtils.fromJson(jsonStringFaq, FaqTeaResp .class);
                               view.showList(faqTeaResp.faqList, faqTeaResp.totalCnt, faqTeaResp.unansweredCnt);

                           } else {
                               // code 不为 1，返回获取数据失败
                               view.showError(jsonObject.optString("msg") );

                           }
                       }
                   },
                        errorConsumer
                );
        disposables.add(disposable);
    }

    public void deleteFaq(final int topicid, int ptopicId, int classTypeId) {
        io.reactivex.disposables.Disposable disposable;
        disposable = this.faqRequester.loadFaqTopic(topicid, ptopicId, classTypeId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<ResponseBody>() {
                       @Override
                       public void accept(ResponseBody result) throws Exception {
                           String jsonStringFaqTopic = result.string();
                           final JSONObject jsonObject = new JSONObject(jsonStringFaqTopic);

                           // Only a code of 1 reaches the view, through onDeleted with the topicid
                           // captured from the call. Other codes end with no view update, while
                           // transport and parse failures still go to errorConsumer.
                           if (1 == jsonObject.optInt("code")) {
                               JsonUtils jsonUtils = new JsonUtils();
                               final BaseResp deleteFaq = jsonUtils.fromJson(jsonStringFaqTopic, BaseResp.class);
                               view.onDeleted(topicid);
                           }
                       }
                   },
                        errorConsumer
                );
        disposables.add(disposable);
    }

    @Override
    public void deleteItem(final int id, final int ptopicid, final int classTypeId) {
        // Delegates straight to deleteFaq, so the id passed here is the one onDeleted later
        // reports.
        deleteFaq(id, ptopicid, classTypeId);
    }

    /**
     * Field initializers run before the constructor body, so this shared handler already exists
     * when any request method subscribes with it. It ignores the Throwable and always shows the
     * same fixed message.
     */
    private io.reactivex.functions.Consumer<Throwable> errorConsumer = new io.reactivex.functions.Consumer<Throwable>() {
        @Override
        public void accept(Throwable error) throws Exception {
            view.showError("服务器错误，请稍后重试或刷新页面。");
        }
    };


}
