/*
 * Same presenter wiring as BaseMvpActivity, but on IBaseActivity. createPresenter and attachView
 * run before the view is set and bound, and detachView runs after the superclass has unregistered
 * from EventBus and released the bindings.
 */
package com.obdera.yuanjian.base.view.activity;

import android.os.Bundle;

import com.obdera.yuanjian.common.presenter.BasePresenter;
import com.obdera.yuanjian.player.callback.PlayerListener;

/**
 * IBaseActivity with a presenter: created and attached before the hooks run, detached on destroy.
 */
public abstract class IBaseMvpActivity<P extends BasePresenter, V extends PlayerListener> extends IBaseActivity {
    protected P presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so the presenter can be used in initView, initData and
        // initEvent but must not need views when it is constructed.
        presenter = createPresenter();
        // Unchecked cast; the subclass must implement V.
        presenter.attachView((V) this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Comes after super.onDestroy, so the view reference stays set through the whole teardown.
        presenter.detachView();
    }

    protected abstract P createPresenter();
}
