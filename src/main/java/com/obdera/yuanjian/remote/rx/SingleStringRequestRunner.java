/*
 * Implements SignCodeModel by sending courseId to loadSignCode on the IO scheduler. The raw body
 * or the throwable is delivered to the ResponseCallback on the Android main thread. The
 * subscription goes into the caller's CompositeDisposable, which controls cancellation.
 */
package com.obdera.yuanjian.remote.rx;

import com.obdera.yuanjian.common.presenter.ResponseCallback;
import com.obdera.yuanjian.check.api2.CheckApiRepository;
import com.obdera.yuanjian.mvp.remote.SignCodeModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

public class SingleStringRequestRunner implements SignCodeModel {
  @Override
  public void fetchSingleString(
      CheckApiRepository apiClient,
      final CompositeDisposable disposables,
      String courseId,
      final ResponseCallback callback) {
    Disposable disposable =
        apiClient
            .loadSignCode(courseId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                new Consumer<ResponseBody>() {
                  @Override
                  public void accept(ResponseBody body) throws Exception {
                    // Receives the body unread; parsing it is up to the callback.
                    callback.onResponse(body);
                  }
                },
                new Consumer<Throwable>() {
                  @Override
                  public void accept(Throwable throwable) throws Exception {
                    // Called for request failures and for exceptions thrown inside onResponse.
                    callback.onError(throwable);
                  }
                });
    disposables.add(disposable);
  }
}
