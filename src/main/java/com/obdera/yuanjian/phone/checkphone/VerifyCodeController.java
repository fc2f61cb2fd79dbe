/*
 * Requests an SMS verification code for a user and phone, keeps the returned code locally, and
 * later checks a typed code against it. sendVerifyCode queues a Volley request. On a success code
 * it starts a 60-second countdown on the code button, stores the returned uid in PageExtra, and
 * saves the code through VertifyCodeDao with a validity timestamp 30 minutes ahead. isCodeValid
 * hashes the typed code with the notify key and compares it to the saved entries for that phone. A
 * match deletes those entries, so each code works once.
 */
package com.obdera.yuanjian.phone.checkphone;

import com.obdera.yuanjian.R;
import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.j.crypto.Md5Util;
import com.obdera.common.log.Logger;
import com.obdera.util.ScreenUtil;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.yuanjian.request2.UserUrlBuilder;
import com.obdera.yuanjian.phone.checkphone.db.VertifyCode;
import com.obdera.yuanjian.phone.checkphone.db.VertifyCodeDao;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.ui.DateTimeUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class VerifyCodeController {

    private Context context;

    private String phone;
    /**
     * Timer for the most recent successful send.
     */
    private VerifyCountDownTimer countDownTimer;

    public static String TAG = "RegiesterDataContrller";

    public VerifyCodeController(Context context) {
        this.context = context;
    }

    public void sendVerifyCode(String userId, String phone, final TextView codeButton,final  TextView siblingButton) {
        // The button is disabled while the request is in flight so repeated taps do not queue
        // duplicate requests. Both the response path and the error path enable it again.
        codeButton.setClickable(false);
        this.phone = phone;
        String url = UserUrlBuilder.buildCheckUsernameAndPhoneUrl(context, userId, phone);
        Logger.info("request", url);
        Request<String> stringRequest;
        stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String content) {
                // The button is re-enabled before parsing, so a malformed reply or a code other
                // than "1" still leaves it usable. On success, the timer's ticks disable it again.
                codeButton.setClickable(true);
                Logger.info("request", content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    String code = jsonObject.getString("code");
                    codeButton.setClickable(true);
                    if (code.equals("1")) {
                        // 60,000 ms in total with a tick every 1,000 ms, so the label counts down
                        // about once a second from 60.
                        countDownTimer = new VerifyCountDownTimer(60 * 1000, 1000, codeButton,siblingButton);
                        countDownTimer.start();
                        // Saving the code has its own try, so a missing verifycode or uid is only
                        // logged and the success toast is still shown.
                        try {
                            String verifyCode = jsonObject.getString("verifycode");
                            String uid = jsonObject.getString("uid");//获取uid

                            PageExtra.setUid(uid);
                            VertifyCode vCode = new VertifyCode();
                            vCode.setPhone(phone);
                            vCode.setVerifyCode(verifyCode);
                            // The entry stays valid for 30 minutes from now, and isCodeValid
                            // compares that limit with the current timestamp.
                            vCode.setValidTime(DateTimeUtil.timestampPlus30Min());
                            VertifyCodeDao.saveVertifyCode(vCode);
                        } catch (Exception e) {
                            Logger.error(TAG, e.toString());
                        }

                        Toast.makeText(context,
                                "验证码已成功发送到您的手机", Toast.LENGTH_SHORT).show();
                    } else {
                        // A non-success reply must carry msg. If it is absent, getString throws
                        // into the outer catch and no toast is shown.
                        String errorMsg = jsonObject.getString("msg");
                        Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
                        codeButton.setText("重新获取验证码");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.error(TAG, "JSONObject error");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                codeButton.setClickable(true);
                Logger.error(TAG, error.toString());
            }
        });
        // 10-second timeout, no retries and a backoff multiplier of 1.0, so a slow server produces
        // one error callback rather than a resend.
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(10000, 0,
                1.0f);
        stringRequest.setRetryPolicy(retryPolicy);
        BaseApplication.getInstance()
                .addToRequestQueue(stringRequest);
    }

    /**
     * 获取通知PUSH_KEY
     */
    private String getNotifyKey() {
        return BaseConfig.getInstance().getProperties().getProperty("USER_NOTIFY_KEY");
    }

    /**
     * 判断验证码是否正确
     */
    public boolean isCodeValid(String check, String phone) {
        //公式为md5(verifycode+pushkey)
        boolean result = false;
        // The saved code is compared in hashed form, so the typed code is first turned into
        // md5(code + USER_NOTIFY_KEY). For example, "123456" becomes the MD5 of "123456" followed
        // by the key.
        String checkCode = check;
        String verifyCode = Md5Util.md5HexUtf8(checkCode + getNotifyKey());
        Logger.info("request", "收取" + verifyCode);
        List<VertifyCode> vCodeList = new ArrayList<VertifyCode>();
        try {
            vCodeList = VertifyCodeDao.findByPhone(phone);
            for (int i = 0; i < vCodeList.size(); i++) {
                VertifyCode vCode = vCodeList.get(i);
                String verify = vCode.getVerifyCode();
                Logger.info("request", "接口" + verify);
                String vTime = vCode.getValidTime();
                // The current timestamp and the stored validity are both parsed as longs, so they
                // must share one numeric format. A parse failure jumps to the catch and the check
                // fails.
                long timestamp = Long.parseLong(DateTimeUtil
                        .currentTimestamp());
                long validTime = Long.parseLong(vTime);
                // Any saved entry for the phone may match. The first one that is equal and not yet
                // expired wins.
                if (verifyCode.equals(verify) && timestamp <= validTime) {
                    result = true;
                    break;
                }
            }
        } catch (Exception e) {
            // Any lookup or parse error is treated as an invalid code.
            return result;
        }
        if (!result) {
            return false;
        }
        try {
            // On success, the raw typed code goes to PageExtra and all saved codes for this phone
            // are deleted. Errors here are ignored, so the result stays true.
            PageExtra.setcode(check);

            VertifyCodeDao.deleteByPhone(phone);
        } catch (Exception e) {

        }
        return result;
    }

    class VerifyCountDownTimer extends CountDownTimer {

        private TextView button;
        private TextView sibling;

        public VerifyCountDownTimer(long millisInFuture, long countDownInterval, TextView button, TextView sibling) {
            super(millisInFuture, countDownInterval);
            this.button = button;
            this.sibling = sibling;
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the button offers a new request again and becomes
            // clickable. The sibling button is made clickable in both callbacks.
            button.setText("重新获取验证码");
            button.setClickable(true);
            button.setBackgroundResource(R.drawable.idetify_btn_selector);
            sibling.setClickable(true);
        }

        @Override
        public void onTick(long pMillisUntilFinished) {
            button.setClickable(false);
            // Whole seconds left come from integer division; for example, 45,500 ms left shows 45.
            button.setText(pMillisUntilFinished / 1000 + "秒后重新获取");
            button.setTextColor(ScreenUtil.getResources().getColor(R.color.verify_code_disabled_text));
            button.setBackgroundResource(R.drawable.idetify_btn_selector);
            sibling.setClickable(true);
        }

    }

}
