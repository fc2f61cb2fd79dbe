/*
 * Loads one task's detail through loadActTaskDetail and passes it to a TaskDetailCallback2.
 * loadTaskModules is the trigger, and the request uses the image and zip paths held in
 * ModelApplication statics. The request runs on the io scheduler and its reply is handled on the
 * main thread. Code 1 sends the decoded YRTaskDetailResp to showTaskDetail, and anything else
 * sends its msg to showTaskDetailError. Subscriptions share a CompositeDisposable that onLoaded
 * disposes.
 */
package com.obdera.yuanjian.presenter;

import android.content.Context;

import com.obdera.simplelib.cache.NetworkUtil;
import com.obdera.yuanjian.check.api2.CheckApiRepository;
import com.obdera.yuanjian.check.resp.YRTaskDetailResp;
import com.obdera.yuanjian.education.view.activity.TaskDetailCallback2;
import com.obdera.yuanjian.education.view.activity.TaskModuleView;
import com.obdera.yuanjian.golessons.util.JsonUtils;
import com.obdera.yuanjian.phone.ui.ModelApplication;

import okhttp3.ResponseBody;

import java.util.Random;

import org.json.JSONObject;

public class YRTaskDetailPresenter implements TaskModuleView {

    private TaskDetailCallback2 view;
    private Context context;
    private Random random;

    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    private CheckApiRepository api = new CheckApiRepository();

    public io.reactivex.functions.Consumer<Throwable> errorHandler = new io.reactivex.functions.Consumer<Throwable>() {
        @Override
        public void accept(Throwable e) throws Exception {
            // Stream failures are shown as the exception's toString, including JSON exceptions
            // thrown in the success consumer.
            view.showTaskDetailError(e.toString());
        }
    };

    public YRTaskDetailPresenter(TaskDetailCallback2 view, Context context) {
        this.view = view;
        this.context = context;
        random = new Random(66);
    }

    @Override
    public void onLoaded() {
        // Loads started after this are cancelled as soon as they are added to the disposed
        // composite.
        disposables.dispose();
    }

    @Override
    public void loadTaskModules() {
        loadYRTaskInfo();
    }

    public void loadYRTaskInfo() {
        // The static paths are read when this call is made, so later changes to them affect only
        // later loads.
        io.reactivex.disposables.Disposable disposable = api.loadActTaskDetail(ModelApplication.imagePath, ModelApplication.zipPath)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody r) throws Exception {
                        String result = r.string();
                        JSONObject json = new JSONObject(result);
                        int status = json.optInt("code");
                        JsonUtils gson = new JsonUtils();

                        YRTaskDetailResp resp = gson.fromJson(result, YRTaskDetailResp.class);

                        if (status == 1) {
                            view.showTaskDetail(resp);
                        } else {
                            view.showTaskDetailError(resp.msg);
                        }
                    }
                }, errorHandler);

        disposables.add(disposable);
    }

    @Override
    public void onFailed() {
        // Only reports when offline; otherwise nothing happens.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            view.showTaskDetailError("无法联网，请检查手机网络连接。");
        }
    }

}
