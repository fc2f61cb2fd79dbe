/*
 * Collects a feedback message, a phone number and optional pictures, checks them, and posts them
 * to a server endpoint with a signed parameter set. The submit click validates the input and shows
 * a loading dialog. It then either calls submitFeedback at once, or starts an ImageUploadTask
 * whose result returns as a TAG_UPLOAD_IMG event to onResponseUploadImg, which stores the picture
 * URL and then calls submitFeedback. The fields content, phone and uploadedImageUrl are shared
 * state: the click handler and the event fill them, and the request's getParams reads them when
 * Volley builds the body.
 */
package com.obdera.yuanjian.phone.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.crypto.HashUtil;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.log.Logger;
import com.obdera.frame.util.DateUtil;
import com.obdera.frame.util.NetUtil;
import com.obdera.frame.util.PhoneUtil;
import com.obdera.frame.util.StringUtil;
import com.obdera.frame.util.ViewUtil;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.lessonapi.ImageUploadTask;
import com.obdera.yuanjian.golessons.util.ListUtils;
import com.obdera.yuanjian.phone.config.AppConfigManager;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.ui.widget.PromptDialog;
import com.obdera.yuanjian.phone.util.ToastHelper;
import com.obdera.yuanjian.prepare.view.EditTextWithMultiImage;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 意见反馈
 *
 */
public class FeedbackActivity extends BaseActivity {

    private EditText contentEditText;
    private TextView submitButton, titleView, backBtn;
    private EditText phoneEditText;
    /**
     * Trimmed message text captured at submit time; getParams reads it later, so it must be set
     * before submitFeedback runs.
     */
    private String content;
    private String phone;
    private EditTextWithMultiImage multiImageView;
    /**
     * Set only by onResponseUploadImg; while it is still empty, getParams sends an empty img
     * value.
     */
    private String uploadedImageUrl;// 上传之后的图片url
    private Map<String, String> extraParams;

    @Override
    protected void loadData() {

    }

    @Override
    protected void release() {
        // Pairs with the register call in initData, so upload events stop reaching this activity
        // once it is released.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.setting_feedback);
    }

    @Override
    protected void initData() {
        // the picture upload answers under "TAG_UPLOAD_IMG" (onResponseUploadImg)
        EventBus.getDefault().register(this);
    }

    @Override
    protected void findViews() {
        multiImageView = (EditTextWithMultiImage) this
                .findViewById(R.id.view_edittext_multiimage);
        titleView = (TextView) findViewById(R.id.titlebarTextView);
        titleView.setText("问题反馈");
        backBtn = (TextView) findViewById(R.id.leftButton);
        ViewUtil.expandTouchArea(backBtn, 100, 100, 100, 100);
        backBtn.setVisibility(View.VISIBLE);

        contentEditText = (EditText) findViewById(R.id.feedbackMessageEditText);
        // 弹出键盘
        contentEditText.setFocusable(true);
        contentEditText.setFocusableInTouchMode(true);
        contentEditText.requestFocus();
        // The focus calls above come first so the keyboard shown next attaches to the message box;
        // flag 0 asks for no special show behaviour.
        InputMethodManager inputManager = (InputMethodManager) contentEditText
                .getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(contentEditText, 0);

        submitButton = (TextView) findViewById(R.id.rightButton);
        submitButton.setText("提交");
        submitButton.setVisibility(View.VISIBLE);
        submitButton.setBackgroundDrawable(null);
        phoneEditText = (EditText) findViewById(R.id.feedbackPhoneEditText);
        // setMaxEms limits the box's width in ems, not how many characters can be typed; the
        // 11-character rule is enforced on submit.
        phoneEditText.setMaxEms(11);
        multiImageView.setEditVisible(false);
    }

    @Override
    protected void setListeners() {
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The network is checked first, so while offline only the no-internet warning
                // appears and no input check runs.
                if (NetUtil.isNetworkAvailable(context)) {
                    // 获取提交参数
                    content = contentEditText.getText().toString().trim();
                    phone = phoneEditText.getText().toString().trim();
                    int length = content.length();


                    // Checks run in this order and the first failing one shows its message: empty
                    // text, more than 300 characters, fewer than 6, empty phone, then phone
                    // format. For example, a 5-character message shows the minimum warning even
                    // when the phone is also empty, while 6 to 300 characters pass.
                    if ("".equals(content)) {
                        ToastHelper.show(context,
                                ToastHelper.ToastType.WARNING,
                                R.string.setting_feedback_input_content);
                    } else if (300 < length) {
                        ToastHelper.show(context, ToastHelper.ToastType.WARNING,
                                R.string.setting_feedback_max);
                    } else if (6 > length) {
                        ToastHelper.show(context,
                                ToastHelper.ToastType.WARNING,
                                R.string.setting_feedback_min);
                    } else if ("".equals(phone)) {
                        // An empty phone gets a prompt dialog rather than a toast.
                        showPhoneHint(R.string.setting_feed_back_input_phone1,
                                R.string.setting_feed_back_input_phone2);
                    } else if (StringUtil.isNotEmpty(phone)
                            && phone.length() == 11
                            && phone.startsWith("1")) {

                        // The loading dialog is closed only by submitFeedback's response or error
                        // listener; the direct branch calls it now, the upload branch reaches it
                        // through onResponseUploadImg.
                        LoadingDialog.show(FeedbackActivity.this, "请稍候...");

                        // 先上传图片，然后提交反馈
                        if (!ListUtils.isNotEmpty(multiImageView.getPicPathList())) {
                            // 提交反馈
                            submitFeedback();

                        } else {
                            // The task gets the picture paths; its outcome arrives as a
                            // TAG_UPLOAD_IMG event rather than as a return value.
                            ImageUploadTask uploadTask = new ImageUploadTask(multiImageView.getPicPathList());
                            uploadTask.execute(extraParams);
                        }

                    } else {
                        // Reached when the phone is not exactly 11 characters starting with 1; for
                        // example 13912345678 passes, while a 10-digit number or one starting with
                        // 2 lands here.
                        ToastHelper.show(context,
                                ToastHelper.ToastType.WARNING,
                                R.string.setting_feedback_input_email);
                    }
                } else {
                    ToastHelper.show(context, ToastHelper.ToastType.WARNING,
                            R.string.global_no_internet);
                }

            }
        });
    }

    /**
     * Builds a PromptDialog from two string resource ids, one for the title and one for the body,
     * and shows it.
     */
    public void showPhoneHint(int title, int content) {
        new PromptDialog(context).setTitleText(title)
                .setContentText(content)
                .showDialog();
    }

    /**
     * 接收图片上传完成的消息
     */
    @Subscriber(tag = "TAG_UPLOAD_IMG")
    public void onResponseUploadImg(String msg) {
        // Stored before submitFeedback so that getParams can put it in the img parameter.
        uploadedImageUrl = msg;

        // 提交反馈
        submitFeedback();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is forwarded, unfiltered, to multiImageView after the base
        // handling.
        multiImageView.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds and queues a POST whose endpoint is the courseapi property followed directly by the
     * SAVEFEEDBACKINFO property; the reply decides whether the screen closes.
     */
    private void submitFeedback() {
        // 提交反馈
        String url = BaseConfig.getInstance().getConfig().getProperty("courseapi") +
                BaseConfig.getInstance().getConfig().getProperty("SAVEFEEDBACKINFO");
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // 移除loading
                        LoadingDialog.dismiss(FeedbackActivity.this);
                        Logger.i(FeedbackActivity.class.getSimpleName(), response);
                        // The dialog is dismissed before parsing, so it closes even when the reply
                        // is not valid JSON; in that case the exception is only printed and the
                        // screen stays open.
                        try {
                            JSONObject object = new JSONObject(response);
                            // Only a code of 1 counts as success and closes the screen; any other
                            // code shows the server's msg text and keeps the input for another
                            // try.
                            if ("1".equals(object.getString("code"))) {
                                Toast.makeText(context,
                                        "提交成功", Toast.LENGTH_LONG).show();
                                finish();
                            } else {
                                String errorMsg = object.getString("msg");
                                Toast.makeText(context,
                                        errorMsg, Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures end here: the dialog closes, a generic failure toast
                // shows, and the screen stays open.
                LoadingDialog.dismiss(FeedbackActivity.this);
                Toast.makeText(context,
                        "提交失败", Toast.LENGTH_LONG).show();
            }
        }) {
            // Volley calls this when it builds the request body, so content, phone and
            // uploadedImageUrl are read at that moment, not when the request was created.
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Computed once, so the time parameter and the value hashed into pkey are
                // identical.
                String nowTime = DateUtil.format(new Date());
                String key = AppConfigManager.getInstance()
                        .getKey();
                String mLtime = AppConfigManager.getInstance()
                        .getLtime();
                params.put("content", content); // 内容
                params.put("deviceName",
                        PhoneUtil.getDeviceName(context));
                if (StringUtil.isNotEmpty(uploadedImageUrl)) {
                    params.put("img", uploadedImageUrl);
                } else {
                    // The img key is always sent, empty when no picture was uploaded.
                    params.put("img", "");
                }
                params.put("ltime", mLtime);
                params.put("mobilePhone", phone);
                // pkey is HashUtil.hash over the concatenation of user id, the literal 1, app
                // version name, the PERSONAL_KEY property, the configured key and nowTime, in that
                // order; changing any part or its order changes the hash.
                params.put(
                        "pkey",
                        HashUtil.hash(PageExtra.getUid()
                                + "1"
                                + PhoneUtil.getVersionName(context)
                                + BaseConfig.getInstance().getConfig()
                                        .getProperty("PERSONAL_KEY") + key
                                + nowTime));
                // This literal 1 equals the one concatenated into pkey above.
                params.put("platformSource", "1");
                params.put("schoolID", PageExtra.getSchoolId());
                params.put("time", nowTime);
                params.put("userID", PageExtra.getUid());
                params.put("version", PhoneUtil.getVersionName(context));
                return params;
            }
        };
        // Queued on the application-wide request queue; the listeners above run when it completes.
        BaseApplication.getInstance().addToRequestQueue(stringRequest);
    }


}
