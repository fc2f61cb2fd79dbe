/*
 * Fetches an activity's class list over the network and hands it to a callback, with a loading
 * dialog and toasts around the call. A single shared instance, created lazily by the holder class,
 * runs the request on the RxJava io scheduler. Results come back on the Android main thread, so
 * the dialog, the toasts and the listener all run on the UI thread.
 */
package com.obdera.yuanjian.picker;

import android.content.Context;

import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.yuanjian.check.api2.CheckApiRepository;
import com.obdera.yuanjian.education.bean.StudentClassInfo;

import okhttp3.ResponseBody;

import java.util.List;

/**
 *  加载班级数据
 */

public class ClassListLoader {

    public interface ClassSelectListener {
        void onClassesLoaded(List<StudentClassInfo.ClassListInfo> list);
    }

    public static final ClassListLoader getInstance() {
        return InstanceHolder.instance;
    }

    private ClassListLoader(){}

    /**
     * The subscription is added to the caller's CompositeDisposable, so disposing that container
     * cancels the request and neither consumer runs.
     */
    public void loadClassList(final Context context, CheckApiRepository checkApiRepository,
                                    io.reactivex.disposables.CompositeDisposable disposable,
                                    String actId, final ClassSelectListener listener){
        LoadingDialog.showMessage(context,"加载中。。。");
        disposable.add(checkApiRepository.loadActSummary(actId).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody responseBody) throws Exception {
                        // The dialog is closed before parsing, so it closes whether the response
                        // is ok or not. If reading or parsing the body throws, RxJava routes the
                        // exception to the error consumer below, which toasts it.
                        LoadingDialog.dismissWithContext(context);
                        StudentClassInfo studentClassInfo = com.alibaba.fastjson.JSON.parseObject(responseBody.string(), StudentClassInfo.class);
                        if(studentClassInfo.isOk()){
                            // A null listener is allowed; the list is then parsed and dropped.
                            if(listener!=null){
                                listener.onClassesLoaded(studentClassInfo.getClassList());
                            }
                        }else{
                            ToastUtil.showToast(context,studentClassInfo.getMsg());
                        }
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LoadingDialog.dismissWithContext(context);
                        ToastUtil.showToast(context,throwable.toString());
                    }
                }));
    }

    private static class InstanceHolder{
        private static final ClassListLoader instance =new ClassListLoader();
    }
}
