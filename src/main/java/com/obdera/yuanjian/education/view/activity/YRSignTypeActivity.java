/*
 * Lets the user pick a sign-in method, either a numeric code or a drawn gesture, and submits the
 * chosen code through a presenter. The view starts in numeric mode. Taps on the mode icons swap
 * the highlighted icon, hint text and visible panel, and set signType to "1" for numbers or "2"
 * for gestures. A gesture is only stored once the CountdownWidget callback accepts it. On submit,
 * the code and signType go to the presenter, and its result callbacks close the loading dialog,
 * show a toast and, on success, finish the activity.
 */
package com.obdera.yuanjian.education.view.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.log.Logger2;
import com.obdera.util.StringUtil;
import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.webcast.R;
import com.obdera.yuanjian.presenter.CommitPresenter;
import com.obdera.yuanjian.sign.CountdownWidget;
import com.obdera.yuanjian.sign.SignCallbacks;

import java.util.Random;

/**
 * Acts as the TaskResultView for the presenter, which reports back through showTaskResultError and
 * showTaskResultMessage.
 */
public class YRSignTypeActivity extends BaseActivity implements TaskResultView {
    private TextView rightButton;
    private TextView leftButton;
    private TextView titleView;
    private ImageView gestureIcon;
    private TextView gestureLabel;
    private RelativeLayout gestureLayout;
    private ImageView numberIcon;
    private TextView numberLabel;
    private RelativeLayout numberLayout;
    private ImageView extraIcon;
    private TextView extraLabel;
    private RelativeLayout extraLayout;
    private TextView hintText;
    private TextView randomButton;
    private EditText codeInput;
    private TextView clearButton;
    private TextView submitButton;
    /**
     * Holds "1" while the numeric panel is shown and "2" while the gesture panel is shown, and is
     * sent to the presenter with the code.
     */
    private String signType;
    /**
     * Set only by the widget callback after a gesture passes isValidCode, and set to null by
     * clearInput.
     */
    private String gestureCode;
    /**
     * Built in initViews. It must exist before any submit tap, because onClick calls
     * showTaskStatus on it.
     */
    TaskStatusView presenter;
    private CountdownWidget signManager;// 绘制手势密码的界面
    /**
     * Copied from gestureCode at submit time, so it holds whatever gesture was last accepted.
     */
    private String submitGesture;
    private FrameLayout parentLayout;

    @Override
    protected void initData() {
    }

    /*
     * 验证输入的手势是否合理格式
     */
    private boolean isValidCode(String gesture) {
        // Rejects null, empty and short codes. For example, "123" has length 3 and fails, while
        // "1234" passes.
        if (TextUtils.isEmpty(gesture) || gesture.length() < 4)
            return false;
        return true;
    }

    @Override
    protected void initViews() {
        // These lookups only find views once the layout from initConfig has been set, so
        // setContentView has to run before this method.
        titleView = (TextView) findViewById(R.id.titlebarTextView);
        titleView.setText("签到方式");
        rightButton = (TextView) findViewById(R.id.rightButton);
        leftButton = (TextView) findViewById(R.id.leftButton);
        gestureIcon = (ImageView) findViewById(R.id.gesture_icon);
        numberIcon = (ImageView) findViewById(R.id.number_icon);
        extraIcon = (ImageView) findViewById(R.id.extra_icon);
        gestureLabel = (TextView) findViewById(R.id.gesture_label);
        numberLabel = (TextView) findViewById(R.id.number_label);
        extraLabel = (TextView) findViewById(R.id.extra_label);
        hintText = (TextView) findViewById(R.id.hint_text);
        randomButton = (TextView) findViewById(R.id.random_button);
        clearButton = (TextView) findViewById(R.id.clear_button);
        submitButton = (TextView) findViewById(R.id.submit_button);
        codeInput = (EditText) findViewById(R.id.editText_sign_code);
        gestureLayout = (RelativeLayout) findViewById(R.id.gesture_layout);
        numberLayout = (RelativeLayout) findViewById(R.id.number_layout);
        extraLayout = (RelativeLayout) findViewById(R.id.extra_layout);
        parentLayout = (FrameLayout) findViewById(R.id.parent_layout);

        // 刚开始隐藏第三种签到方式
        extraIcon.setVisibility(View.GONE);
        extraLabel.setVisibility(View.GONE);
        extraLayout.setVisibility(View.GONE);

        // 初始化
        numberIcon.setImageResource(R.drawable.number_sign_selected);
        numberLabel.setTextColor(getResources().getColor(R.color.green));
        hintText.setText("您可以在此输入或者点击“随机数字”随机生成一个4位数字，学生输入正确的数字即可完成签到。");
        numberLayout.setVisibility(View.VISIBLE);
        clearButton.setVisibility(View.GONE);
        // Matches the numeric panel shown above, so a submit without any mode tap goes down the
        // numeric branch.
        signType = "1";

        // 初始化签到功能
        presenter = new CommitPresenter(this, activity);
        // Called once, right after the presenter is constructed and before any code is submitted.
        presenter.onFailed();
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void initConfig() {
        setContentView(R.layout.yuanjian_activity_signtype);
    }

    @Override
    protected void initOthers() {
        // The activity is the listener for every button, and onClick tells them apart by view id.
        leftButton.setOnClickListener(this);
        gestureIcon.setOnClickListener(this);
        numberIcon.setOnClickListener(this);
        extraIcon.setOnClickListener(this);
        randomButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // 初始化签到手势界面
        signManager = new CountdownWidget(this, false, "", new SignCallbacks.CodeInputListener() {

            @Override
            public void onDismissed() {

            }

            @Override
            public void onCodeEntered(String code) {
                // gestureCode is assigned here or reset to null, so it holds either null or a code
                // of at least four characters.
                if (isValidCode(code)) {
                    gestureCode = code;
                    // Runs only for a valid gesture, after gestureCode is set, so the stored code
                    // is kept while the widget is cleared.
                    signManager.clearGesture(10000000);
                } else {
                    ToastUtil.show(activity, "最少链接4个点, 请重新输入");
                    // An invalid gesture leaves gestureCode unchanged, so any earlier accepted
                    // gesture can still be submitted.
                    signManager.clearGesture(0);
                }
            }

            @Override
            public void onCancelled() {
            }
        });
        // 设置父控件的布局
        signManager.setParentView(parentLayout);
    }


    /**
     * 每点击任一种方式后，都需要将其它的方式图标恢复成初始状态
     */
    public void resetModeViews() {
        // Puts all three modes back to their unselected icon, black label and hidden panel, so the
        // caller only has to highlight the chosen one.
        gestureIcon.setImageResource(R.drawable.gesture_sign);
        numberIcon.setImageResource(R.drawable.number_sign);
        extraIcon.setImageResource(R.drawable.gps_sign);
        gestureLabel.setTextColor(getResources().getColor(R.color.text_black));
        numberLabel.setTextColor(getResources().getColor(R.color.text_black));
        extraLabel.setTextColor(getResources().getColor(R.color.text_black));
        gestureLayout.setVisibility(View.GONE);
        numberLayout.setVisibility(View.GONE);
        extraLayout.setVisibility(View.GONE);
    }

    /**
     * 清空手势
     */
    public void clearInput() {
        // submitGesture and gestureCode are both reset, so a cleared gesture cannot be submitted.
        submitGesture = "";
        gestureCode = null;
        // Clears the drawn pattern in the widget as well, keeping the screen consistent with the
        // null gestureCode.
        signManager.clearGesture(0);
    }

    // 获取随机数字
    public String generateRandomCode() {
        // nextInt(10000) gives a value from 0 to 9999, so the result has one to four digits before
        // padding.
        int i = new Random().nextInt(10000);
        String result = i + "";
        int length = result.length();
        // Prepends one "0" for each missing digit. For example, 42 gives "42" with length 2, the
        // loop runs for j = 1 and j = 2, and the result is "0042". A four-digit value such as 5371
        // is returned as it is.
        if (length < 4) {
            for (int j = 1; j <= 4 - length; j++) {
                result = "0" + result;
            }
        }
        return result;
    }

    @Override
    public void showTaskResultError(String result) {
        // Closes the dialog opened in onClick before the error toast shows, and leaves the
        // activity open so the user can try again.
        LoadingDialog.dismissWithContext(activity);
        ToastUtil.show(activity,result);
    }

    @Override
    public void showTaskResultMessage(String message) {
        LoadingDialog.dismissWithContext(activity);
        ToastUtil.show(activity,message);

        // Picks which input to clear from the current signType. Any value other than "1" or "2"
        // clears both inputs.
        if ("2".equals(signType)) {
            //清空数字输入
            codeInput.setText("");
        } else if ("1".equals(signType)) {
            //清空手势
            signManager.clearGesture(0);
        } else {
            //清空手势和数字输入
            signManager.clearGesture(0);
            codeInput.setText("");
        }
        // After a successful result, the activity closes once the message is shown.
        finish();
    }

    @Override
    public void onClick(View v) {
        // The superclass gets the click first. The branches below then handle only the ids they
        // know, and other ids do nothing here.
        super.onClick(v);
        int vId = v.getId();
        if (R.id.gesture_icon == vId) {
            resetModeViews();
            gestureIcon.setImageResource(R.drawable.gesture_sign_selected);
            gestureLabel.setTextColor(getResources()
                    .getColor(R.color.green));
            hintText.setText("您可以在此创建一个手势，并将此传达给学生，学生输入您所创建的手势即可完成签到。");
            gestureLayout.setVisibility(View.VISIBLE);
            clearButton.setVisibility(View.VISIBLE);
            // The clear button is shown only in gesture mode, and it resets only the gesture,
            // through clearInput.
            signType = "2";
        } else if (R.id.number_icon == vId) {
            resetModeViews();
            numberIcon.setImageResource(R.drawable.number_sign_selected);
            numberLabel.setTextColor(getResources().getColor(R.color.green));
            hintText.setText("您可以在此输入或者点击“随机数字”随机生成一个4位数字，学生输入正确的数字即可完成签到。");
            numberLayout.setVisibility(View.VISIBLE);
            clearButton.setVisibility(View.GONE);
            signType = "1";
        } else if (R.id.leftButton == vId) {
            this.finish();
        } else if (R.id.random_button == vId) {
            // Replaces whatever the user typed with a new zero-padded four-digit code.
            codeInput.setText(generateRandomCode());
        } else if (R.id.clear_button == vId) {
            // 清空手势
            clearInput();
        } else if (R.id.submit_button == vId) {
            if ("2".equals(signType)) {
                // 提交的手势串
                submitGesture = gestureCode;
                // When StringUtil.isNotEmptyOrNull returns false for the gesture, for example
                // after clearInput, a toast asks for a gesture and nothing is sent.
                if (!StringUtil.isNotEmptyOrNull(submitGesture)) {
                    ToastUtil.show(activity, "请设置签到手势");
                    return;
                }
                Logger2.log("AAA", submitGesture);
                LoadingDialog.showMessage(this, "请稍候...");
                presenter.showTaskStatus(submitGesture, signType);
            } else if ("1".equals(signType)) {
                // The check trims first, so "  12 " becomes "12" with length 2 and is rejected.
                // Any trimmed code with four or more characters is accepted.
                if(codeInput.getText().toString().trim().length()<4){
                    ToastUtil.show(activity,"请设置4位签到数字");
                    return;
                }
                LoadingDialog.showMessage(this, "请稍候...");
                // Sends the same trimmed text that passed the length check. The loading dialog
                // shown just before stays up until a result callback dismisses it.
                presenter.showTaskStatus(codeInput.getText().toString().trim(), signType);
            }
        }

    }

    @Override
    protected void releaseResources() {

    }
}
