/*
 * A two-step phone check that leads to the password screen. Clicking the view held in nextButton
 * asks VerifyCodeController to send a code to the entered phone number. Clicking the view held in
 * sendCodeButton checks the entered code against that phone. A valid code opens
 * PersonalPswActivity and closes the host activity.
 */
package com.obdera.yuanjian.phone.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.util.NetworkUtil;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.phone.checkphone.VerifyCodeController;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.ui.PersonalPswActivity;

public class PersonalRetriePhoneFragment extends Fragment {
    private EditText phoneInput;
    private EditText codeInput;
    private TextView nextButton;
    private TextView sendCodeButton;
    private VerifyCodeController phoneChecker;


    /**
     * Attached in createView to the view stored in sendCodeButton.
     */
    private View.OnClickListener verifyListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            verifyCodeAndProceed();
        }
    };

    private void verifyCodeAndProceed() {
        String code = getCode();
        // An empty code only shows a prompt, and no check is made.
        if (code.equals("") || code.equals(null)) {
            Toast.makeText(getActivity(), "请输入验证码", Toast.LENGTH_SHORT).show();
        } else {
            if (phoneChecker.isCodeValid(code, getPhone())) {
                Intent intent = new Intent(getActivity(), PersonalPswActivity.class);
                startActivity(intent);
                // The host activity is finished, so going back from the password screen does not
                // return here.
                getActivity().finish();
            } else if (!phoneChecker.isCodeValid(code, getPhone())){
                Toast.makeText(getActivity(), "验证码输入错误", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Attached in createView to the view stored in nextButton.
     */
    private View.OnClickListener sendListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            requestCode();
        }
    };

    private String getPhone() {
        return phoneInput.getText().toString().trim();
    }

    private String getCode() {
        return codeInput.getText().toString().trim();
    }

    private View createView(LayoutInflater inflater, ViewGroup container) {
        {
            View v = inflater.inflate(R.layout.fragment_retrie_personal_info, container, false);

            // 获取电话
            phoneInput = (EditText) v.findViewById(R.id.et_rpi_phone);

            // 获取确定按钮
            nextButton = (TextView) v.findViewById(R.id.et_rpi_next);

            // 获取验证码
            codeInput = (EditText) v.findViewById(R.id.et_rpi_code);

            // 获取发送按钮
            sendCodeButton = (TextView) v.findViewById(R.id.tv_rpi_send);
            sendCodeButton.setClickable(false);
            // 确认点击事件
            sendCodeButton.setOnClickListener(verifyListener);
            // 发送点击事件
            nextButton.setOnClickListener(sendListener);

            return v;
        }
    }

    private void requestCode() {
        String phone = getPhone();
        // An empty phone number only shows a prompt, and nothing is sent.
        if (phone.equals("") || phone.equals(null)) {
            Toast.makeText(getActivity(), "请输入手机号", Toast.LENGTH_SHORT).show();
        } else {
            if (NetworkUtil.isNetworkAvailable(getActivity())) {
                // VerifyCodeController receives both buttons, presumably to drive their state, such as a
                // countdown, while a code is pending.
                phoneChecker.sendVerifyCode(PageExtra.getUserName(), phone, nextButton, sendCodeButton);
            } else {
                Toast.makeText(getActivity(), "请连接网络", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The controller is created before the views are built, so it already exists when either
        // click listener fires.
        phoneChecker = new VerifyCodeController(getActivity());
        return createView(inflater, container);
    }


}
