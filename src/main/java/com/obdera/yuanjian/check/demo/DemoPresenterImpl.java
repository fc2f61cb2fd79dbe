/*
 * Requests data through CheckApiRepository.loadActConfig and reports the outcome to a DemoView.
 * The request runs on the io scheduler and its reply is handled on the Android main thread, where
 * the JSON code field picks onSuccess or onError. Transport failures and exceptions thrown while
 * handling the reply go to errorHandler. Each subscription joins a CompositeDisposable that
 * onLoaded disposes; after that, any further request is disposed as soon as it is added.
 */
package com.obdera.yuanjian.check.demo;

import android.content.Context;

import com.obdera.simplelib.cache.NetworkUtil;
import com.obdera.yuanjian.check.api2.CheckApiRepository;
import com.obdera.yuanjian.check.resp.BaseResp;
import com.obdera.yuanjian.exam.entity.ExamTeaObj;
import com.obdera.yuanjian.golessons.util.JsonUtils;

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

public class DemoPresenterImpl  implements DemoPresenter{

    private CheckApiRepository repository;
    private CompositeDisposable disposables;
    private DemoView view;
    private List<ExamTeaObj> examTeachers;
    private Context context;

    private Random random;



    public DemoPresenterImpl(DemoView view, Context context) {

        examTeachers = new ArrayList<>();
        disposables = new CompositeDisposable();
        this.view = view;

        this.repository = new CheckApiRepository();

        this.context = context;
        this.random = new Random(66);

    }



    @Override
    public void onLoaded() {

        disposables.dispose();
    }

    public void requestData() {

        Disposable disposable = repository.loadActConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody responseBody) throws Exception {

                        String json = responseBody.string();

                        // A body that is not valid JSON makes this constructor throw; RxJava
                        // passes the exception to errorHandler, so the view shows the exception
                        // text instead.
                        JSONObject jsonObject = new JSONObject(json);

                        // optInt returns 0 when code is absent or not a number, so such a reply
                        // takes the error branch.
                        int resultCode = jsonObject.optInt("code");


                        JsonUtils utils = new JsonUtils();
                        BaseResp resp = utils.fromJson(json, BaseResp.class);

                        // Only code 1 counts as success. Any other value, including 0, shows
                        // resp.msg.
                        if (resultCode == 1) {
                            view.onSuccess();
                        } else {
                            view.onError(resp.msg);
                        }
                    }
                }, errorHandler);

        disposables.add(disposable);

    }





    /**
     * Shared by every subscription; the Throwable's toString, which is its class name plus
     * message, becomes the text shown to the user.
     */
    public Consumer<Throwable> errorHandler = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) throws Exception {

            view.onError(throwable.toString());
        }
    };

    @Override
    public void loadData() {
        requestData();
    }

    @Override
    public void onFailed() {

        // Only the offline case is reported; with a network available the method does nothing.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            view.onError("无法联网，请检查手机网络连接。");
        }
    }


}
