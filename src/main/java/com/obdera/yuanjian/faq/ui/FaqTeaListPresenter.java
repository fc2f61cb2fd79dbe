/*
 * Loads a teacher's paged FAQ list and deletes questions for a FaqTeaListView. Each request goes
 * through CheckApiRepository on the io scheduler, and its JSON body is checked for code 1 on the
 * main thread. The result, or the server's msg, then goes to the view. Transport and parse
 * failures all get one fixed server-error message from errorConsumer. Every subscription joins one
 * CompositeDisposable that onLoaded disposes, and the last parsed responses stay in personResp and
 * baseResp.
 */
package com.obdera.yuanjian.faq.ui;

import android.content.Context;

import com.obdera.simplelib.cache.NetworkUtil;
import com.obdera.yuanjian.check.api2.CheckApiRepository;
import com.obdera.yuanjian.check.resp.BaseResp;
import com.obdera.yuanjian.check.resp.FaqTeaPersonResp;
import com.obdera.yuanjian.golessons.util.JsonUtils;
import com.obdera.yuanjian.phone.ui.ModelApplication;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import java.util.Random;

import org.json.JSONObject;

/**
 * 老师问答列表
 */
class FaqTeaListPresenter implements FaqAnswerPresenter {

    private FaqTeaListView listener;
    private Context context;
    private Random random;
    /**
     * After onLoaded disposes this, RxJava disposes any later add at once, so later requests
     * deliver nothing.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    FaqTeaPersonResp personResp;
    BaseResp baseResp;

    FaqTeaListPresenter(FaqTeaListView listener, Context context) {
        this.listener = listener;
        checkService = new CheckApiRepository();
        this.context = context;
        random = new Random(66);
    }


    @Override
    public void onLoaded() {
        disposables.dispose();
    }

    @Override
    public void requestFaqList(int flag, int start, int showCount, int pageType) {
        // fetchFaqList repeats this check, so calling fetchFaqList directly is guarded as well.
        boolean isConnected = NetworkUtil.isConnected(context);
        if (!isConnected) {
            listener.showError("无法联网，请检查手机网络连接。");
            return;
        }
        fetchFaqList(flag, start, showCount, pageType);
    }

    @Override
    public void delete(int id, int position, int status) {
        deleteFaq(id, position, status);
    }


    private CheckApiRepository checkService;
    /**
     * Receives any error from either request, including a JSON parse exception thrown inside a
     * success consumer, which RxJava routes to the error consumer; the view always gets the same
     * fixed text.
     */
    private Consumer<Throwable> errorConsumer = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) throws Exception {
            listener.showError("服务器错误，请稍后重试或刷新页面。");
        }
    };


    /**
     * 删除问答列表中的问题
     *
     * @param id     问题id
     */
    public void deleteFaq(final int id, int position, int status) {
        // Code 1 parses the body into baseResp and reports the question id, not the list position,
        // through onDeleted. Any other code shows the body's msg.
        Disposable disposable = checkService.loadFaqTopic(id, position, status).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody responseBody) throws Exception {
                        // The body can be read only once, so the text is kept for both the
                        // JSONObject check and the typed parse.
                        String result = responseBody.string();
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.optInt("code") == 1) {
                            baseResp = new JsonUtils().fromJson(result, BaseResp.class);
                            listener.onDeleted(id);
                        } else {
                            listener.showError(jsonObject.optString("msg"));
                        }
                    }


                }, errorConsumer);
        disposables.add(disposable);
    }


    /**
     * 加载问答列表
     *
     * @param start     起始位置
     * @param showCount 需要显示的条目数量
     */
    public void fetchFaqList(int flag, final int start, final int showCount, final int pageType) {
        if (!NetworkUtil.isConnected(context)) {
            listener.showError("无法联网，请检查手机网络连接。");
            return;
        }
        // The application name from ModelApplication.appName is sent along with flag, start,
        // showCount and pageType.
        Disposable disposable = checkService.loadFaqList(ModelApplication.appName,flag, start, showCount, pageType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody responseBody) throws Exception {
                        String result = responseBody.string();
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.optInt("code") == 1) {
                            personResp = new JsonUtils().fromJson(result, FaqTeaPersonResp.class);
                                // A missing or empty faqList is still passed on, possibly as null,
                                // together with totalCnt.
                                if (personResp.faqList == null || personResp.faqList.size() == 0) {
                                    listener.showFaqList(personResp.faqList, personResp.totalCnt);
                                } else {
                                    listener.showFaqList(personResp.faqList, personResp.totalCnt);
                                }
                        }else{
                            // optString gives "" when msg is missing, so the view may get an empty
                            // error string.
                            listener.showError(jsonObject.optString("msg"));
                        }
                    }
                }, errorConsumer);
        disposables.add(disposable);
    }

}
