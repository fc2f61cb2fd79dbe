/*
 * Besides the startup order, this class tracks the latest created or resumed instance in a static
 * field, so static helpers can start screens without a Context. onDestroy unregisters from
 * EventBus, releases the ButterKnife binding and clears that field only if it still points here.
 */
package com.obdera.yuanjian.base.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import org.simple.eventbus.EventBus;

/**
 * Base activity without a title bar: sets the page layout, binds the views, registers for
 * eventBus and runs initView, initData and initEvent in that order.
 */
public abstract class IBaseActivity extends FragmentActivity {

    /**
     * The activity most recently created or resumed.
     */
    private static IBaseActivity currentActivity;

    /**
     * Kept from bind so onDestroy can release the bound views.
     */
    private Unbinder unbinder;

    /**
     * Null after the tracked activity is destroyed, until another one is created or resumed; if a
     * screen of another type is on top, this is not the one in front.
     */
    public static IBaseActivity getInstance() {
        return currentActivity;
    }

    /**
     * Starts the given screen from the activity on top.
     */
    public static void startActivityOf(Class<? extends Activity> cls) {
        // Does nothing when no activity is tracked.
        if (currentActivity != null) {
            currentActivity.startActivity(new Intent(currentActivity, cls));
        }
    }

    protected abstract @LayoutRes
    int getLayoutId();

    protected void initView() {
    }

    protected void initData() {
    }

    protected void initEvent() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentActivity = this;
        setContentView(getLayoutId());
        // Binding must follow setContentView, because ButterKnife looks the views up in the
        // content just set.
        unbinder = ButterKnife.bind(this);
        // Every subclass is registered here, whether or not it declares subscriber methods.
        EventBus.getDefault().register(this);// 注册eventBus
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        currentActivity = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);// 解绑eventBus
        if (unbinder != null) {
            unbinder.unbind();
        }
        // The field is cleared only when no newer activity has replaced it, so destroying an older
        // screen never erases the current one.
        if (currentActivity == this) {
            currentActivity = null;
        }
    }
}
