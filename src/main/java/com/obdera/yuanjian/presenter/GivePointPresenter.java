/*
 * Loads a group's give-point detail and submits a student's work score, and shows each reply
 * through the GivePointDetailView. Both requests run on the IO scheduler and report on the Android
 * main thread. There the body text is parsed twice: once with org.json for its code, and once into
 * a response class for the data or message. A code of 1 means success. The subscriptions share one
 * CompositeDisposable that onLoaded disposes, and failures go to the shared errorHandler.
 */
package com.obdera.yuanjian.presenter;

import android.content.Context;

import com.obdera.simplelib.cache.NetworkUtil;
import com.obdera.yuanjian.check.api2.CheckApiRepository;
import com.obdera.yuanjian.check.resp.BaseResp;
import com.obdera.yuanjian.check.resp.GivePointDetailResp;
import com.obdera.yuanjian.education.view.activity.GivePointDetailView;
import com.obdera.yuanjian.education.view.activity.ScoreSubmitView;
import com.obdera.yuanjian.golessons.util.JsonUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import java.util.Random;

import org.json.JSONObject;

public class GivePointPresenter implements ScoreSubmitView {
  private Context context;

  private CheckApiRepository apiClient;

  private GivePointDetailView view;

  private Random random;

  /**
   * Collects each request's subscription. After onLoaded disposes it, RxJava disposes any later
   * addition at once, so requests started after that never report.
   */
  private CompositeDisposable disposables = new CompositeDisposable();

  public GivePointPresenter(GivePointDetailView view, Context context) {
    this.view = view;
    this.apiClient = new CheckApiRepository();
    this.context = context;
    random = new Random(66);
  }

  @Override
  public void showScoreSubmitted(String studentId, String workScore, String groupId) {
    // Starts the submission, passing the three strings through unchanged to submitPoints.
    submitPoints(studentId, workScore, groupId);
  }

  @Override
  public void showScoreError(String groupId) {
    loadGivePointDetail(groupId);
  }

  @Override
  public void onFailed() {
    // Adds the offline message only when no connection is available; other failures are left to
    // errorHandler.
    if (!NetworkUtil.isNetworkAvailable(context)) {
      view.showGivePointError("无法联网，请检查手机网络连接。");
    }
  }

  @Override
  public void onLoaded() {
    disposables.dispose();
  }

  public Consumer<Throwable> errorHandler =
      new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) throws Exception {
          // Also receives exceptions thrown inside the success consumers, such as a JSONException
          // from a non-JSON body, because RxJava routes them to onError. The view gets the class
          // name plus message from toString.
          view.showGivePointError(throwable.toString());
        }
      };

  public void loadGivePointDetail(String groupId) {
    Disposable disposable =
        apiClient
            .loadStuGroupInfo(groupId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                new Consumer<ResponseBody>() {
                  @Override
                  public void accept(ResponseBody body) throws Exception {
                    // The body can be read only once, so its text is kept and used for both parses
                    // below.
                    String text = body.string();
                    JSONObject json = new JSONObject(text);
                    // optInt yields 0 when the key is missing, so a reply like {"msg":"x"} takes
                    // the error branch and shows x.
                    int code = json.optInt("code");

                    JsonUtils jsonUtil = new JsonUtils();
                    GivePointDetailResp resp = jsonUtil.fromJson(text, GivePointDetailResp.class);

                    if (code == 1) {
                      view.showGivePointDetail(resp);
                    } else {
                      view.showGivePointError(resp.msg);
                    }
                  }
                },
                errorHandler);

    disposables.add(disposable);
  }

  public void submitPoints(String studentId, String workScore, String groupId) {
    Disposable disposable =
        apiClient
            .submitWorkScore(studentId, workScore, groupId)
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
                    BaseResp resp = jsonUtil.fromJson(text, BaseResp.class);

                    if (code == 1) {
                      // On success the server's message is shown as the saved notice; the detail
                      // is not reloaded.
                      view.showGivePointSaved(resp.msg);
                    } else {
                      view.showGivePointError(resp.msg);
                    }
                  }
                },
                errorHandler);

    disposables.add(disposable);
  }
}
