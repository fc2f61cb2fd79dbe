package com.obdera.yuanjian.remote.rx;

import com.obdera.yuanjian.common.presenter.ResponseCallback;
import com.obdera.yuanjian.check.api2.CheckApiRepository;
import com.obdera.yuanjian.mvp.remote.ActivityListModel;

import e.a.j.b.AndroidSchedulers;
import e.a.k.CompositeDisposable;
import e.a.k.Disposable;
import e.a.m.Consumer;
import e.a.p.Schedulers;

import f.ResponseBody;

/**
 * Loads the activity list with no arguments and passes the unparsed body or the failure to the
 * callback.
 */
public class NoArgRequestRunner implements ActivityListModel {
  @Override
  public void fetchNoArg(
      CheckApiRepository apiClient,
      final CompositeDisposable disposables,
      final ResponseCallback callback) {
    Disposable disposable =
        apiClient
            .loadActivityList()
            .w(Schedulers.a())
            .n(AndroidSchedulers.a())
            .t(
                new Consumer<ResponseBody>() {
                  @Override
                  public void a(ResponseBody body) throws Exception {
                    callback.onResponse(body);
                  }
                },
                new Consumer<Throwable>() {
                  @Override
                  public void a(Throwable throwable) throws Exception {
                    callback.onError(throwable);
                  }
                });
    // Disposing the caller's container is the only handle on this request.
    disposables.b(disposable);
  }
}
