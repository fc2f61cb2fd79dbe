/*
 * Serves RangeTaskPort callers with the paged loadCoursePage request, using the five arguments
 * unchanged. The call runs on the IO scheduler, and its body or error reaches the ResponseCallback
 * on the Android main thread. The class holds no fields, so one instance can serve many calls.
 */
package com.obdera.yuanjian.remote.rx;

import com.obdera.yuanjian.common.presenter.ResponseCallback;
import com.obdera.yuanjian.check.api2.CheckApiRepository;
import com.obdera.yuanjian.mvp.remote.RangeTaskPort;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

public class RangeTaskRunner implements RangeTaskPort {
  @Override
  public void fetchRangeTask(
      CheckApiRepository apiClient,
      final CompositeDisposable disposables,
      String courseId,
      int pageSize,
      int pageId,
      int beginPage,
      int endPage,
      final ResponseCallback callback) {
    Disposable disposable =
        apiClient
            .loadCoursePage(courseId, pageSize, pageId, beginPage, endPage)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                new Consumer<ResponseBody>() {
                  @Override
                  public void accept(ResponseBody body) throws Exception {
                    // An exception from onResponse is not lost: RxJava routes it to the error
                    // consumer.
                    callback.onResponse(body);
                  }
                },
                new Consumer<Throwable>() {
                  @Override
                  public void accept(Throwable throwable) throws Exception {
                    callback.onError(throwable);
                  }
                });
    // Tied to the caller's composite for cancellation.
    disposables.add(disposable);
  }
}
