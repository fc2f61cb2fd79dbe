package com.obdera.yuanjian.picker;

import android.content.Context;

import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.yuanjian.check.api2.CheckApiRepository;
import com.obdera.yuanjian.education.bean.StudentClassInfo;

import f.e0;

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
     * The loading dialog is dismissed on both success and error; the subscription goes into the
     * caller's disposable.
     */
    public void loadClassList(final Context context, CheckApiRepository checkApiRepository,
                                    e.a.k.a_2 disposable,
                                    String actId, final ClassSelectListener listener){
        LoadingDialog.showMessage(context,"加载中。。。");
        disposable.b(checkApiRepository.loadActSummary(actId).w(e.a.p.a_2.a())
                .n(e.a.j.b.a_2.a()).t(new e.a.m.d_2<e0>() {
                    @Override
                    public void a(e0 responseBody) throws Exception {
                        LoadingDialog.dismissWithContext(context);
                        StudentClassInfo studentClassInfo = d.b.a.a_2.l(responseBody.v(), StudentClassInfo.class);
                        if(studentClassInfo.isOk()){
                            if(listener!=null){
                                listener.onClassesLoaded(studentClassInfo.getClassList());
                            }
                        }else{
                            // On a not-ok response the listener is not called; only a toast with
                            // the server message is shown.
                            ToastUtil.showToast(context,studentClassInfo.getMsg());
                        }
                    }
                }, new e.a.m.d_2<Throwable>() {
                    @Override
                    public void a(Throwable throwable) throws Exception {
                        LoadingDialog.dismissWithContext(context);
                        ToastUtil.showToast(context,throwable.toString());
                    }
                }));
    }

    private static class InstanceHolder{
        private static final ClassListLoader instance =new ClassListLoader();
    }
}
