/*
 * Adapts the four-string submitCourseRecord request to a ResponseCallback. The call runs on the IO
 * scheduler, and the raw body or any error is delivered on the Android main thread. The
 * subscription is added to the caller's CompositeDisposable so the caller can cancel it.
 */
package com.obdera.yuanjian.remote.rx;

import com.obdera.yuanjian.common.presenter.ResponseCallback;
import com.obdera.yuanjian.check.api2.CheckApiRepository;
import com.obdera.yuanjian.mvp.remote.FourStringRequestPort;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

public class FourStringRequestRunner implements FourStringRequestPort {
  @Override
  public void fetchFourStrings(
      CheckApiRepository apiClient,
      final CompositeDisposable disposables,
      String courseId,
      String workCode,
      String point,
      String examTime,
      final ResponseCallback callback) {
    Disposable disposable =
        apiClient
            .submitCourseRecord(courseId, workCode, point, examTime)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                new Consumer<ResponseBody>() {
                  @Override
                  public void accept(ResponseBody body) throws Exception {
                    // The body is passed unread, so reading it is the callback's job. An exception
                    // thrown here is routed by RxJava to the error consumer below.
                    callback.onResponse(body);
                  }
                },
                new Consumer<Throwable>() {
                  @Override
                  public void accept(Throwable throwable) throws Exception {
                    callback.onError(throwable);
                  }
                });
    // Added after subscribing; if the caller's composite is already disposed, RxJava disposes this
    // request immediately.
    disposables.add(disposable);
  }
}
