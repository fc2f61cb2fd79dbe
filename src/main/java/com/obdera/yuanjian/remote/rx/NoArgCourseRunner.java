/*
 * Runs the parameterless loadActivityList request for a NoArgCoursePort caller, with the work on
 * the IO scheduler and delivery on the Android main thread. It forwards the raw body to
 * callback.onResponse or the throwable to callback.onError.
 */
package com.obdera.yuanjian.remote.rx;

import com.obdera.yuanjian.common.presenter.ResponseCallback;
import com.obdera.yuanjian.check.api2.CheckApiRepository;
import com.obdera.yuanjian.mvp.remote.NoArgCoursePort;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

public class NoArgCourseRunner implements NoArgCoursePort {
  @Override
  public void fetchNoArgCourse(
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
                    // An exception thrown by onResponse reaches the error consumer below, so the
                    // callback can see both calls for one reply.
                    callback.onResponse(body);
                  }
                },
                new Consumer<Throwable>() {
                  @Override
                  public void accept(Throwable throwable) throws Exception {
                    callback.onError(throwable);
                  }
                });
    // The caller's composite owns the subscription; disposing it stops delivery to the callback.
    disposables.add(disposable);
  }
}
