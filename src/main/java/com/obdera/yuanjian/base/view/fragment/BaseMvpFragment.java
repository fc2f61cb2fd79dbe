/*
 * Adds a presenter to the pager fragment: created and attached in initView, reattached on every
 * onResume, detached in onDestroy. The unchecked cast to V requires each subclass to implement
 * that listener type.
 */
package com.obdera.yuanjian.base.view.fragment;

import com.obdera.yuanjian.common.presenter.BasePresenter;
import com.obdera.yuanjian.player.callback.PlayerListener;

public abstract class BaseMvpFragment<P extends BasePresenter, V extends PlayerListener>
        extends BasePagerFragment {
    protected P presenter;

    @Override
    protected void initView() {
        super.initView();
        presenter = createPresenter();
        presenter.attachView((V) this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.attachView((V) this);
    }

    protected abstract P createPresenter();
}
