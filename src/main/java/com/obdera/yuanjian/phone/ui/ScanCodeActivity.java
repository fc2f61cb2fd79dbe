/*
 * Runs a scan-to-login screen on top of a QR capture activity: a decoded code is sent to the
 * server with step "1", and each reply is parsed on a worker thread and posted through EventBus
 * under the "SCANCODE" tag. getResult reads the shared status field to pick the next step: a
 * confirm dialog that resends the same code as "3" (confirm) or "2" (cancel), closing the screen,
 * or fetching a sid. The sid reply goes out under "SCANLOGIN", and getResult2 stores it and
 * finishes. The screen must stay registered with EventBus from onCreate until onDestroy for these
 * replies to reach it.
 */
package com.obdera.yuanjian.phone.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.Result;
import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.log.Logger;
import com.obdera.frame.util.ViewUtil;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.check.resp.BaseResp;
import com.obdera.yuanjian.course.data.ConfirmDialog;
import com.obdera.yuanjian.golessons.util.CourseRequestSender;
import com.obdera.yuanjian.golessons.util.GsonParser;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.util.UrlBuilder;
import com.qr.activity.CaptureActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 扫码登录
 */
public class ScanCodeActivity extends CaptureActivity implements
        View.OnClickListener {

    private TextView helpText;// 帮助按钮
    private TextView lightButton;// 打开灯开关按钮
    private TextView titleView, barLeftButton;// 标题栏及左侧按钮
    private Vibrator vibrator;
    /**
     * Tracks whether the torch is on, so each tap of the light button switches to the opposite
     * state and label.
     */
    private boolean lightOn = false;
    /**
     * Passed to Vibrator.vibrate with repeat -1: wait 100 ms, vibrate 200 ms, play once.
     */
    long[] vibratePattern = new long[]{100, 200};
    /**
     * Set only after a request returns code 1, so the confirm and cancel buttons resend the code
     * that was actually accepted.
     */
    private String scanCode;// 扫描返回码
    private String status;// 最近一次请求成功时的状态类型, 请求失败时为空
    private String sid;// 登录成功后返回的sid
    /**
     * Last parsed login reply; written on a worker thread and posted as the "SCANCODE" event body.
     */
    BaseResp result;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Registering here lets the tagged subscriber methods below receive the posts made from
        // the network worker threads.
        EventBus.getDefault().register(this);
        initViews();
    }

    private void initViews() {
        helpText = (TextView) findViewById(R.id.scan_help_txt);
        helpText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ScanCodeActivity.this,
                        ScanHelpActivity.class);
                startActivity(intent);
            }
        });
        lightButton = (TextView) findViewById(R.id.tv_open_light);
        lightButton.setOnClickListener(this);
        initTitleBar();
    }

    private void initTitleBar() {
        titleView = (TextView) findViewById(R.id.bar_title);
        barLeftButton = (TextView) findViewById(R.id.bar_left);
        titleView.setText("扫一扫");
        // Widens the back button's touch area by 100 on each side.
        ViewUtil.expandTouchArea(barLeftButton, 100, 100, 100, 100);
        barLeftButton.setVisibility(View.VISIBLE);
        findViewById(R.id.bar_right).setVisibility(View.GONE);
        barLeftButton.setBackgroundColor(getResources().getColor(R.color.transparent));
        barLeftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The screen closes 500 ms after the tap, not at once.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 500);
            }
        });
        barLeftButton.setVisibility(View.VISIBLE);
    }

    /**
     * Called by the capture base class when a code is decoded; the first request always uses step
     * "1".
     */
    @Override
    public void handleDecode(Result rawResult, Bitmap barcode) {
        if (rawResult != null) {
            LoadingDialog.show(this, "正在登录");
            requestScanLogin(rawResult.getText(), "1");
        }
    }

    /**
     * Sends one scan-login step for the given code and type ("1" scan, "2" cancel, "3" confirm),
     * with a 20 s timeout. For example, scanning text T calls this with (T, "1"), and a code 1
     * reply sets status to "1", which later opens the confirm dialog.
     */
    private void requestScanLogin(final String code, final String type) {
        UrlBuilder ub = new UrlBuilder();
        String url = ub.getScanLoginUrl(code, type);
        CourseRequestSender.send(url,
                new CourseRequestSender.NetworkCallback() {

                    @Override
                    public void onSuccess(final String response) {
                        // Parsing runs on a new thread, and the result goes back through EventBus,
                        // not by touching views here.
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                int resultCode = 0;
                                try {
                                    JSONObject json = new JSONObject(response);
                                    Logger.d("AAA", "json:" + json.toString());
                                    resultCode = json.optInt("code");
                                    GsonParser gv = new GsonParser();
                                    result = gv.parse(response, BaseResp.class);
                                    // Only code 1 records the step; any other code clears status,
                                    // which sends getResult to its toast-and-finish branch.
                                    if (resultCode == 1) {
                                        scanCode = code;
                                        status = type;
                                    } else {
                                        status = null;
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Posted whether or not parsing threw, so the result field may
                                // still hold an earlier reply.
                                EventBus.getDefault().post(result, "SCANCODE");
                            }
                        }).start();
                    }

                    @Override
                    public void onFailure() {
                        // On network failure the loading dialog is closed and a toast shown, but
                        // the screen stays open and no event is posted.
                        LoadingDialog.dismiss(ScanCodeActivity.this);
                        ToastUtil.show(ScanCodeActivity.this, R.string.neterror);
                    }
                }, 20 * 1000);// 超时时间
    }

    /**
     * Handles every login step reply. The branch depends on status, the step of the last
     * successful request, and not on the body's fields; a null body is ignored and leaves the
     * loading dialog showing.
     */
    @Subscriber(tag = "SCANCODE")
    public void getResult(BaseResp body) {
        if (body != null) {
            LoadingDialog.dismiss(ScanCodeActivity.this);
            Logger.d("AAA", "s_status:" + status);
            if ("1".equals(status)) {
                final ConfirmDialog cd = new ConfirmDialog(
                        ScanCodeActivity.this);
                cd.show();
                ConfirmDialog.ConfirmDialogViews cdv = cd.getViews();
                cdv.messageText.setText("您是确认登录？");
                cdv.cancelText.setText("取消");
                cdv.confirmText.setText("确认");
                cd.setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cd.dismiss();
                        LoadingDialog.show(ScanCodeActivity.this, "请稍候...");
                        // Confirm resends the stored code as step "3"; a code 1 reply sets status
                        // to "3", which leads to requestScanSid.
                        requestScanLogin(scanCode, "3");
                    }
                });
                cd.setCancelListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        cd.dismiss();
                        LoadingDialog.show(ScanCodeActivity.this, "请稍候...");
                        // Cancel sends step "2"; a code 1 reply sets status to "2", which closes
                        // the screen.
                        requestScanLogin(scanCode, "2");
                    }
                });
            } else if ("2".equals(status)) {
                finish();
            } else if ("3".equals(status)) {
                requestScanSid();
            } else {
                // Reached when the last reply was not code 1 (status null); the server's message
                // is shown before closing.
                ToastUtil.show(ScanCodeActivity.this,
                        body.msg);
                finish();
            }
        }
    }

    /**
     * Fetches the session id once the login is confirmed. This endpoint treats code 0 as success,
     * unlike the login step's code 1.
     */
    private void requestScanSid() {
        UrlBuilder ub = new UrlBuilder();
        String url = ub.getScanSidUrl();
        CourseRequestSender.send(url,
                new CourseRequestSender.NetworkCallback() {

                    @Override
                    public void onSuccess(final String response) {
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                int resultCode = 0;
                                try {
                                    JSONObject json = new JSONObject(response);
                                    resultCode = json.optInt("code");
                                    Logger.d("AAA", "code:" + resultCode);
                                    if (resultCode == 0) {
                                        sid = json.optString("sid");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // The sid field is posted even when the reply was not code 0, so
                                // it then keeps its earlier value.
                                EventBus.getDefault().post(sid, "SCANLOGIN");
                            }
                        }).start();
                    }

                    @Override
                    public void onFailure() {
                        ToastUtil.show(ScanCodeActivity.this, R.string.neterror);
                    }
                }, 20 * 1000);// 超时时间
    }


    /**
     * Saves the received sid through PageExtra, shows it in the success toast and closes the
     * screen.
     */
    @Subscriber(tag = "SCANLOGIN")
    public void getResult2(String sid) {
        PageExtra.setSid(sid);
        ToastUtil.show(ScanCodeActivity.this, "登录成功" + sid);
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_open_light:
                // Each tap flips the torch through the camera manager from the base class, updates
                // the label to the next action, and gives a short vibration as feedback.
                if (lightOn) {
                    cameraManager.turnLightOff();
                    lightButton.setText("开灯");
                    lightOn = false;
                } else {
                    cameraManager.turnLightOn();
                    lightButton.setText("关灯");
                    lightOn = true;
                }
                vibrator.vibrate(vibratePattern, -1);
                break;

            default:
                break;
        }
    }

    /**
     * Unregistering balances the register call in onCreate, so replies that arrive after the
     * screen is destroyed do not reach it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
