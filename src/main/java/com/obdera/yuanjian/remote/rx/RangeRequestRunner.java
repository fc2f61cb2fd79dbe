/*
 * Implements RangeRequestPort with a paged loadCoursePage request built from courseId, pageSize,
 * pageId, beginPage and endPage as given. The work runs on the IO scheduler, and results are
 * handed to the ResponseCallback on the Android main thread.
 */
package com.obdera.yuanjian.remote.rx;

import com.obdera.yuanjian.common.presenter.ResponseCallback;
import com.obdera.yuanjian.check.api2.CheckApiRepository;
import com.obdera.yuanjian.mvp.remote.RangeRequestPort;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

public class RangeRequestRunner implements RangeRequestPort {
  @Override
  public void fetchRange(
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
                    // The body is handed over unread, so the callback decides how to parse it.
                    callback.onResponse(body);
                  }
                },
                new Consumer<Throwable>() {
                  @Override
                  public void accept(Throwable throwable) throws Exception {
                    // Covers transport failures and exceptions thrown by onResponse.
                    callback.onError(throwable);
                  }
                });
    // Disposing the caller's composite cancels this request and silences both callbacks.
    disposables.add(disposable);
  }
}
