/*
 * Hosts an ExamScaleImageView, configured through WebView settings for zoom and a wide viewport,
 * and loads into it a small HTML page holding one fixed image. The close and zoom buttons call
 * finish, zoomIn and zoomOut, and each scale change invalidates the container so it redraws. The
 * view receives handler3, so it can end the activity by sending message 1.
 */
package com.obdera.yuanjian.exam.newexam.util;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obdera.frame.activity.BaseActivity;
import com.obdera.util.ScreenUtil;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.exam.newexam.widget.ExamScaleImageView;

@SuppressWarnings("deprecation")
public class ShowImageActivity extends BaseActivity implements ExamScaleImageView.ScaleChangedListener {

    private ExamScaleImageView scaleImageView;
    private RelativeLayout container;
    private String content;
    private ImageView closeButton;
    private ImageView zoomInButton;
    private ImageView zoomOutButton;

    /**
     * Message 1 finishes the activity and other codes are ignored. Pending messages are cleared in
     * onDestroy, so a queued close does not run after destroy.
     */
    private Handler handler3 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                finish();
                break;
            }
        }
    };

    @SuppressLint("NewApi")
    @Override
    protected void initData() {
        container = (RelativeLayout) findViewById(R.id.contianer_show_img);
        scaleImageView = (ExamScaleImageView) findViewById(R.id.webView2_img);
        scaleImageView.setHandler(handler3);
        // 设置缩放控件
        WebSettings webSettings = scaleImageView.getSettings();
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        // setDisplayZoomControls exists only from API 11. The initial scale set after this block
        // is a percent computed in integer math, densityDpi * 10 / 16, so 320 dpi gives 200.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            webSettings.setDisplayZoomControls(false);
        }
        // 设置默认缩放大小
        scaleImageView.setInitialScale(ScreenUtil.densityDpi * 10 / 16);
        // 设置js可用
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSaveFormData(false);
        webSettings.setSavePassword(false);

        // A wide viewport with overview mode starts the page zoomed out to fit the view width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        closeButton = (ImageView) findViewById(R.id.close_img);
        zoomInButton = (ImageView) findViewById(R.id.zoom_in_btn_img);
        zoomOutButton = (ImageView) findViewById(R.id.zoom_out_btn_img);
    }

    @Override
    protected void initListeners() {
        // 加载显示图片
        String url = "http://img03.3dmgame.com/uploads/allimg/141115/271_141115025804_1_lit.jpg";
        // The page is built inline and loaded with a base URL, so relative references resolve
        // against that host.
        String html = "<html><body>" + "<img  src=\"" + url + "\"/>" + "</html></body>";

        scaleImageView.loadDataWithBaseURL("http://www.3dmgame.com/", html, "text/html", "UTF-8",
                null);
    }

    @Override
    protected void initViews() {
        content = getIntent().getStringExtra("content");
    }

    @Override
    protected void initConfig() {
        setContentView(R.layout.q_show_image1);
    }

    @Override
    protected void releaseResources() {

    }

    @Override
    protected void initOthers() {
        // Uses the views found in initData, so it must run after it.
        closeButton.setOnClickListener(this);
        zoomInButton.setOnClickListener(this);
        zoomOutButton.setOnClickListener(this);
        scaleImageView.setScaleChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click before the switch does.
        super.onClick(v);
        switch (v.getId()) {
        case R.id.close_img:
            finish();
            break;
        case R.id.zoom_in_btn_img:
            scaleImageView.zoomIn();
            break;
        case R.id.zoom_out_btn_img:
            scaleImageView.zoomOut();
            break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler3.removeCallbacksAndMessages(null);
    }

    @Override
    public void onScaleChanged() {
        // Redraws the container on each scale change the view reports.
        container.invalidate();
    }
}
