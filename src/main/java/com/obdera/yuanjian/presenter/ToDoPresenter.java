package com.obdera.yuanjian.presenter;

import android.content.Context;

import com.obdera.simplelib.cache.NetworkUtil;
import com.obdera.yuanjian.check.api2.CheckApiRepository;
import com.obdera.yuanjian.check.resp.ToDoResp;
import com.obdera.yuanjian.education.bean.ToDoObj;
import com.obdera.yuanjian.education.view.activity.ScoreDetailView;
import com.obdera.yuanjian.education.view.activity.ToDoView;
import com.obdera.yuanjian.golessons.util.JsonUtils;

import okhttp3.ResponseBody;

import java.util.List;
import java.util.Random;

import org.json.JSONObject;

public class ToDoPresenter implements ScoreDetailView {

    private ToDoView view;
    private Context context;
    private Random random;

    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    private CheckApiRepository api = new CheckApiRepository();

    public io.reactivex.functions.Consumer<Throwable> errorHandler = new io.reactivex.functions.Consumer<Throwable>() {
        @Override
        public void accept(Throwable e) throws Exception {
            // Receives stream failures and shows their toString. This includes exceptions thrown
            // while parsing in either success consumer.
            view.showToDoError(e.toString());
        }
    };

    public ToDoPresenter(ToDoView view, Context context) {
        this.view = view;
        this.context = context;
        random = new Random(66);
    }

    @Override
    public void onLoaded() {
        // Once disposed, the composite cancels every later request as soon as it is added.
        disposables.dispose();
    }

    /**
     * Paging and filter values are plain strings forwarded unchanged. For example, pageNum "1" and
     * pageSize "10" reach listTaskRecords exactly as given, with no parsing or validation here.
     */
    public void loadToDoList(String pageNum, String pageSize, String taskName, String situation) {
        io.reactivex.disposables.Disposable disposable = api.listTaskRecords(pageNum, pageSize, taskName, situation)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody r) throws Exception {
                        String result = r.string();
                        JSONObject json = new JSONObject(result);
                        // code defaults to 0 when missing or not numeric, which sends the reply to
                        // showToDoError with the decoded msg.
                        int status = json.optInt("code");
                        JsonUtils gson = new JsonUtils();

                        ToDoResp notice = gson.fromJson(result, ToDoResp.class);

                        if (status == 1) {
                            List<ToDoObj> taskList = notice.taskList;
                            // Hands the list to showToDoUpdate. This is the only difference from
                            // loadToDoTasks, which calls showToDoList.
                            view.showToDoUpdate(taskList);

                        } else {
                            view.showToDoError(notice.msg);
                        }
                    }
                }, errorHandler);

        disposables.add(disposable);
    }

    public void loadToDoTasks(String pageNum, String pageSize, String taskName, String situation) {
        io.reactivex.disposables.Disposable disposable = api.listTaskRecords(pageNum, pageSize, taskName, situation)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody r) throws Exception {
                        String result = r.string();
                        JSONObject json = new JSONObject(result);
                        int status = json.optInt("code");
                        JsonUtils gson = new JsonUtils();

                        ToDoResp notice = gson.fromJson(result, ToDoResp.class);

                        if (status == 1) {
                            List<ToDoObj> taskList = notice.taskList;
                            view.showToDoList(taskList);

                        } else {
                            view.showToDoError(notice.msg);
                        }
                    }
                }, errorHandler);

        disposables.add(disposable);
    }

    @Override
    public void showScoreUpdate(String pageNum, String pageSize, String taskName, String situation) {
        // The four paging and filter arguments pass through in the same order.
        loadToDoList(pageNum, pageSize, taskName, situation);
    }

    @Override
    public void showScoreDetail(String pageNum, String pageSize, String taskName, String situation) {
        loadToDoTasks(pageNum, pageSize, taskName, situation);
    }

    @Override
    public void onFailed() {
        // Silent when online; offline, it shows the fixed no-network text.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            view.showToDoError("无法联网，请检查手机网络连接。");
        }
    }

}
