/*
 * Screen for numeric sign-in. It reads the course id, sign type and expected code from the Intent
 * and hands the code box to DigitSignPresenter. It then implements the SignView steps the
 * presenter triggers. A success stores course, user and type in SpUtils and closes. A failure
 * removes that record only when all three match.
 */
package com.obdera.yuanjian.sign.iview.activity;

import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.webcast.R;
import com.obdera.yuanjian.base.view.activity.BaseMvpActivity;
import com.obdera.yuanjian.base.view.activity.MyBaseActivity;
import com.obdera.yuanjian.check.api2.CheckApiRepository;
import com.obdera.yuanjian.log.EditTextUtils;
import com.obdera.yuanjian.log.SpUtils;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.sign.contract.SignView;
import com.obdera.yuanjian.sign.presenter.DigitSignPresenter;

public class NumberSignActivity extends BaseMvpActivity<DigitSignPresenter, SignView> implements SignView {
    // 签到类型
    private int signType;
    // 选课id
    private String syllabusId;
    // 签到码
    private String signPwd;
    private CheckApiRepository signHelper;
    @BindView(R.id.SignFrequency_tv)
    TextView signFrequencyTv;
    @BindView(R.id.code_input_et)
    EditText signInputEt;

    public NumberSignActivity() {
        // One repository is made per activity and passed to the presenter on each submit.
        signHelper = new CheckApiRepository();
    }

    @Override
    protected void initParams() {
        super.initParams();
        // A missing signType extra becomes 0.
        signType = getIntent().getIntExtra("signType", 0);
        syllabusId = getIntent().getStringExtra("syllabusID");
        signPwd = getIntent().getStringExtra("signPwd");
    }

    @Override
    protected DigitSignPresenter createPresenter() {
        return new DigitSignPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_number_sign;
    }

    @Override
    public void hideLoading() {
        // Uses MyBaseActivity.getInstance() as the dialog context, the same one showLoading uses.
        LoadingDialog.dismissWithContext(MyBaseActivity.getInstance());
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showShort(this, msg);
    }

    @Override
    public void showLoading() {
        LoadingDialog.showMessage(MyBaseActivity.getInstance(), "加载中。。。");
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle(getResources().getString(R.string.number_sign_title));
        // The presenter gets the input box, the expected code and the counter TextView.
        presenter.bindCodeInput(this.signInputEt, signPwd, signFrequencyTv);
    }

    @Override
    public void finishSign() {
        finish();
    }

    @Override
    public void saveSignState() {
        SpUtils.putString2("syllabus_id", syllabusId);
        SpUtils.putString2("user_id", PageExtra.getUid());
        // The three keys together record that the current user signed this course with this type.
        SpUtils.putInt2("sign_type", signType);
        finish();
    }

    @Override
    public void clearSignState() {
        // Prefixing with "" turns a null stored value into the text "null", so equals never
        // throws. The stored int is compared as decimal text, e.g. a stored 2 with signType 2
        // gives "2".equals("2").
        String oldInfo = "" + SpUtils.getString3("syllabus_id");
        String oldUid = "" + SpUtils.getString3("user_id");
        String oldSingType = "" + SpUtils.getInt2("sign_type");
        String newId = PageExtra.getUid();
        if (oldInfo.equals(syllabusId) && oldUid.equals(newId) && oldSingType.equals(String.valueOf(signType))) {
            SpUtils.remove2("syllabus_id");
            SpUtils.remove2("user_id");
            SpUtils.remove2("sign_type");
        }
    }

    @Override
    public void cancelSign() {
        finish();
    }

    @Override
    public void submitSign() {
        // Sends the typed text as the code, unlike the gesture screen, which sends signPwd.
        presenter.submitDigitSign(signHelper, syllabusId, EditTextUtils.getText(signInputEt), String.valueOf(signType));
    }
}
