/*
 * Implements ActivityListModel by issuing the parameterless loadActivityList call on the IO
 * scheduler and passing its body or error to the ResponseCallback on the Android main thread.
 */
package com.obdera.yuanjian.remote.rx;

import com.obdera.yuanjian.common.presenter.ResponseCallback;
import com.obdera.yuanjian.check.api2.CheckApiRepository;
import com.obdera.yuanjian.mvp.remote.ActivityListModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

public class NoArgRequestRunner implements ActivityListModel {
  @Override
  public void fetchNoArg(
      CheckApiRepository apiClient,
      final CompositeDisposable disposables,
      final ResponseCallback callback) {
    Disposable disposable =
        apiClient
            .loadActivityList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                new Consumer<ResponseBody>() {
                  @Override
                  public void accept(ResponseBody body) throws Exception {
                    // This class never reads the body; the callback must do that.
                    callback.onResponse(body);
                  }
                },
                new Consumer<Throwable>() {
                  @Override
                  public void accept(Throwable throwable) throws Exception {
                    // Receives request failures and also exceptions thrown from onResponse above.
                    callback.onError(throwable);
                  }
                });
    // Cancellation is the caller's job, through the composite it passed in.
    disposables.add(disposable);
  }
}
