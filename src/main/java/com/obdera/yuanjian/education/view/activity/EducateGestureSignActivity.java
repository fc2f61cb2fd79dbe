/*
 * Sign screen built on the MVP base with GestureSignPresenter. It reads the sign type and password
 * from the launching Intent, then hands containerFl and the frequency text view to the presenter
 * to start the gesture input. The result is submitted through the presenter in onRefresh(). The
 * SignRuleView callbacks show loading and toasts, close the screen, or record and clear an entry
 * in SpUtils holding the user id and sign type.
 */
package com.obdera.yuanjian.education.view.activity;

import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.base.view.activity.BaseMvpActivity;
import com.obdera.yuanjian.base.view.activity.MyBaseActivity;
import com.obdera.yuanjian.check.api2.CheckApiRepository;
import com.obdera.yuanjian.log.SpUtils;
import com.obdera.yuanjian.presenter.activity.GestureSignPresenter;
import com.obdera.yuanjian.daysign.contract.SignRuleView;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.ui.ModelApplication;

public class EducateGestureSignActivity extends BaseMvpActivity<GestureSignPresenter, SignRuleView> implements  SignRuleView {

    @BindView(R.id.sign_frequency_tv)
    TextView signFrequencyTv;
    @BindView(R.id.container_fl)
    FrameLayout containerFl;

    private CheckApiRepository apiService = new CheckApiRepository();
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    private String signPwd;
    private int signType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_educate_gesture_sign;
    }

    @Override
    protected void initParams() {
        super.initParams();
        // signType defaults to 0 when the Intent lacks it, and signPwd is null in that case.
        signType = getIntent().getIntExtra("signType",0);
        signPwd = getIntent().getStringExtra("signPwd");
    }

    @Override
    protected GestureSignPresenter createPresenter() {
        return new GestureSignPresenter();
    }

    @Override
    public void showLoading() {
        // The dialog is tied to MyBaseActivity.getInstance() rather than this, and hideLoading
        // dismisses it through the same instance.
        LoadingDialog.showWithMessage(MyBaseActivity.getInstance(), "正在加载中...");
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.showToast(this,msg);
    }

    @Override
    public void hideLoading() {
        LoadingDialog.dismissWithContext(MyBaseActivity.getInstance());
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle(getResources().getString(R.string.gesture_sign_title));
        presenter.startGestureSign(this,containerFl,signPwd,signFrequencyTv);
    }

    @Override
    public void showEmpty() {
        finish();
    }

    @Override
    public void showError() {
        // Records the current user and sign type so that showContent can later clear them for the
        // same pair.
        SpUtils.putString2("education_user_id",PageExtra.getUid());
        SpUtils.putInt2("education_sign_type",signType);
        finish();
    }

    @Override
    public void showContent() {
        // The stored pair is cleared only when both values match. Example: a stored uid equal to
        // the current one with stored type 2 and signType 2 removes both keys, while a stored type
        // 1 leaves them. A missing stored id skips the removal.
        String id = SpUtils.getString3("education_user_id");
        int type = SpUtils.getInt2("education_sign_type");
        if(id != null&&id.equals(PageExtra.getUid())&&type==signType){
            SpUtils.remove2("education_user_id");
            SpUtils.remove2("education_sign_type");
        }
    }

    @Override
    public void showRetry() {
        finish();
    }

    @Override
    public void onRefresh() {
        // Submits through the presenter using paths held in static ModelApplication fields, with
        // signType passed as text.
        presenter.submitGestureSign(apiService, disposables, ModelApplication.imagePath,ModelApplication.zipPath,signPwd,String.valueOf(signType));
    }
}
