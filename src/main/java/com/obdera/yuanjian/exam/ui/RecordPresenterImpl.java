/*
 * Fetches question records for a flow and submits scores, handing the results to a RecordView.
 * Both calls check connectivity, show a loading dialog, run the request on the io scheduler and
 * read the JSON reply on the main thread. Only a code of "1" counts as success, and then the body
 * is mapped to QuestionRecordResp through JsonUtils. After each successful load the record list is
 * kept in the records field. Subscriptions collect in one CompositeDisposable that onLoaded
 * disposes; after that, further requests are cancelled as soon as they are added.
 */
package com.obdera.yuanjian.exam.ui;

import android.content.Context;

import com.obdera.frame.extra.LoadingDialogUtil;
import com.obdera.simplelib.cache.NetworkUtil;
import com.obdera.log.Logger2;
import com.obdera.yuanjian.check.api2.CheckApiRepository;
import com.obdera.yuanjian.check.resp.QuestionRecordResp;
import com.obdera.yuanjian.exam.entity.QuestionInfoListObj;
import com.obdera.yuanjian.golessons.util.JsonUtils;
import com.obdera.yuanjian.phone.ui.ModelApplication;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

class RecordPresenterImpl implements RecordPresenter {

    private Random random;
    private RecordView view;
    private CheckApiRepository api;
    private CompositeDisposable disposables = new CompositeDisposable();
    private Context context;
    /**
     * Replaced, not appended to, on each successful load; the code allows it to be null.
     */
    private List<QuestionInfoListObj> records = new ArrayList<>();

    RecordPresenterImpl(RecordView view, Context context) {
        this.view = view;
        this.api = new CheckApiRepository();
        this.context = context;
        random = new Random(66);
    }

    @Override
    public void onLoaded() {
        disposables.dispose();
    }

    @Override
    public void loadRecordList(String flowID) {
        if (!NetworkUtil.isConnected(context)) {
            view.showError("无法联网，请检查手机网络连接。");
            return;
        }
        // Shown only once the connectivity check has passed, so the offline path never opens it.
        LoadingDialogUtil.showLoading(context, "加载中。。。", true);


        // The API path comes from the static ModelApplication.apiPath and is read when the request
        // is built.
        Disposable disposable = api.loadPaperFlag(ModelApplication.apiPath, flowID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<ResponseBody>() {
                            @Override
                            public void accept(ResponseBody resp) throws Exception {
                                String bodyText = resp.string();
                                JSONObject json = new JSONObject(bodyText);
                                // optString turns a numeric 1 into "1", so a code of one is
                                // accepted as a number or as a string; a missing code gives an
                                // empty string and fails.
                                String code = json.optString("code");
                                if ("1".equals(code)) {
                                    JsonUtils jsonUtils = new JsonUtils();
                                    // string() has already consumed the body, so bodyText is
                                    // parsed a second time here, into the typed response.
                                    QuestionRecordResp recordResp = jsonUtils.fromJson(bodyText, QuestionRecordResp.class);
                                    records = recordResp.questionInfoList;
                                    Logger2.debug("AAA", "recordList" + records);
                                    // Both branches hand the list and paperRecordID to the view,
                                    // so an empty or null list reaches showRecordList just as a
                                    // full one does.
                                    if (records != null && records.size() != 0) {
                                        view.showRecordList(records, recordResp.paperRecordID);
                                    } else {
                                        view.showRecordList(records, recordResp.paperRecordID);
                                    }
                                } else {
                                    view.showError("服务器异常");
                                }

                            }
                        },
                        errorConsumer);
        disposables.add(disposable);

    }

    @Override
    public void loadRecordMessage(String flowID,int score) {

        if (!NetworkUtil.isConnected(context)) {
            view.showError("无法联网，请检查手机网络连接。");
            return;
        }

        LoadingDialogUtil.showLoading(context, "加载中。。。", true);

        // Sends the score for the flow; when the code is "1", the reply's msg is shown through
        // showRecordMessage.
        Disposable disposable = api.submitQuesScore(flowID, score)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<ResponseBody>() {
                            @Override
                            public void accept(ResponseBody resp) throws Exception {
                                String bodyText = resp.string();
                                JSONObject json = new JSONObject(bodyText);
                                String code = json.optString("code");
                                if ("1".equals(code)) {
                                    JsonUtils jsonUtils = new JsonUtils();
                                    QuestionRecordResp recordResp = jsonUtils.fromJson(bodyText, QuestionRecordResp.class);
                                    view.showRecordMessage(recordResp.msg);
                                } else {
                                    view.showError("服务器异常");
                                }

                            }
                        },
                        errorConsumer);
        disposables.add(disposable);

    }

    /**
     * Handles transport errors and any exception from the success handlers, such as invalid JSON:
     * it shows the server-error message and logs the throwable.
     */
    private Consumer<Throwable> errorConsumer = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) throws Exception {
            view.showError("服务器错误，请稍后重试或刷新页面。");
            Logger2.debug("AAA", "throwable" + throwable.toString());
        }
    };
}
