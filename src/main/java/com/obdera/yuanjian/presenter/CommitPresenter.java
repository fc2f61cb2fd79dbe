/*
 * Sends an activity id and content to the server through updateSignPassword and reports the
 * server's message to a TaskResultView. The single entry point, showTaskStatus, first checks
 * connectivity, then runs the request on the io scheduler and handles the reply on the Android
 * main thread. The numeric code field of the reply decides success or error. Each subscription is
 * kept in the shared CompositeDisposable.
 */
package com.obdera.yuanjian.presenter;

import android.content.Context;

import com.obdera.simplelib.cache.NetworkUtil;
import com.obdera.yuanjian.check.api2.CheckApiRepository;
import com.obdera.yuanjian.education.view.activity.TaskResultView;
import com.obdera.yuanjian.education.view.activity.TaskStatusView;

import okhttp3.ResponseBody;

import java.util.Random;

import org.json.JSONObject;

public class CommitPresenter implements TaskStatusView {

    private TaskResultView view;
    private Context context;
    private Random random;

    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    private CheckApiRepository api = new CheckApiRepository();

    /**
     * Any stream failure shows one fixed server-error text and drops the exception detail. This
     * includes a body that is not valid JSON, because RxJava routes exceptions thrown in the
     * success consumer here.
     */
    private io.reactivex.functions.Consumer<Throwable> errorHandler = new io.reactivex.functions.Consumer<Throwable>() {
        @Override
        public void accept(Throwable e) throws Exception {
            view.showTaskResultError("服务器错误，请稍后重试或刷新页面。");
        }
    };

    public CommitPresenter(TaskResultView view, Context context) {
        this.view = view;
        this.context = context;
        random = new Random(66);
    }

    @Override
    public void onFailed() {
    }

    @Override
    public void showTaskStatus(String actId, String content) {
        // When offline, no request is made and the view only gets the no-network message.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            view.showTaskResultError("无法联网，请检查手机网络连接。");
            return;
        }

        io.reactivex.disposables.Disposable disposable = api.updateSignPassword(actId, content)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody r) throws Exception {
                        String result = r.string();
                        JSONObject json = new JSONObject(result);
                        // optInt yields 0 when code is absent or not numeric, so such replies take
                        // the error branch. Only code 1 counts as success.
                        int status = json.optInt("code");
                        String msg = json.optString("msg");

                        if (status == 1) {
                            view.showTaskResultMessage(msg);
                        } else {
                            view.showTaskResultError(msg);
                        }
                    }
                }, errorHandler);

        disposables.add(disposable);
    }

}
