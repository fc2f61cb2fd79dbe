/*
 * Forwards courseId and the four paging integers unchanged to loadCoursePage, so the values reach
 * the request exactly as given. The request runs on the IO scheduler and reports to the
 * ResponseCallback on the Android main thread.
 */
package com.obdera.yuanjian.remote.rx;

import com.obdera.yuanjian.common.presenter.ResponseCallback;
import com.obdera.yuanjian.check.api2.CheckApiRepository;
import com.obdera.yuanjian.mvp.remote.RangeCoursePort;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

public class RangeCourseRunner implements RangeCoursePort {
  @Override
  public void fetchRangeCourse(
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
                    // Gets the raw body; if onResponse throws, RxJava sends that exception to the
                    // error consumer.
                    callback.onResponse(body);
                  }
                },
                new Consumer<Throwable>() {
                  @Override
                  public void accept(Throwable throwable) throws Exception {
                    callback.onError(throwable);
                  }
                });
    // Registered with the caller's composite, which must still be live for the reply to arrive.
    disposables.add(disposable);
  }
}
