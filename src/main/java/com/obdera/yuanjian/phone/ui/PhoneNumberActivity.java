/*
 * Runs SMS phone verification for two flows, chosen by the FORM_TAG extra: "login" and
 * "change_number". The get-code button checks the number and sends one of two Volley requests. A
 * code "1" reply starts a 60-second countdown and saves the returned verify code, with an expiry,
 * through VerifyCodeDao. On submit, the typed code is digested with the notify key and matched
 * against the saved rows for the same number. A match then either sends a phone-change request or
 * opens the reset-password screen. formTag is shared state that almost every method branches on,
 * and the change-number button rewrites it to "change".
 */
package com.obdera.yuanjian.phone.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.analysis.crypto.DigestUtil;
import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.log.Logger2;
import com.obdera.util.NetworkUtil;
import com.obdera.webcast.R;
import com.obdera.yuanjian.phone.checkphone.CheckPhoneManager;
import com.obdera.yuanjian.phone.checkphone.ResponseParser;
import com.obdera.yuanjian.phone.checkphone.PhoneRequests;
import com.obdera.yuanjian.phone.checkphone.db.VerifyCodeDao;
import com.obdera.yuanjian.phone.checkphone.db.VerifyCodeInfo;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.entity.PassWordInfo;
import com.obdera.yuanjian.phone.ui.widget.IconToastView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 *
 *
 * 文件名: PhoneNumberActivity.java
 *
 * 描述: 获取验证码Activity
 *
 */
public class PhoneNumberActivity extends BaseActivity {
	private EditText codeEdit;// 验证码输入框
	private Button codeButton;// 获取验证码按钮
	private Button submitButton;// 提交按钮
	private EditText phoneEdit;// 手机号输入框
	private TextView boundPhoneText;
	private Button changeNumberButton;// 更改手机号按钮
	/**
	 * Created anew on every code "1" reply; while it ticks it keeps the get-code button
	 * unclickable and the phone field unfocusable.
	 */
	private VerifyCodeCountDownTimer countDownTimer;// 获取验证码倒计时对象
	private String newNumber;// 新手机号
	/**
	 * Holds "login" or "change_number" from the intent, or "change" once the change-number button
	 * is pressed; any other value makes most branches do nothing.
	 */
	private String formTag;// 标示从哪跳转过来的
	private View titleBar;
	private TextView rightButtonView;
	private TextView leftButtonView;
	private TextView titleTextView;

	@Override
	protected void initConfig() {
		setContentView(R.layout.activity_phone_number);

	}

	@Override
	protected void initData() {
		phoneEdit = (EditText) findViewById(R.id.et_phone_number);
		boundPhoneText = (TextView) findViewById(R.id.tv_boundPhone);
		codeEdit = (EditText) findViewById(R.id.et_check_code);
		codeButton = (Button) findViewById(R.id.btn_get_code);
		submitButton = (Button) findViewById(R.id.btn_submit);
		changeNumberButton = (Button) findViewById(R.id.btn_changeNumber);
		titleBar = findViewById(R.id.top);
		rightButtonView = (TextView)titleBar.findViewById(R.id.rightButton);
		leftButtonView =(TextView) titleBar.findViewById(R.id.leftButton);
		titleTextView = (TextView) titleBar.findViewById(R.id.titlebarTextView);
		rightButtonView.setVisibility(View.GONE);
		titleTextView.setText(getResources().getString(R.string.ptype4));
		initFromIntent();

	}

	@Override
	protected void initViews() {

	}

	/**
	 *
	 * 初始化显示的界面，从Intent中 获取一个值 并根据值执行操作
	 *
	 */
	private void initFromIntent() {
		// The launching intent must carry extras with FORM_TAG, since formTag.equals is called
		// straight away.
		Bundle bundle = getIntent().getExtras();
		this.formTag = bundle.getString("FORM_TAG");
		if (formTag.equals("login") ) {
			// 跳转到登录验证绑定手机的情况
			this.boundPhoneText.setVisibility(View.VISIBLE);
			// 如果没有绑定手机
			if (PageExtra.getPhone(PageExtra.getUid()) == null
					|| PageExtra.getPhone(PageExtra.getUid()).equals("")) {
				this.phoneEdit.setVisibility(View.VISIBLE);
				boundPhoneText.setVisibility(View.GONE);
				changeNumberButton.setVisibility(View.GONE);

			} else {
				String tel = PageExtra.getPhone(PageExtra.getUid());
				String result = null;
				// Masks the middle digits, keeping indices 0–2 and 7 onward: "13900001111" becomes
				// "139****1111"; shorter values are shown unmasked.
				if (tel.length() >= 11) {
					result = tel.substring(0, 3) + "****"
							+ tel.substring(7, tel.length());

				} else {
					result = tel;
				}
				boundPhoneText.setText("绑定手机："
						+ result);
			}


		} else if (formTag.equals("change_number")) {
			// 更改手机的情况
			newNumber = bundle.getString("newNumber");
			// Prefills the field with the number passed in, but leaves it editable, so
			// getPhoneNumber returns whatever the field holds at click time.
			phoneEdit.setText(newNumber);
			phoneEdit.setVisibility(View.VISIBLE);
			boundPhoneText.setVisibility(View.GONE);
			changeNumberButton.setVisibility(View.GONE);
		}

	}

	/**
	 *
	 * 初始化监听器
	 *
	 */
	@Override
	protected void initListeners() {


	}

	private View.OnClickListener backClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			back();

		}
	};

	// 跳转回到登陆页面
	public void back(){
		// The change flow simply closes; every other flow, including "change" set by the button,
		// returns to LoginActivity.
		if(formTag.equals("change_number")){
			this.finish();
		}else{
			Intent intent=new Intent(getApplicationContext(),LoginActivity.class);
			startActivity(intent);
			this.finish();
		}
	}
	/**
	 *
	 * 初始化其它操作
	 *
	 */
	@Override
	protected void initOthers() {
		// The activity itself is the click listener; onClick dispatches on the view id.
		codeButton.setOnClickListener(this);
		this.leftButtonView.setOnClickListener(backClickListener);
		submitButton.setOnClickListener(this);
		changeNumberButton.setOnClickListener(this);
		phoneEdit.setOnFocusChangeListener(focusChangeListener);

	}

	/**
	 *
	 * 错误提醒Toast
	 *
	 */
	public void showErrorTip(int id) {
		IconToastView iconToast = new IconToastView(this);
		iconToast.setIconRes(R.drawable.warning_icon).setTextRes(id).show3();

	}

	/**
	 *
	 * 取到获取的输入的手机号
	 *
	 * @return 手机号
	 */
	private String getPhoneNumber() {
		String phoneNumber = "";
		// In login mode an already bound phone takes priority over the input field; for an
		// unrecognised formTag the empty string is returned, which onClick reports as a missing
		// number.
		if (formTag.equals("login")) {
			// 如果是登录界面且 绑定了手机 则取已经绑定的手机号
			if (PageExtra.getPhone(PageExtra.getUid()) != null
					&& !PageExtra.getPhone(PageExtra.getUid()).equals("")) {
				phoneNumber = PageExtra.getPhone(PageExtra.getUid());
			} else {

				phoneNumber = phoneEdit.getText().toString().trim();
			}

		} else if (formTag.equals("change") ||formTag.equals("change_number")) {
			// 如果是修改手机的话直接取输入框
			phoneNumber = phoneEdit.getText().toString().trim();
		}

		return phoneNumber;
	}



	/**
	 *
	 * 验证码倒计时类
	 *
	 */
	class VerifyCodeCountDownTimer extends CountDownTimer {

		/**
		 *
		 * @param millisInFuture
		 *            总时长
		 * @param countDownInterval
		 *            间隔时间
		 */
		public VerifyCodeCountDownTimer(long millisInFuture,
				long countDownInterval) {
			// The timer is built and started from Volley response callbacks, so onTick and
			// onFinish update the views on the main thread.
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			codeButton.setText("获取验证码");
			codeButton.setClickable(true);
			phoneEdit.setFocusable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			codeButton.setClickable(false);
			phoneEdit.setFocusable(false);
			// Integer division floors the value, so 59,400 ms left shows as 59.
			codeButton.setText(millisUntilFinished / 1000 + "秒重新获取");
		}

	}

	/**
	 *
	 * 获取推送Key
	 *
	 * @return
	 */
	private String getNotifyKey(){
		// Read from the config properties; onClick appends it to the typed code before digesting.
		return BaseConfig.getInstance().getProperties().getProperty("USER_NOTIFY_KEY");

	}

	/**
	 * EditText焦点改变的监听事件
	 */
	private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
		}
	};

	/**
	 *
	 * 获取手机验证码
	 *
	 * @param userName 用户名
	 * @param phoneNumber 手机号
	 */
	public  void requestVerifyCodeForUser(String userName,  final String phoneNumber) {

		// Same flow as requestVerifyCode, but the URL also carries the user name and the JSON is
		// parsed inline rather than through ResponseParser.
		String url = PhoneRequests.sendVerifyOnly(getApplicationContext(), userName, phoneNumber);

		// Blocks repeat taps until a response or error arrives.
		codeButton.setClickable(false);

		Logger2.debug("request",url);

		Request<String> request = new StringRequest(
				url,

				new Response.Listener<String>() {

					@Override

					public void onResponse(String response) {

						Logger2.debug("request",response);

						codeButton.setClickable(true);
						String code = "";
						String nodecode = "";

						try {
							JSONObject json = new JSONObject(response);
							// If "code" is read but "verifycode" is missing, the exception fires
							// after code is set, so the branches below still run and nodecode
							// stays empty.
							code = json.getString("code");
							nodecode = json.getString("verifycode");
						} catch (Exception e) {
							e.printStackTrace();
						}
						// An unparseable reply leaves code empty and skips every branch, so only
						// the clickable state is restored.
						if (!code.equals("")) {
							Logger2.debug("nodecode",response);
							if (code.equals("1")) {
								// 60 s total with a 1 s tick; the saved expiry is separate and is
								// checked in checkVerifyCode.
								countDownTimer = new VerifyCodeCountDownTimer(
										60 * 1000, 1 * 1000);
								countDownTimer.start();
								// 获取成功把验证码信息存储到本地数据库
								VerifyCodeInfo vcode = new VerifyCodeInfo();
								vcode.setPhone(phoneNumber);
								vcode.setVerifyCode(nodecode);
								vcode.setExpireTime(DateTimeUtil.timestampPlus30Min());

								VerifyCodeDao.save(vcode);
								Toast toast = Toast.makeText(
										getApplicationContext(),
										"验证码已经发送到您的手机，请注意查收",
										Toast.LENGTH_SHORT);
								toast.show();

							} else if (code.equals("-2") || code.equals("-4") || code.equals("-5")) {
								// Every non-success branch restores the button label that onClick
								// replaced with the in-progress text.
								codeButton.setText("获取验证码");
								Toast toast = Toast.makeText(
										getApplicationContext(),
										"接受手机号码有误",
										Toast.LENGTH_SHORT);
								toast.show();

							} else if (code.equals("2")) {
								codeButton.setText("获取验证码");
								Toast toast = Toast.makeText(
										getApplicationContext(),
										"请求次数过多",
										Toast.LENGTH_SHORT);
								toast.show();}

							else {
								codeButton.setText("获取验证码");
								Toast toast = Toast.makeText(
										getApplicationContext(),
										"验证码发送失败",
										Toast.LENGTH_SHORT);
								toast.show();
							}}


					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						codeButton.setClickable(true);
						codeButton.setText("获取验证码");
						Logger2.error(logTag,error.toString());

					}

				}

		);

		// 10 s timeout with zero retries, so a slow server ends in onErrorResponse instead of a
		// second send.
		request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));

		BaseApplication.getInstance().addToRequestQueue(request);

	}

	/**
	 *
	 * 获取手机验证码
	 *
	 * @param phoneNumber 手机号
	 */
	private void requestVerifyCode(String phoneNumber) {

		// Used for unbound numbers and for the change flows; the reply is decoded by
		// ResponseParser.parseVerifyResponse.
		String url = PhoneRequests.sendNoteVerifyCode(this, phoneNumber);
		// Final copy so the anonymous listener can store the code against the number that was
		// requested.
		final String checkName = phoneNumber;
		codeButton.setClickable(false);

		Logger2.debug("request",url);

		Request<String> request = new StringRequest(
				url,

				new Response.Listener<String>() {

					@Override

					public void onResponse(String response) {

						Map<String, String> result = ResponseParser.parseVerifyResponse(response);
						Logger2.debug("request",response);

						codeButton.setClickable(true);
						// A null parse result skips all branches, leaving only the re-enabled
						// button.
						if (result != null) {
							Logger2.debug("nodecode",response);
							String code = result.get("code");
							// The branches below map the server code to a toast; only "1" starts
							// the timer and saves the code.
							if (code.equals("1")) {
								countDownTimer = new VerifyCodeCountDownTimer(
										60 * 1000, 1 * 1000);
								countDownTimer.start();
								// 获取成功把验证码信息存储到本地数据库
								String nodecode = result.get("verifycode");
								VerifyCodeInfo vcode = new VerifyCodeInfo();
								vcode.setPhone(checkName);
								vcode.setVerifyCode(nodecode);
								vcode.setExpireTime(DateTimeUtil.timestampPlus30Min());

								VerifyCodeDao.save(vcode);
								Toast toast = Toast.makeText(
										getApplicationContext(),
										"验证码已经发送到您的手机，请注意查收",
										Toast.LENGTH_SHORT);
								toast.show();

							}  else if (code.equals("2")) {
								codeButton.setText("获取验证码");
								Toast toast = Toast.makeText(
										getApplicationContext(),
										"请求次数过多",
										Toast.LENGTH_SHORT);
								toast.show();
							} else if (code.equals("101")) {
								codeButton.setText("获取验证码");
								Toast toast = Toast.makeText(
										getApplicationContext(),
										"请求超时！",
										Toast.LENGTH_SHORT);
								toast.show();
							} else if(code.equals("-100")){

								codeButton.setText("获取验证码");
								Toast toast = Toast.makeText(
										getApplicationContext(),
										"手机号码有误",
										Toast.LENGTH_SHORT);
								toast.show();

							}else if(code.equals("-2")){

								codeButton.setText("获取验证码");
								Toast toast = Toast.makeText(
										getApplicationContext(),
										"手机号已被绑定",
										Toast.LENGTH_SHORT);
								toast.show();}

							else {
								codeButton.setText("获取验证码");
								Toast toast = Toast.makeText(
										getApplicationContext(),
										"验证码发送失败",
										Toast.LENGTH_SHORT);
								toast.show();
							}
						}

					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						codeButton.setClickable(true);
						codeButton.setText("获取验证码");
						Log.v(logTag, error.toString());

					}

				}

		);

		request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));

		BaseApplication.getInstance().addToRequestQueue(request);

	}

	/**
	 *
	 * 验证码验证
	 *
	 * @param code
	 *            用户输入验证码
	 * @param phoneNumber
	 *            手机号
	 *
	 * @return 是否验证通过
	 */
	private boolean checkVerifyCode(String code, String phoneNumber) {
		// Scans every saved row for the number and stops at the first whose code equals the input
		// and whose expiry is not yet passed; for example, current 1000 and expiry 1000 still
		// passes because the test is <=.
		boolean flag = false;
		List<VerifyCodeInfo> codeInfos = new ArrayList<VerifyCodeInfo>();
		try {
			// 从数据库取出 验证码信息
			codeInfos = VerifyCodeDao
					.queryByPhone(phoneNumber);
			for (int i = 0; i < codeInfos.size(); i++) {
				// 从数据库取出 验证码
				VerifyCodeInfo codeinfo = codeInfos.get(i);
				String nodecode = codeinfo.getVerifyCode();
				// 验证码过期时间
				String time = codeinfo.getExpireTime();
				// 检查用户输入的验证码是否跟服务器发过来的一致
				long current = Long.parseLong(DateTimeUtil.currentTimestamp());
				long expaird = Long.parseLong(time);
				if (code.equals(nodecode) && current <= expaird) {
					flag = true;
					break;
				}else{
					flag = false;
				}

			}
		} catch (Exception e) {
			Logger2.error(logTag, e.toString());
			return false;
		}
		// 验证码验证通过就删除相应手机号的验证记录
		if (flag) {
			try {
				VerifyCodeDao.deleteByPhone(phoneNumber);
			} catch (Exception e) {
				Logger2.error(logTag, e.toString());
			}
		}
		return flag;
	}

	/**
	 *
	 * 跳转重置密码界面
	 *
	 */
	private void openResetPassword() {
		// Opens PersonalModifyActivity with a PassWordInfo (index 3, centred) and the "page" extra
		// as it stands.
		Intent intent = new Intent(this, PersonalModifyActivity.class);
		PassWordInfo passWordInfo = new PassWordInfo();
		passWordInfo.content = "重置密码";
		passWordInfo.gravity = Gravity.CENTER;
		passWordInfo.index = 3;
		intent.putExtra("page", "nitify");
		intent.putExtra("modify_info", passWordInfo);
		startActivity(intent);
	}

	/**
	 *
	 * 更改手机号
	 *
	 * @param uid 用户ID
	 * @param phoneNumber 手机号
	 */
	public void changePhoneNumber(final String uid,
								  final String phoneNumber) {
		// Unlike the code requests, no retry policy is set here, so Volley's default applies.
		String url = PhoneRequests.modifyPhone(getApplicationContext(),uid,phoneNumber);
		Logger2.debug("request",url);

		StringRequest request = new StringRequest(
				url,

				new Response.Listener<String>() {

					@Override

					public void onResponse(String response) {
						Map<String, String> result = ResponseParser
								.parseCodeResponse(response);
						Logger2.debug("request",response);
						if (result != null) {
							String code = result.get("code");
							// Only code "1" counts as success; outside the change_number flow it
							// also opens the reset-password screen.
							if (code.equals("1")) {

								if(formTag.equals("change_number")){
									Toast.makeText(getApplicationContext(),"修改成功",Toast.LENGTH_SHORT).show();
								}else{
									openResetPassword();
									Toast.makeText(getApplicationContext(), "修改成功",
											Toast.LENGTH_SHORT).show();
								}




							} else {
								// Toasts use the application context because submitVerifyCode
								// calls finish() right after queueing this request.
								Toast.makeText(getApplicationContext(), "修改失败",
										Toast.LENGTH_SHORT).show();

							}
						}

					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.v(logTag, error.toString());

					}

				}

		);

		BaseApplication.getInstance().addToRequestQueue(request);

	}
	/**
	 * 页面上控件点击的监听事件
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.btn_changeNumber:

					// Switching the tag makes getPhoneNumber read the input field and makes submit
					// take the phone-change path.
					formTag= "change";

				codeButton.setText("获取验证码");
				phoneEdit.setVisibility(View.VISIBLE);
				phoneEdit.setHint("手机号");
				boundPhoneText.setVisibility(View.GONE);
				changeNumberButton.setVisibility(View.GONE);

				break;
			case R.id.btn_get_code:
				// 判断网络状态
				if (NetworkUtil.isNetworkAvailable(PhoneNumberActivity.this)) {
					String phoneNumber = getPhoneNumber();

					if (phoneNumber.equals("") || phoneNumber.equals(null)) {
						showErrorTip(R.string.enter_number);

					} else if (phoneNumber.length() != 11) {
						showErrorTip(R.string.number_format);

					} else if (!(phoneNumber.startsWith("1"))) {
						showErrorTip(R.string.number_format);
					} else {
						codeButton.setText("获取中...");
						// When notify is "0", a login user with a bound phone (stored value "" or
						// "null" count as unbound) uses the user-name endpoint; all other cases
						// use requestVerifyCode.
						String notify = PageExtra.getNotify();

						Logger2.info(logTag,phoneNumber + notify);
						if (notify.equals("0")) {
							if (formTag.equals("change") || formTag.equals("change_number")) {
								requestVerifyCode(phoneNumber);
							} else {
								if (PageExtra.getPhone(PageExtra.getUid()).equals("")||PageExtra.getPhone(PageExtra.getUid()).equals("null")) {
									requestVerifyCode(phoneNumber);
								} else {
									requestVerifyCodeForUser(PageExtra.getUserName(), phoneNumber);
								}
							}

						} else {

							requestVerifyCode(phoneNumber);
						}

					}
				} else {
					Toast.makeText(getApplicationContext(), "请连接网络", Toast.LENGTH_SHORT).show();
				}
				break;

			case R.id.btn_submit:
				String code = codeEdit.getText().toString().trim();
				if (code.equals("")) {
					showErrorTip(R.string.enter_verify);
				} else {

					String notify = getNotifyKey();
					String nd = code + notify;
					// The value sent to checkVerifyCode is this digest of code plus key, so it
					// matches only if the saved verifycode has the same digested form.
					nd = DigestUtil.digest(nd);
					submitVerifyCode(nd);
				}

				break;


		}
	}

	/**
	 *
	 * 提交验证码 根据上一个界面不一样而不同
	 *
	 * @param code 用户输入的验证码
	 */
	private void submitVerifyCode(String code) {
		if (code.equals("") && code.equals(null)) {

			Toast.makeText(getApplicationContext(),
					"您输入的验证码有误,请重新输入!",
					Toast.LENGTH_SHORT).show();

		}else{
			// CheckPhoneManager is initialised with this activity before the saved codes are
			// queried.
			CheckPhoneManager.init(this);
			PageExtra.getNotify();
			String phoneNumber = getPhoneNumber();
			// On a match, the change flows queue the change request and close; login opens reset
			// password and closes; a "change" or login tag with no match shows the input-error
			// toast.
			boolean flag = checkVerifyCode(code, phoneNumber);
			if (flag) {
				// 修改手机号的情况
				if (formTag.equals("change") || formTag.equals("change_number")) {
					changePhoneNumber(PageExtra.getUid(), phoneNumber);
					finish();
				} else if(formTag.equals("login")) {
					openResetPassword();
					finish();

				}
			}else {
				Toast.makeText(getApplicationContext(), "验证码输入有误", Toast.LENGTH_SHORT).show();
			}
		}

	}
	// 当按下返回键的时候 进行回退
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Hardware back is routed to back() and consumed, so it follows the same target as
				// the title-bar back button.
				back();
				return true;
		}
		return super.onKeyDown(keyCode, event);

	}

	@Override
	protected void releaseResources() {

	}
}
