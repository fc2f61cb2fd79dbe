/*
 * Number-code sign-in screen. initParams reads the sign type and expected password from the
 * launching intent, and initView has DigitSignPresenter watch the input field against that
 * password and update the frequency text. onRefresh submits the typed code with the sign type. Of
 * the presenter's view callbacks, showEmpty, showError and showRetry close the screen. On error
 * the current user id and sign type are first saved to preferences, so that a later showContent
 * can remove them when they still match.
 */
package com.obdera.yuanjian.education.view.activity;

import com.obdera.yuanjian.R;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.yuanjian.base.view.activity.BaseMvpActivity;
import com.obdera.yuanjian.base.view.activity.MyBaseActivity;
import com.obdera.yuanjian.check.api2.CheckApiRepository;
import com.obdera.yuanjian.log.EditTextUtils;
import com.obdera.yuanjian.log.SpUtils;
import com.obdera.yuanjian.presenter.activity.DigitSignPresenter;
import com.obdera.yuanjian.daysign.contract.SignRuleView;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.ui.ModelApplication;

import io.reactivex.disposables.CompositeDisposable;

public class EducateNumberSignActivity extends BaseMvpActivity<DigitSignPresenter, SignRuleView> implements SignRuleView {

    @BindView(R.id.sign_frequency_tv)
    TextView signFrequencyTv;
    @BindView(R.id.sign_input_et)
    EditText signInputEt;

    private int signType;
    private String signPwd;

    /**
     * The repository and disposable container are passed to the presenter on every submit in
     * onRefresh.
     */
    private CheckApiRepository apiService = new CheckApiRepository();
    private CompositeDisposable disposables = new CompositeDisposable();


    /**
     * signType falls back to 0 when the intent has no such extra, and signPwd is null when no
     * password was passed.
     */
    @Override
    protected void initParams() {
        super.initParams();
        //获取跳转过来的的签到类型
        signType = getIntent().getIntExtra("signType", 0);
        //获取跳转过来的签到密码
        signPwd = getIntent().getStringExtra("signPwd");
    }

    @Override
    protected DigitSignPresenter createPresenter() {
        return new DigitSignPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_educate_number_sign;
    }

    @Override
    public void showLoading() {
        LoadingDialog.showMessage(MyBaseActivity.getInstance(), "正在加载中...");
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.showToast(this, msg);
    }

    @Override
    public void hideLoading() {
        LoadingDialog.dismissWithContext(MyBaseActivity.getInstance());
    }

    @Override
    protected void initView() {
        // The presenter gets signPwd as read in initParams, together with the input and frequency
        // views it works on.
        super.initView();
        //签到页面的标题
        setTitle(getResources().getString(R.string.number_sign_title));
        //Helper方法填充数据
        presenter.watchDigitInput(signInputEt, signPwd, signFrequencyTv);
    }

    @Override
    public void showEmpty() {
        finish();

    }

    /**
     * On the error path this records which user and sign type failed, then closes; showContent
     * removes these keys later.
     */
    @Override
    public void showError() {
        //保存当前用户和签到类型
        SpUtils.putString2("education_user_id", PageExtra.getUid());
        SpUtils.putInt2("education_sign_type", signType);
        finish();
    }

    @Override
    public void showContent() {
        // Both keys are removed only when the stored user id equals the current uid and the stored
        // type equals signType as text, e.g. stored "2" with signType 2; otherwise both stay.
        String userId = SpUtils.getString3("education_user_id");
        String type = SpUtils.getString3("education_sign_type");
        if (userId.equals(PageExtra.getUid()) && type.equals(String.valueOf(signType))) {
            SpUtils.remove2("education_user_id");
            SpUtils.remove2("education_sign_type");
        }
    }

    @Override
    public void showRetry() {
        finish();
    }

    /**
     * Submits the field's current text and the sign type as a string, e.g. "1". It also passes
     * ModelApplication.imagePath, which ExtracurricularActivity sets to the clicked activity's ID,
     * and zipPath.
     */
    @Override
    public void onRefresh() {
        //Helpert中的签到的方法
        presenter.submitDigitSign(apiService, disposables, ModelApplication.imagePath, ModelApplication.zipPath
                , EditTextUtils.getText(signInputEt), String.valueOf(signType));
    }
}
