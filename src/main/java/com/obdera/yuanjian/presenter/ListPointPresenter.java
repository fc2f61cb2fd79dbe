/*
 * Loads a user list with its score settings and submits a score string, and reports both through a
 * ListPointView. Each request runs on the IO scheduler and returns on the main thread. There the
 * body's code chooses between the success call and showListPointError, and 1 is the only success
 * value. The loaded list is cached in pointList, the subscriptions share a CompositeDisposable
 * that onLoaded disposes, and exceptions go to errorHandler.
 */
package com.obdera.yuanjian.presenter;

import android.content.Context;

import com.obdera.simplelib.cache.NetworkUtil;
import com.obdera.yuanjian.check.api2.CheckApiRepository;
import com.obdera.yuanjian.check.resp.BaseResp;
import com.obdera.yuanjian.check.resp.ListPointResp;
import com.obdera.yuanjian.education.bean.ListPointObj;
import com.obdera.yuanjian.education.view.activity.ListPointView;
import com.obdera.yuanjian.education.view.activity.ScoreListView;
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

public class ListPointPresenter implements ScoreListView {
  private Context context;

  private CheckApiRepository apiClient;

  private ListPointView view;

  /**
   * Replaced by resp.userList on each successful load, then passed to the view together with the
   * score type and flag.
   */
  private List<ListPointObj> pointList = new ArrayList<>();
  private Random random;

  private CompositeDisposable disposables = new CompositeDisposable();

  public ListPointPresenter(ListPointView view, Context context) {
    this.view = view;
    this.apiClient = new CheckApiRepository();
    this.context = context;
    random = new Random(66);
  }

  @Override
  public void onLoaded() {
    // Cancels both the load and any pending submission; requests added to the disposed composite
    // afterwards are cancelled at once.
    disposables.dispose();
  }

  @Override
  public void showScoreListEmpty() {
    // The empty-list callback starts loading the list.
    loadPointList();
  }

  @Override
  public void showScoreListError(String scoreInfo) {
    Disposable disposable =
        apiClient
            .submitScores(scoreInfo)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                new Consumer<ResponseBody>() {
                  @Override
                  public void accept(ResponseBody body) throws Exception {
                    String text = body.string();
                    JSONObject json = new JSONObject(text);
                    // optInt gives 0 for a missing code, which takes the error branch.
                    int code = json.optInt("code");

                    JsonUtils jsonUtil = new JsonUtils();
                    BaseResp resp = jsonUtil.fromJson(text, BaseResp.class);

                    if (code == 1) {
                      view.showListPointMessage(resp.msg);
                    } else {
                      view.showListPointError(resp.msg);
                    }
                  }
                },
                errorHandler);

    disposables.add(disposable);
  }

  @Override
  public void onFailed() {
    if (!NetworkUtil.isNetworkAvailable(context)) {
      view.showListPointError("无法联网，请检查手机网络连接。");
    }
  }

  public Consumer<Throwable> errorHandler =
      new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) throws Exception {
          // Shows the toString of network failures and of exceptions raised while parsing in
          // either consumer.
          view.showListPointError(throwable.toString());
        }
      };

  public void loadPointList() {
    Disposable disposable =
        apiClient
            .loadActRoleInfo()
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
                    ListPointResp resp = jsonUtil.fromJson(text, ListPointResp.class);

                    if (code == 1) {
                      pointList = resp.userList;
                      // scoreType and isScore are read from the same response as the list, so all
                      // three always come from one reply.
                      view.showListPoints(ListPointPresenter.this.pointList, resp.scoreType, resp.isScore);
                    } else {
                      view.showListPointError(resp.msg);
                    }
                  }
                },
                errorHandler);

    disposables.add(disposable);
  }
}
