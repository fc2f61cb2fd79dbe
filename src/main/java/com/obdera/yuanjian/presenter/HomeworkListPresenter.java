/*
 * Requests a group's homework list and hands it to the HomeworkListView. The call runs on the IO
 * scheduler and the reply is handled on the main thread, where its code decides success. The
 * subscription joins a CompositeDisposable that onLoaded disposes. The last successful list is
 * kept in homeworkList.
 */
package com.obdera.yuanjian.presenter;

import android.content.Context;

import com.obdera.simplelib.cache.NetworkUtil;
import com.obdera.yuanjian.check.api2.CheckApiRepository;
import com.obdera.yuanjian.check.resp.JiaoZuoYeResp;
import com.obdera.yuanjian.education.bean.JiaoZuoYeObj;
import com.obdera.yuanjian.education.view.activity.HomeworkListView;
import com.obdera.yuanjian.education.view.activity.ProgressView2;
import com.obdera.yuanjian.golessons.util.JsonUtils;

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

public class HomeworkListPresenter implements ProgressView2 {
  private Context context;

  private CheckApiRepository apiClient;

  private HomeworkListView view;

  /**
   * Starts empty and is replaced, not merged, by each successful load; the same reference is what
   * the view receives.
   */
  private List<JiaoZuoYeObj> homeworkList = new ArrayList<>();
  private Random random;

  private CompositeDisposable disposables = new CompositeDisposable();

  public HomeworkListPresenter(HomeworkListView view, Context context) {
    this.view = view;
    this.apiClient = new CheckApiRepository();
    this.context = context;
    random = new Random(66);
  }

  @Override
  public void onLoaded() {
    disposables.dispose();
  }

  @Override
  public void showProgressError(String groupId) {
    // The error callback starts a fresh load for the given group.
    requestHomeworkList(groupId);
  }

  @Override
  public void onFailed() {
    if (!NetworkUtil.isNetworkAvailable(context)) {
      view.showHomeworkError("无法联网，请检查手机网络连接。");
    }
  }

  public Consumer<Throwable> errorHandler =
      new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) throws Exception {
          // Shows the throwable's toString for network failures and for parse exceptions raised in
          // the success consumer.
          view.showHomeworkError(throwable.toString());
        }
      };

  public void requestHomeworkList(String groupId) {
    Disposable disposable =
        apiClient
            .loadActTaskInfo(groupId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                new Consumer<ResponseBody>() {
                  @Override
                  public void accept(ResponseBody body) throws Exception {
                    String text = body.string();
                    JSONObject json = new JSONObject(text);
                    // A missing or non-numeric code reads as 0 and is treated as failure; only
                    // exactly 1 counts as success.
                    int code = json.optInt("code");

                    JsonUtils jsonUtil = new JsonUtils();
                    JiaoZuoYeResp resp = jsonUtil.fromJson(text, JiaoZuoYeResp.class);

                    if (code == 1) {
                      // The field is assigned on the main thread, the same thread that reads it on
                      // the next line.
                      homeworkList = resp.homeWorkList;
                      view.showHomeworkList(HomeworkListPresenter.this.homeworkList);
                    } else {
                      view.showHomeworkError(resp.msg);
                    }
                  }
                },
                errorHandler);

    disposables.add(disposable);
  }
}
