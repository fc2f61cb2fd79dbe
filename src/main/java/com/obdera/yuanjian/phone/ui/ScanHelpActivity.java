/*
 * Help screen for scanning, with a back button and a button that opens the device's system
 * settings; of BaseActivity's hooks it uses only initLayout and findViews, and one onClick handles
 * both buttons.
 */
package com.obdera.yuanjian.phone.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.util.ViewUtil;
import com.obdera.yuanjian.R;

/**
 * 扫描帮助页面
 *
 */
public class ScanHelpActivity extends BaseActivity implements View.OnClickListener {


    private TextView backButton;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void release() {

    }


    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_scan_help);
    }


    @Override
    protected void initData() {

    }


    @Override
    protected void findViews() {
        titleView = (TextView) findViewById(R.id.titlebarTextView);
        backButton = (TextView) findViewById(R.id.leftButton);
        // This activity listens to both buttons, so onClick tells them apart by view id.
        backButton.setOnClickListener(this);
        ViewUtil.expandTouchArea(backButton, 100, 100, 100, 100);
        backButton.setVisibility(View.VISIBLE);
        findViewById(R.id.rightButton).setVisibility(View.GONE);
        findViewById(R.id.tv_go_sys_setting).setOnClickListener(this);
        setTitleStyle();
    }

    private void setTitleStyle() {
        Resources resource = getResources();
        titleView.setText("扫描帮助");
        titleView.setTextColor(resource
                .getColor(R.color.common_gb_titlebar_textcolor));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftButton:
                finish();
                break;
            // This case has no break and falls into default, which only breaks, so nothing more
            // runs.
            case R.id.tv_go_sys_setting:
                openSystemSettings();
            default:
                break;
        }
    }

    private void openSystemSettings() {
        // ACTION_SETTINGS opens the top-level system settings screen, and this activity stays on
        // the back stack beneath it.
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        startActivity(intent);
    }


    @Override
    protected void setListeners() {

    }


}
