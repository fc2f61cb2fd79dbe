/*
 * Shows the attendance screen and, when the sign-in view is tapped, hands the screen's request
 * repository and disposable container to the presenter's submitCode. The presenter reports back
 * through the SignDetailView callbacks, which show or dismiss the shared loading dialog and show
 * toast messages. onDestroy disposes the container so any request from submitCode ends with the
 * screen, then dismisses whatever dialog LoadingDialog still holds.
 */
package com.obdera.yuanjian.education.view.activity;

import android.app.Dialog;
import android.view.View;

import butterknife.OnClick;

import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.base.view.activity.MBaseMvpActivity;
import com.obdera.yuanjian.check.api2.CheckApiRepository;
import com.obdera.yuanjian.education.bean.ExtracurricularInfo;
import com.obdera.yuanjian.presenter.activity.SignCodePresenter;
import com.obdera.yuanjian.daysign.contract.SignDetailView;

import java.util.ArrayList;
import java.util.List;

//学生考勤
public class StudentAttendanceActivity extends MBaseMvpActivity<SignCodePresenter, SignDetailView> implements SignDetailView{
    private List<ExtracurricularInfo.ActivitiesListInfo> activities=new ArrayList<>();
    private CheckApiRepository requestParams=new CheckApiRepository();
    /**
     * Collects the subscriptions the presenter creates for this screen; it is passed into
     * submitCode and disposed only in onDestroy.
     */
    private io.reactivex.disposables.CompositeDisposable disposables=new io.reactivex.disposables.CompositeDisposable();

    @Override
    protected SignCodePresenter createPresenter() {
        return new SignCodePresenter();
    }

    @Override
    public void showDayIndex(int dayIndex) {
    }
    @Override
    public void showDetailLoading() {
        LoadingDialog.showMessage(getInstance(),"正在加载中...");
    }

    @Override
    public void showDetailMessage(String msg) {
        ToastUtil.showToast(getInstance(), msg);
    }

    @Override
    public void hideDetailLoading() {
        LoadingDialog.dismissWithContext(getInstance());
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("考勤");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.student_attendance_layout;
    }

    @OnClick({R.id.student_sign_tv, R.id.student_leave_tv})
    public void onClick(View view) {
        int vid = view.getId();
        if (vid==R.id.student_sign_tv){
            presenter.submitCode(requestParams,disposables,"");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends any request still running so its callbacks cannot reach the views of this destroyed
        // activity.
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
        }
        // LoadingDialog keeps its dialog in a static field, so it is dismissed here in case the
        // loading dialog is still open when the screen is destroyed.
        Dialog dialog = LoadingDialog.dialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
