/*
 * Base screen that connects an optional HeadLayout title bar to click callbacks. It sends both the
 * hardware back key and the head's back button to onBackPressed. The other head callbacks and
 * lifecycle hooks are empty defaults for subclasses to override.
 */
package com.obdera.yuanjian.base.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.obdera.frame.activity.BaseActivity;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.widget.HeadLayout;

public abstract class ZSGXBaseActivity extends BaseActivity implements View.OnClickListener, HeadLayout.OnHeadLayoutClickListener {

    public HeadLayout headLayout;
    public boolean teacher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
    }

    @Override
    public void onTitleClick() {}

    @Override
    public void onRightClick() {}

    @Override
    public void onRightSecondClick() {}

    @Override
    public void onRightTextClick() {}

    @Override
    public void onLeftSecondClick() {}

    /**
     * Returns null when the current layout has no view with HeadLayout.HEAD_LAYOUT_ID, so callers
     * must check.
     */
    public HeadLayout initHeadLayout() {
        headLayout = (HeadLayout) findView(HeadLayout.HEAD_LAYOUT_ID);
        if (headLayout != null) {
            headLayout.setHeadLayoutOnClickListener(this);
        }
        return headLayout;
    }

    public <T> T findView(int id) {
        return (T) this.findViewById(id);
    }

    /**
     * Wires the head layout again after each layout change, so its clicks reach this activity.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initHeadLayout();
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initConfig() {

    }

    @Override
    protected void initOthers() {

    }

    @Override
    protected void releaseResources() {

    }

    @Override
    public void onBackClick() {
        onBackPressed();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is always consumed, so back behaviour depends only on onBackClick.
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 如果返回键按下
            onBackClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshed on every resume, so it holds the role as it was when the screen was last
        // shown.
        teacher = PageExtra.isTeacher();
    }
}
