/*
 * Lets a user replace their phone number. The current number typed in must equal the one stored
 * for the logged-in uid in PageExtra. The new number must be 11 characters long and start with 1.
 * When both checks pass, the activity opens PhoneNumberActivity with FORM_TAG "change_number" and
 * the new number, then closes itself. Errors appear as icon toasts, and the soft keyboard is
 * raised shortly after the views are found.
 */
package com.obdera.yuanjian.phone.checkphone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obdera.frame.activity.BaseActivity;
import com.obdera.webcast.R;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.ui.PhoneNumberActivity;
import com.obdera.yuanjian.phone.ui.widget.IconToastView;

public class ChangePhoneNumberActivity extends BaseActivity {
    private EditText newPhoneNumberText;
    private EditText oldPhoneNumberText;
    private Button submitButton;
    private View titleBar;
    private TextView rightButton;
    private TextView leftButton;
    private TextView titleText;

    /**
     * The new number travels in the extras bundle under "newNumber", and FORM_TAG carries
     * "change_number" as the flow marker.
     */
    private void jumpToVerifyPage(String phoneNumber) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("FORM_TAG", "change_number");
        bundle.putString("newNumber", phoneNumber);
        intent.setClass(ChangePhoneNumberActivity.this, PhoneNumberActivity.class);
        intent.putExtras(bundle);

        startActivity(intent);
    }

    @Override
    protected void initData() {
        // These lookups need the layout from initConfig to be set already. Otherwise findViewById
        // returns null and the calls below throw NullPointerException.
        newPhoneNumberText = (EditText) findViewById(R.id.new_phone_number_text);
        oldPhoneNumberText = (EditText) findViewById(R.id.old_phone_number_text);
        submitButton = (Button) findViewById(R.id.submit_button);
        titleBar = findViewById(R.id.title_bar);
        rightButton = (TextView) titleBar.findViewById(R.id.rightButton);
        leftButton = (TextView) titleBar.findViewById(R.id.leftButton);
        titleText = (TextView) titleBar.findViewById(R.id.titlebarTextView);
        rightButton.setVisibility(View.GONE);
        titleText.setText(getResources().getString(R.string.change_phone_title));
        showSoftInput();
    }

    @Override
    protected void releaseResources() {

    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initConfig() {
        setContentView(R.layout.phone_change_number_layout);
    }

    @Override
    protected void initOthers() {
        submitButton.setOnClickListener(submitListener);
        oldPhoneNumberText.setOnFocusChangeListener(focusChangeListener);
        leftButton.setOnClickListener(backListener);
    }

    protected View.OnClickListener submitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Checks run in a fixed order and stop at the first failure: old number empty, old
            // number different from the stored one, new number empty, length not 11, first digit
            // not 1. For example, "13912345678" passes, while "2391234567" fails on length before
            // the leading digit is checked. Only the last branch navigates, and finish() takes
            // this page off the back stack.
            String newPhoneNumber = newPhoneNumberText.getText()
                    .toString().trim();
            String oldPhoneNumber = oldPhoneNumberText.getText().toString().trim();
            if (oldPhoneNumber.equals("")) {
                showToast(R.string.phone_empty);
            } else if (!oldPhoneNumber.equals(PageExtra.getPhone(PageExtra.getUid()))) {
                showToast(R.string.old_phone_mismatch);
            } else if (newPhoneNumber.equals("")) {
                showToast(R.string.phone_empty);
            } else if (newPhoneNumber.length() != 11) {
                showToast(R.string.phone_format_error);
            } else if (!newPhoneNumber.startsWith("1")) {
                showToast(R.string.phone_format_error);
            } else {
                jumpToVerifyPage(newPhoneNumber);
                finish();
            }
        }
    };
    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            // The old number is checked when its field loses focus, and the result sets whether
            // submit is clickable. After a mismatch, submit stays disabled until the field is
            // corrected and loses focus again.
            if (!hasFocus) {
                String phoneNumber = oldPhoneNumberText.getText().toString().trim();
                if (phoneNumber.equals("")) {
                    showToast(R.string.phone_empty);
                    submitButton.setClickable(false);
                } else if (!phoneNumber.equals(PageExtra.getPhone(PageExtra.getUid()))) {
                    showToast(R.string.old_phone_mismatch);
                    submitButton.setClickable(false);
                } else {
                    submitButton.setClickable(true);
                }
            }
        }
    };
    private View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    /**
     * Every message shown here is a failure, so the error icon is fixed and only the string
     * resource varies.
     */
    public void showToast(int text) {

        new IconToastView(this)
                .setIconRes(R.drawable.error_toast_icon)
                .setTextRes(text)
                .show3();
    }

    public void showSoftInput() {
        // The Handler is created on the calling thread, which is the main thread when called from
        // initData, and runs the toggle 100 ms later. toggleSoftInput flips the keyboard state, so
        // it shows the keyboard when it is hidden.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 100);
    }
}
