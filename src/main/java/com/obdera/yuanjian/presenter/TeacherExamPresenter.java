/*
 * Sends one parameterless loadActConfig request. On a reply code of 1 it only hides the
 * LoadingView2's loading state; any other code shows the server message. The request runs on the
 * IO scheduler, reports on the main thread and joins a CompositeDisposable that onLoaded disposes,
 * with failures routed to errorHandler.
 */
package com.obdera.yuanjian.presenter;

import android.content.Context;

import com.obdera.simplelib.cache.NetworkUtil;
import com.obdera.yuanjian.check.api2.CheckApiRepository;
import com.obdera.yuanjian.check.resp.BaseResp;
import com.obdera.yuanjian.education.view.activity.LoadingView2;
import com.obdera.yuanjian.education.view.activity.RefreshableView;
import com.obdera.yuanjian.exam.entity.ExamTeaObj;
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

public class TeacherExamPresenter implements RefreshableView {
  private Context context;

  private CheckApiRepository apiClient;

  private LoadingView2 view;

  private List<ExamTeaObj> exams = new ArrayList<>();
  private Random random;

  private CompositeDisposable disposables = new CompositeDisposable();

  public TeacherExamPresenter(LoadingView2 view, Context context) {
    this.view = view;
    this.apiClient = new CheckApiRepository();
    this.context = context;
    random = new Random(66);
  }

  @Override
  public void refresh() {
    // Each refresh issues a new request without cancelling earlier ones, so replies can arrive in
    // any order.
    loadTeacherExams();
  }

  @Override
  public void onLoaded() {
    disposables.dispose();
  }

  @Override
  public void onFailed() {
    if (!NetworkUtil.isNetworkAvailable(context)) {
      // Only the offline case gets a message here.
      view.showLoadingError("无法联网，请检查手机网络连接。");
    }
  }

  public Consumer<Throwable> errorHandler =
      new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) throws Exception {
          // Receives network failures and exceptions thrown in the success consumer, shown through
          // toString.
          view.showLoadingError(throwable.toString());
        }
      };

  public void loadTeacherExams() {
    Disposable disposable =
        apiClient
            .loadActConfig()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                new Consumer<ResponseBody>() {
                  @Override
                  public void accept(ResponseBody body) throws Exception {
                    String text = body.string();
                    JSONObject json = new JSONObject(text);
                    int code = json.optInt("code");

                    JsonUtils jsonUtil = new JsonUtils();
                    // Parsed only to reach msg for the error branch; no response data is shown on
                    // success.
                    BaseResp resp = jsonUtil.fromJson(text, BaseResp.class);

                    if (code == 1) {
                      // Success carries no data to the view, only the end of loading.
                      view.hideLoading();
                    } else {
                      view.showLoadingError(resp.msg);
                    }
                  }
                },
                errorHandler);

    disposables.add(disposable);
  }
}
