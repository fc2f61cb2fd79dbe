/*
 * General QR scanner screen built on CaptureActivity, whose camera and decoding call handleDecode
 * with each result. The decoded text is shown in a toast and passed under the URI extra to
 * ScanWebActivity, and the scanner closes half a second later. The title bar, help link and torch
 * toggle work the same way as in the login scanner.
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
import com.obdera.frame.util.ViewUtil;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.yuanjian.R;
import com.qr.activity.CaptureActivity;

public class ScanMainActivity extends CaptureActivity implements View.OnClickListener {


    private TextView helpText;// 帮助按钮
    private TextView lightButton;// 打开灯开关按钮
    private TextView titleView, barLeftButton;// 标题栏及左侧按钮
    private Vibrator vibrator;
    private boolean lightOn = false;
    /**
     * Wait 100 ms, then vibrate 200 ms; it plays once because vibrate gets repeat index -1.
     */
    long[] vibratePattern = new long[]{100, 200};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        initViews();
    }

    private void initViews() {
        helpText = (TextView) findViewById(R.id.scan_help_txt);
        helpText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ScanMainActivity.this,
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
        ViewUtil.expandTouchArea(barLeftButton, 100, 100, 100, 100);
        barLeftButton.setVisibility(View.VISIBLE);
        findViewById(R.id.bar_right).setVisibility(View.GONE);
        barLeftButton.setBackgroundColor(getResources().getColor(R.color.transparent));
        barLeftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Back waits 500 ms before finishing.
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

    @Override
    public void handleDecode(Result rawResult, Bitmap barcode) {
        // Only a non-null result is handled; ScanWebActivity itself rejects anything that is not
        // an http or https link.
        if (rawResult != null) {
            ToastUtil.show(ScanMainActivity.this, rawResult.getText());
            Intent intent = new Intent(ScanMainActivity.this,
                    ScanWebActivity.class);
            Bundle buddle = new Bundle();
            // This key must match the one ScanWebActivity.initData reads.
            buddle.putString("URI", rawResult.getText());
            intent.putExtras(buddle);
            startActivity(intent);
            // Finishing is delayed by 500 ms after the next screen is started.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 500);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_open_light:
                // lightOn tracks the torch, so one button both turns it on and off and switches
                // its label to match.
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
}
