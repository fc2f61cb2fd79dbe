/*
 * Fetches the task list through CheckApiRepository and hands it to a TaskListView. showTaskEmpty
 * is the trigger: the request runs on the io scheduler and the reply is handled on the main
 * thread. A code of 1 passes the decoded taskList to the view, and any other code shows the server
 * msg. Subscriptions share one CompositeDisposable that onLoaded disposes, after which new loads
 * are cancelled as they are added.
 */
package com.obdera.yuanjian.presenter;

import android.content.Context;

import com.obdera.simplelib.cache.NetworkUtil;
import com.obdera.yuanjian.check.api2.CheckApiRepository;
import com.obdera.yuanjian.check.resp.TaskListResp;
import com.obdera.yuanjian.education.bean.TaskListObj;
import com.obdera.yuanjian.education.view.activity.TaskEmptyView;
import com.obdera.yuanjian.education.view.activity.TaskListView;
import com.obdera.yuanjian.golessons.util.JsonUtils;

import okhttp3.ResponseBody;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

public class TaskListPresenter implements TaskEmptyView {

    private TaskListView view;
    private Context context;
    private Random random;

    private List<TaskListObj> taskList = new ArrayList<>();

    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    private CheckApiRepository api = new CheckApiRepository();

    /**
     * Shows the exception's toString. JSON errors thrown in the success consumer reach here
     * through RxJava's onError.
     */
    public io.reactivex.functions.Consumer<Throwable> errorHandler = new io.reactivex.functions.Consumer<Throwable>() {
        @Override
        public void accept(Throwable e) throws Exception {
            view.showTaskListError(e.toString());
        }
    };

    public TaskListPresenter(TaskListView view, Context context) {
        this.view = view;
        this.context = context;
        random = new Random(66);
    }

    @Override
    public void onLoaded() {
        disposables.dispose();
    }

    public void loadTaskList() {
        io.reactivex.disposables.Disposable disposable = api.loadTaskList()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody r) throws Exception {
                        String result = r.string();
                        JSONObject json = new JSONObject(result);
                        // An absent or non-numeric code gives 0, which is treated as failure.
                        int status = json.optInt("code");
                        JsonUtils gson = new JsonUtils();

                        TaskListResp taskResp = gson.fromJson(result, TaskListResp.class);

                        if (status == 1) {
                            // The decoded list goes straight to the view and is not stored in the
                            // presenter.
                            List<TaskListObj> taskList = taskResp.taskList;
                            view.showTaskList(taskList);

                        } else {
                            view.showTaskListError(taskResp.msg);
                        }
                    }
                }, errorHandler);

        disposables.add(disposable);
    }

    @Override
    public void showTaskEmpty() {
        loadTaskList();
    }

    @Override
    public void onFailed() {
        // Only acts when offline, showing the fixed no-network text as a list error.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            view.showTaskListError("无法联网，请检查手机网络连接。");
        }
    }

}
