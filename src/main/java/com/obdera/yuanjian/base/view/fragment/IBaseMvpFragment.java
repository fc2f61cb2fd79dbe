/*
 * Gives BaseFragment the same presenter lifecycle as the pager variant, without a page title:
 * create and attach in initView, reattach on each onResume, detach in onDestroy. The cast to V
 * assumes the subclass implements it.
 */
package com.obdera.yuanjian.base.view.fragment;

import com.obdera.yuanjian.common.presenter.BasePresenter;
import com.obdera.yuanjian.player.callback.PlayerListener;

public abstract class IBaseMvpFragment<P extends BasePresenter, V extends PlayerListener>
        extends BaseFragment {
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
