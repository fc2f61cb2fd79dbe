/*
 * Loads a class list and, for a given grade, a homework point list, and shows both through a
 * ClassListView. The class call passes ModelApplication.imagePath as its argument and parses the
 * reply with fastjson into StudentClassInfo, relying on that class's own isOk check. The point
 * list call parses with org.json and JsonUtils and treats a code of 1 as success. Both run on the
 * IO scheduler, report on the main thread, share one CompositeDisposable that onLoaded disposes,
 * and send failures to errorHandler.
 */
package com.obdera.yuanjian.presenter;

import android.content.Context;

import com.obdera.simplelib.cache.NetworkUtil;
import com.obdera.yuanjian.check.api2.CheckApiRepository;
import com.obdera.yuanjian.check.resp.HomeworkPointListResp;
import com.obdera.yuanjian.education.bean.HomeworkPointListObj;
import com.obdera.yuanjian.education.bean.StudentClassInfo;
import com.obdera.yuanjian.education.view.activity.ClassListView;
import com.obdera.yuanjian.education.view.activity.NoticeView;
import com.obdera.yuanjian.golessons.util.JsonUtils;
import com.obdera.yuanjian.phone.ui.ModelApplication;

import com.alibaba.fastjson.JSON;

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

public class HomeworkPointPresenter implements NoticeView {
  private Context context;

  private CheckApiRepository apiClient;

  /**
   * Although the class implements NoticeView, its results go to this ClassListView, and so does
   * every error message.
   */
  private ClassListView view;

  private List<HomeworkPointListObj> homeworkList = new ArrayList<>();
  private Random random;

  private List<StudentClassInfo.ClassListInfo> classList = new ArrayList<>();
  private CompositeDisposable disposables = new CompositeDisposable();

  public HomeworkPointPresenter(ClassListView view, Context context) {
    this.view = view;
    this.apiClient = new CheckApiRepository();
    this.context = context;
    random = new Random(66);
  }

  @Override
  public void onLoaded() {
    // Disposes both kinds of request at once. The composite cannot be reused afterwards, because
    // later additions are disposed immediately.
    disposables.dispose();
  }

  @Override
  public void showNoticeEmpty() {
    // The empty-notice callback is used to start loading the class list.
    loadClassList();
  }

  @Override
  public void showNoticeError(String msg) {
    // The string argument is forwarded as the grade id for the point list request, so callers must
    // pass a grade id here, not a message.
    loadHomeworkPointList(msg);
  }

  @Override
  public void onFailed() {
    if (!NetworkUtil.isNetworkAvailable(context)) {
      view.showClassListError("无法联网，请检查手机网络连接。");
    }
  }

  public Consumer<Throwable> errorHandler =
      new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) throws Exception {
          view.showClassListError(throwable.toString());
        }
      };

  public void loadClassList() {
    Disposable disposable =
        apiClient
            .loadActSummary(ModelApplication.imagePath)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                new Consumer<ResponseBody>() {
                  @Override
                  public void accept(ResponseBody body) throws Exception {
                    String text = body.string();
                    // fastjson parses straight into the class; success is decided by its isOk
                    // method, not by a separate code read.
                    StudentClassInfo info = JSON.parseObject(text, StudentClassInfo.class);

                    if (info.isOk()) {
                      view.showStudentClasses(info.getClassList());
                    } else {
                      view.showClassListError(info.getMsg());
                    }
                  }
                },
                errorHandler);

    disposables.add(disposable);
  }

  public void loadHomeworkPointList(String gradeId) {
    Disposable disposable =
        apiClient
            .loadClassActInfo(gradeId)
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
                    HomeworkPointListResp resp =
                        jsonUtil.fromJson(text, HomeworkPointListResp.class);

                    if (code == 1) {
                      // Replaces the cached list with the response's list and shows that same
                      // reference.
                      homeworkList = resp.homeWorkList;
                      view.showHomeworkPoints(HomeworkPointPresenter.this.homeworkList);
                    } else {
                      view.showClassListError(resp.msg);
                    }
                  }
                },
                errorHandler);

    disposables.add(disposable);
  }
}
