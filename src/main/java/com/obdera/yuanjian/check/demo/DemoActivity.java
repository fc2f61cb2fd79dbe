/*
 * Screen that loads data through DemoPresenterImpl while a 请稍候... loading dialog is shown, closing
 * the dialog on success and replacing it with a toast on error. initViews creates the presenter
 * and initData then uses it, so initViews must run first; onDestroy hands back to the presenter so
 * its pending requests are disposed.
 */
package com.obdera.yuanjian.check.demo;

import android.view.View;
import android.widget.TextView;

import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.webcast.R;

public class DemoActivity extends BaseActivity implements DemoView{



    DemoPresenter presenter;

    private TextView titleView;

    private TextView rightButton;
    private TextView leftButton;

    @Override
    protected void initConfig() {
        // 加载布局文件
        setContentView(R.layout.act_demo);
    }

    @Override
    protected void initViews() {
        titleView = (TextView) findViewById(R.id.titlebarTextView);
        rightButton =(TextView) findViewById(R.id.rightButton);
        leftButton = (TextView) findViewById(R.id.leftButton);

        titleView.setText("我发布的考试");



        presenter = new DemoPresenterImpl(this, activity);
        // onFailed reports an error through onError only when no network is available; the request
        // is still started by initData regardless.
        presenter.onFailed();
    }

    @Override
    public void onSuccess() {
        LoadingDialog.dismissWithContext(activity);
    }

    @Override
    protected void initData() {

        LoadingDialog.showMessage(activity, "请稍候...");

        presenter.loadData();



    }

    @Override
    protected void initOthers() {
        rightButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void releaseResources() {

    }


    @Override
    public void onError(String message) {
        LoadingDialog.dismissWithContext(activity);
        ToastUtil.show(activity,message);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int vid = view.getId();

        if (R.id.rightButton == vid) {

        } else if (R.id.leftButton == vid) {
            this.finish();
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onLoaded disposes every subscription the presenter holds, so a response arriving after
        // destruction does not touch the dismissed dialog or this activity.
        presenter.onLoaded();
    }
}
