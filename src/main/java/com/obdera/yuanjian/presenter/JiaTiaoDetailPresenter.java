/*
 * Fetches a JiaTiao detail with a parameterless request and shows the parsed response through the
 * LeaveDetailView. When the reply code is not 1, it shows the server message instead. The request
 * runs on the IO scheduler, reports on the main thread and is tracked in a CompositeDisposable
 * that onLoaded disposes. Transport or parse failures reach errorHandler.
 */
package com.obdera.yuanjian.presenter;

import android.content.Context;

import com.obdera.simplelib.cache.NetworkUtil;
import com.obdera.yuanjian.check.api2.CheckApiRepository;
import com.obdera.yuanjian.check.resp.JiaTiaoDetailResp;
import com.obdera.yuanjian.education.view.activity.EmptyStateView;
import com.obdera.yuanjian.education.view.activity.LeaveDetailView;
import com.obdera.yuanjian.golessons.util.JsonUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import java.util.Random;

import org.json.JSONObject;

public class JiaTiaoDetailPresenter implements EmptyStateView {
  private Context context;

  private CheckApiRepository apiClient;

  private LeaveDetailView view;

  private Random random;

  private CompositeDisposable disposables = new CompositeDisposable();

  public JiaTiaoDetailPresenter(LeaveDetailView view, Context context) {
    this.view = view;
    this.apiClient = new CheckApiRepository();
    this.context = context;
    random = new Random(66);
  }

  @Override
  public void showEmpty() {
    // The empty-state callback triggers the load; no id is involved, since the request takes no
    // arguments.
    loadJiaTiaoDetail();
  }

  @Override
  public void onLoaded() {
    disposables.dispose();
  }

  @Override
  public void onFailed() {
    // Shows the offline message only when the device has no network; otherwise nothing is shown
    // here.
    if (!NetworkUtil.isNetworkAvailable(context)) {
      view.showLeaveDetailError("无法联网，请检查手机网络连接。");
    }
  }

  public Consumer<Throwable> errorHandler =
      new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) throws Exception {
          // Parse exceptions from the success consumer arrive here too, shown as class name and
          // message.
          view.showLeaveDetailError(throwable.toString());
        }
      };

  public void loadJiaTiaoDetail() {
    Disposable disposable =
        apiClient
            .loadStuInfo()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                new Consumer<ResponseBody>() {
                  @Override
                  public void accept(ResponseBody body) throws Exception {
                    String text = body.string();
                    JSONObject json = new JSONObject(text);
                    // An absent code reads as 0, so such a reply shows resp.msg as an error.
                    int code = json.optInt("code");

                    JsonUtils jsonUtil = new JsonUtils();
                    JiaTiaoDetailResp resp = jsonUtil.fromJson(text, JiaTiaoDetailResp.class);

                    if (code == 1) {
                      // The whole parsed response object is handed to the view, not just one of
                      // its fields.
                      view.showLeaveDetail(resp);
                    } else {
                      view.showLeaveDetailError(resp.msg);
                    }
                  }
                },
                errorHandler);

    disposables.add(disposable);
  }
}
