/*
 * Loads a chapter's knowledge-point tree from the network and passes it to a KnowPointView.
 * loadKnowPoints delegates to onFailed, which checks connectivity, requests on the RxJava io
 * scheduler and handles the JSON on the Android main thread. Before display every chapter and
 * every point has its selection state cleared, so the view starts with nothing selected. Requests
 * are collected in one CompositeDisposable that onLoaded disposes; thrown errors and non-1 codes
 * both show the same generic server message.
 */
package com.obdera.yuanjian.exam.ui;

import android.content.Context;

import com.obdera.simplelib.cache.NetworkUtil;
import com.obdera.yuanjian.check.api2.CheckApiRepository;
import com.obdera.yuanjian.check.resp.KnowPointResp;
import com.obdera.yuanjian.exam.entity.ChapterObj;
import com.obdera.yuanjian.golessons.util.JsonUtils;
import com.obdera.yuanjian.phone.ui.ModelApplication;

import okhttp3.ResponseBody;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

class KnowPointPresenterImpl implements KnowPointPresenter {
    private KnowPointView view;
    private CheckApiRepository paperRequest;
    private List<ChapterObj> chapters = new ArrayList<>();
    private Context context;
    private String chapterId;
    private Random random;
    /**
     * Once onLoaded disposes it, any later request is cancelled as soon as it is added.
     */
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    KnowPointPresenterImpl(KnowPointView view, Context context, String chapterId) {
        this.view = view;
        this.paperRequest = new CheckApiRepository();
        this.context = context;
        this.chapterId = chapterId;
        random = new Random(66L);
    }

    @Override
    public void onLoaded() {
        disposables.dispose();
    }

    @Override
    public void onFailed() {
        if (!NetworkUtil.isNetworkConnected(context)) {
            view.showError("无法联网，请检查手机网络连接。");
            return;
        }
        // tempDirName and appName are static ModelApplication fields, read at the moment the
        // request is built.
        io.reactivex.disposables.Disposable disposable = paperRequest.loadQuesType(ModelApplication.tempDirName, ModelApplication.appName, chapterId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody response) throws Exception {
                        String json = response.string();
                        JSONObject jsonObject = new JSONObject(json);
                        int code = jsonObject.optInt("code");
                        if (code == 1) {
                            JsonUtils jsonUtils = new JsonUtils();
                            KnowPointResp knowList = jsonUtils.fromJson(json, KnowPointResp.class);
                            // Replaced by the response list, which may be null; the next check
                            // reports that as having no knowledge points.
                            chapters = knowList.chapterList;
                            if (chapters == null || chapters.size() == 0) {
                                view.showError("没有知识点");
                            } else {
                                // Each chapter gets G_CB false and SeleteSonNum "0", then each of
                                // its points gets C_CB false; every chapter is expected to have a
                                // non-null point list, otherwise the exception is routed to
                                // errorHandler.
                                for (int i = 0; i < chapters.size(); i++) {
                                    chapters.get(i).setG_CB(false);
                                    chapters.get(i).setSeleteSonNum("0");
                                    for (int j = 0; j < chapters.get(i).getPointList().size(); j++) {
                                        chapters.get(i).getPointList().get(j).setC_CB(false);
                                    }
                                }
                                view.showChapters(chapters);
                            }
                        } else {
                            // A non-1 code is reported here with the same text that errorHandler
                            // uses, so the user cannot tell the two cases apart.
                            view.showError("服务器错误，请稍后重试或刷新页面。");
                        }

                    }
                }, errorHandler);
        disposables.add(disposable);
    }

    @Override
    public void loadKnowPoints() {
        onFailed();
    }

    private io.reactivex.functions.Consumer<Throwable> errorHandler = new io.reactivex.functions.Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) throws Exception {
            view.showError("服务器错误，请稍后重试或刷新页面。");
        }
    };


}
