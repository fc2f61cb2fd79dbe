/*
 * Lets a teacher pick one of three sign-in modes and submit the matching code for the syllabus
 * passed in the intent. The tab icons set signType to "3" (gesture), "2" (number) or "1" (Wi-Fi),
 * restyle the header and show that mode's panel, and onResume picks the starting tab from
 * ModelApplication.retryCount. A gesture reaches the activity through the CountdownWidget callback
 * and is kept in gesture, while a number is read from codeInput only at submit time. Submitting
 * shows a loading dialog and hands code, type and syllabus id to SignPresenter, whose failure and
 * error callbacks dismiss the dialog and show the message.
 */
package com.obdera.yuanjian.sign;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.log.Logger2;
import com.obdera.util.StringUtil;
import com.obdera.webcast.R;
import com.obdera.yuanjian.exam.newexam.util.ExamHelper;
import com.obdera.yuanjian.phone.ui.ModelApplication;

import java.util.Random;

/**
 * Acts as the click listener for its own views, through the onClick override, and as the
 * SignResultListener handed to SignPresenterImpl.
 */
public class SignTypeActivity extends BaseActivity implements
		SignResultListener {

	// 标题、按钮
	private TextView titleView, rightButton, leftButton;
	// 三个tab
	private ImageView gestureIcon, numberIcon, wifiIcon;
	private TextView gestureLabel, numberLabel, wifiLabel;
	// 简介、各种按钮
	private TextView descriptionView, randomButton, resetButton, submitButton;

	// 签到图案
	private CountdownWidget countdownWidget;

	private EditText codeInput;

	private RelativeLayout gestureLayout, numberLayout, wifiLayout;
	private FrameLayout parentView;
	/**
	 * signType holds "1", "2" or "3" and selects the branch taken by submit and by onSignError;
	 * onResume always assigns it.
	 */
	private String signType, signCode, syllabusId;
	/**
	 * Last gesture reported by the widget that passed isValidCode, or an empty string after
	 * resetSign.
	 */
	private String gesture;

	SignPresenter presenter;

	// 检查输入是否合法
	private boolean isValidCode(String code) {
		// Null, empty and anything shorter than four characters fail, so a three-point gesture is
		// rejected while "1234" passes.
		return !TextUtils.isEmpty(code) && code.length() >= 4;
	}

	@Override
	protected void initViews() {
		titleView = (TextView) findViewById(R.id.titlebarTextView);
		titleView.setText("签到方式");

		rightButton = (TextView) findViewById(R.id.rightButton);
		leftButton = (TextView) findViewById(R.id.leftButton);
		// 顶部三种tab图标
		gestureIcon = (ImageView) findViewById(R.id.iv_head_one);
		numberIcon = (ImageView) findViewById(R.id.iv_head_two);
		wifiIcon = (ImageView) findViewById(R.id.iv_head_three);

		gestureLabel = (TextView) findViewById(R.id.tv_head_one);
		numberLabel = (TextView) findViewById(R.id.tv_head_two);
		wifiLabel = (TextView) findViewById(R.id.tv_head_three);

		descriptionView = (TextView) findViewById(R.id.tv_sign_info);
		// 三种签到简介后面的按钮
		randomButton = (TextView) findViewById(R.id.tv_random);

		resetButton = (TextView) findViewById(R.id.tv_reset);
		submitButton = (TextView) findViewById(R.id.tv_submit_sign);
		this.codeInput = (EditText)findViewById(R.id.et_digits_sign);

		gestureLayout = (RelativeLayout) findViewById(R.id.rl_gesture_sign);
		numberLayout = (RelativeLayout) findViewById(R.id.rl_gesture_digital);
		wifiLayout = (RelativeLayout) findViewById(R.id.rl_gesture_wifi);

		// 外面的大的frameLayout
		parentView = (FrameLayout) findViewById(R.id.root_relativelayout);

		syllabusId = getIntent().getStringExtra("syllabusID");
		// The raw extra goes through ExamHelper.stripNonDigits once here, and the result is sent
		// with every submit.
		syllabusId = ExamHelper.stripNonDigits(syllabusId);
		// The presenter reports back through this activity's SignResultListener methods, and
		// loadData starts as soon as the views are bound.
		presenter = new SignPresenterImpl(this, activity);
		presenter.loadData();
	}

	@Override
	protected void initConfig() {
		setContentView(R.layout.activity_sign_type);
	}

	@Override
	protected void initOthers() {
		this.leftButton.setOnClickListener(this);
		this.gestureIcon.setOnClickListener(this);
		this.numberIcon.setOnClickListener(this);
		this.wifiIcon.setOnClickListener(this);
		this.randomButton.setOnClickListener(this);
		this.resetButton.setOnClickListener(this);
		this.submitButton.setOnClickListener(this);

		// Gesture input arrives only through this callback: a rejected gesture leaves the stored
		// gesture unchanged and passes 0 to setCountdown, while an accepted one is stored and
		// passes 10000000.
		this.countdownWidget = new CountdownWidget(this, false, "", new SignCallbacks.CodeInputListener() {
			@Override
			public void onCodeInput(String s) {
				if (!isValidCode(s)) {
					ToastUtil.showToast(activity,"最少链接4个点, 请重新输入");
					countdownWidget.setCountdown(0L);
				} else {
					gesture = s;
					countdownWidget.setCountdown(10000000L);
				}
			}

			@Override
			public void onCodeComplete() {
			}

			@Override
			public void onCodeCleared() {
			}
		});
		this.countdownWidget.setParentView(this.parentView);
	}

	// 恢复到初始状态
	public void resetViews() {
		// Puts every tab icon and label in its unselected style and hides all three panels, so
		// each tab branch only has to turn on its own parts.
		this.gestureIcon.setImageResource(R.drawable.app_ic_gesture_n);
		this.numberIcon.setImageResource(R.drawable.app_ic_number_n);
		this.wifiIcon.setImageResource(R.drawable.app_ic_wifi_n);

		this.gestureLabel.setTextColor(getResources().getColor(
				R.color.common_gb_bottomgrey));
		this.numberLabel.setTextColor(getResources().getColor(
				R.color.common_gb_bottomgrey));
		this.wifiLabel.setTextColor(getResources().getColor(
				R.color.common_gb_bottomgrey));

		this.gestureLayout.setVisibility(View.GONE);
		this.numberLayout.setVisibility(View.GONE);
		this.wifiLayout.setVisibility(View.GONE);
	}

	// 点击重置按钮
	public void resetSign() {
		// Clears both stored codes and passes 0 to the widget, the same value a rejected gesture
		// produces.
		this.signCode = "";
		this.gesture = "";
		this.countdownWidget.setCountdown(0L);
	}

	// 生成随机数字
	public String generateRandomCode() {
		Random random = new Random();
		// nextInt(10000) yields 0 to 9999, and shorter results are left-padded with zeros to four
		// digits; for 42 the length is 2, the loop runs for i = 1 and 2, and the result is "0042".
		String code = "" + random.nextInt(10000);
		int length = code.length();
		if (length < 4) {
			for (int i = 1; i <= 4 - length; i++) {
				code = "0" + code;
			}
		}
		return code;
	}

	/*********
	 * 接口回调
	 */
	@Override
	public void onSignFailed(String message) {
		// Dismisses the dialog shown before submitSign and shows the presenter's message, keeping
		// the chosen mode and entered codes.
		LoadingDialog.dismissWithContext(this.activity);
		ToastUtil.showToast(this.activity,message);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int viewId = v.getId();

		// Each tab branch resets all tabs first, then highlights its own, sets the description and
		// the reset button's visibility, and records signType.
		if (R.id.iv_head_one == viewId) {//选择手势签到方式
			resetViews();
			this.gestureIcon.setImageResource(R.drawable.app_ic_gesture_ll);
			this.gestureLabel.setTextColor(getResources().getColor(
					R.color.common_gb_green));

			descriptionView.setText("您可以在此创建一个手势，并将此传达给学生，学生输入您所创建的手势即可完成签到。");
			this.gestureLayout.setVisibility(View.VISIBLE);
			this.resetButton.setVisibility(View.VISIBLE);
			this.signType = "3";
		}

		else if (R.id.iv_head_two == viewId) {//选择数字签到方式
			resetViews();
			this.numberIcon.setImageResource(R.drawable.app_ic_number_y);
			this.numberLabel.setTextColor(getResources().getColor(
					R.color.common_gb_green));
			descriptionView.setText("您可以在此输入或者点击“随机数字”随机生成一个4位数字，学生输入正确的数字即可完成签到。");
			this.numberLayout.setVisibility(View.VISIBLE);
			this.resetButton.setVisibility(View.GONE);
			this.signType = "2";
		}

		else if (R.id.iv_head_three == viewId) {//选择Wi-Fi快捷签到方式
			resetViews();
			this.wifiIcon.setImageResource(R.drawable.app_ic_wifi_y);
			this.wifiLabel.setTextColor(getResources().getColor(
					R.color.common_gb_green));

			descriptionView.setText("如果您选择Wi-Fi签到方式，学生直接点击签到按钮即可签到。该签到方式依赖学校Wi-Fi设置，如果出现问题，您可以改选手势签到或者数字签到，已成功签到的数据不会受到影响。");
			// Wi-Fi mode makes no panel visible after resetViews, since there is no code to enter.
			this.resetButton.setVisibility(View.GONE);
			this.signType = "1";
		}

		else if (R.id.leftButton == viewId) {//退出到主界面
			// The left button and the back key both start TeacherSignInActivity instead of only
			// closing this screen.
			Intent intent = new Intent(this.activity, TeacherSignInActivity.class);
			startActivity(intent);
		}

		else if (R.id.tv_random == viewId) {//随机生成一个数字
			// Only fills the text field; the number is read again from codeInput at submit, so any
			// edits made afterwards are what gets sent.
			this.codeInput.setText(generateRandomCode());
		}

		else if (R.id.tv_reset == viewId) {//重置签到
			resetSign();
		}

		else if (R.id.tv_submit_sign == viewId) {
			// Gesture mode copies the stored gesture into signCode and stops with a prompt when
			// none is set.
			if ("3".equals(signType)) {
				this.signCode = this.gesture;
				if(!StringUtil.isNotEmptyOrNull(this.signCode)){
					ToastUtil.showToast(activity, "请设置签到手势");
					return;
				}
				Logger2.log("AAA", this.signCode);
				LoadingDialog.showMessage(SignTypeActivity.this, "请稍候...");
				presenter.submitSign(this.signCode, this.signType, this.syllabusId);
			} else if ("2".equals(signType)) {
				// Number mode requires the trimmed text to have at least four characters; longer
				// input is accepted and sent trimmed.
				if (!(codeInput.getText().toString().trim().length() >= 4)) {
					ToastUtil.showToast(activity,"请设置4位签到数字");
					return;
				}
				LoadingDialog.showMessage(SignTypeActivity.this, "请稍候...");
				presenter.submitSign(this.codeInput.getText().toString().trim(),
						this.signType, this.syllabusId);
			} else if ("1".equals(signType)) {
				LoadingDialog.showMessage(SignTypeActivity.this, "请稍候...");
				// Wi-Fi mode sends an empty code.
				presenter.submitSign("", this.signType, this.syllabusId);
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			Intent intent = new Intent(this.activity, TeacherSignInActivity.class);
			startActivity(intent);
		}
		// Returns false for every key, after starting TeacherSignInActivity when the key is back.
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// retryCount picks the tab shown on every resume: 1 selects Wi-Fi, 2 selects number, and
		// any other value, including 0, selects gesture, each case repeating the steps of the
		// matching tab click in onClick.
		int type = ModelApplication.retryCount;

		switch (type) {
		case 1:
			resetViews();
			this.wifiIcon.setImageResource(R.drawable.app_ic_wifi_y);
			this.wifiLabel.setTextColor(getResources().getColor(
					R.color.common_gb_green));

			descriptionView
					.setText("如果您选择Wi-Fi签到方式，学生直接点击签到按钮即可签到。该签到方式依赖学校Wi-Fi设置，如果出现问题，您可以改选手势签到或者数字签到，已成功签到的数据不会受到影响。");
			this.resetButton.setVisibility(View.GONE);
			this.signType = "1";
			break;

		case 2:
			resetViews();
			this.numberIcon.setImageResource(R.drawable.app_ic_number_y);
			this.numberLabel.setTextColor(getResources().getColor(
					R.color.common_gb_green));

			descriptionView
					.setText("您可以在此输入或者点击“随机数字”随机生成一个4位数字，学生输入正确的数字即可完成签到。");
			this.numberLayout.setVisibility(View.VISIBLE);
			this.resetButton.setVisibility(View.GONE);
			this.signType = "2";
			break;

		default:
			resetViews();
			this.gestureIcon
					.setImageResource(R.drawable.app_ic_gesture_ll);
			this.gestureLabel.setTextColor(getResources().getColor(
					R.color.common_gb_green));

			descriptionView
					.setText("您可以在此创建一个手势，并将此传达给学生，学生输入您所创建的手势即可完成签到。");
			this.gestureLayout.setVisibility(View.VISIBLE);
			this.resetButton.setVisibility(View.VISIBLE);
			this.signType = "3";
			break;

		}

	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initListeners() {
	}

	@Override
	public void onSignError(String message) {
		LoadingDialog.dismissWithContext(this.activity);
		ToastUtil.showToast(this.activity,message);

		// Clears input by mode and then always starts TeacherSignInActivity: type "3" clears the
		// text field, "2" passes 0 to the widget, and any other type does both.
		if ("3".equals(this.signType)) {
			this.codeInput.setText("");
		} else if ("2".equals(this.signType))
			this.countdownWidget.setCountdown(0L);
		else {
			this.countdownWidget.setCountdown(0L);
			this.codeInput.setText("");
		}
		Intent intent = new Intent(this.activity, TeacherSignInActivity.class);
		startActivity(intent);
	}

	@Override
	protected void releaseResources() {
		
	}
}
