/*
 * Screen for gesture sign-in. It reads the course id, sign type and expected code from the Intent,
 * lets GestureSignPresenter build the gesture grid in the container, and implements the SignView
 * steps the presenter calls. A success stores course, user and type in SpUtils and closes. A
 * failure clears that record only when it belongs to this course, user and type.
 */
package com.obdera.yuanjian.sign.iview.activity;

import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.webcast.R;
import com.obdera.yuanjian.base.view.activity.BaseMvpActivity;
import com.obdera.yuanjian.base.view.activity.MyBaseActivity;
import com.obdera.yuanjian.check.api2.CheckApiRepository;
import com.obdera.yuanjian.log.SpUtils;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.sign.contract.SignView;
import com.obdera.yuanjian.sign.presenter.GestureSignPresenter;

public class GestureSignActivity extends BaseMvpActivity<GestureSignPresenter, SignView> implements SignView {
    // 签到类型
    private int signType;
    // 选课id
    private String syllabusId;
    // 签到码
    private String signPwd;
    private CheckApiRepository signHelper;
    @BindView(R.id.SignFrequency_tv)
    TextView signFrequencyTv;
    @BindView(R.id.Container_fl)
    FrameLayout containerFl;


    public GestureSignActivity() {
        // One repository is made per activity and handed to the presenter on each submit.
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
    protected GestureSignPresenter createPresenter() {
        return new GestureSignPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gesture_sign;
    }

    @Override
    public void hideLoading() {
        // Dismisses through MyBaseActivity.getInstance() rather than this activity, the same
        // context showLoading uses.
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
        setTitle(getResources().getString(R.string.gesture_sign_title));
        presenter.startGestureSign(GestureSignActivity.this, containerFl, signPwd, signFrequencyTv);
    }

    @Override
    public void finishSign() {
        finish();
    }

    /**
     * Reached through SignView.onSignSuccess. The three keys together record that the current user
     * signed this course with this type.
     */
    @Override
    public void saveSignState() {
        SpUtils.putString2("syllabus_id", syllabusId);
        SpUtils.putString2("user_id", PageExtra.getUid());
        SpUtils.putInt2("sign_type", signType);
        finish();
    }

    /**
     * Reached through SignView.onSignFailed. Removes the record only when all three stored values
     * match; a null stored string or another course leaves it in place.
     */
    @Override
    public void clearSignState() {
        String oldInfo = SpUtils.getString3("syllabus_id");
        String oldUid = SpUtils.getString3("user_id");
        int oldSingType = SpUtils.getInt2("sign_type");
        String newId = PageExtra.getUid();
        if (oldInfo != null && oldInfo.equals(syllabusId) && oldUid != null && oldUid.equals(newId) && oldSingType == signType) {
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
        // Reached through SignView.onSignCodeMatched. It sends signPwd from the Intent as the
        // code, not the drawn sequence.
        presenter.submitGestureSign(signHelper, syllabusId, signPwd, String.valueOf(signType));
    }
}
