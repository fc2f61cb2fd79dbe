/*
 * Ties a presenter to the activity's lifetime: onCreate builds and attaches it before anything
 * else, and onDestroy detaches it last, after the base teardown.
 */
package com.obdera.yuanjian.base.view.activity;

import android.os.Bundle;

import com.obdera.yuanjian.common.presenter.BasePresenter;
import com.obdera.yuanjian.player.callback.PlayerListener;

/**
 * MBaseActivity with a presenter: created and attached before the hooks run, detached on destroy.
 */
public abstract class MBaseMvpActivity<P extends BasePresenter, V extends PlayerListener> extends MBaseActivity {
    protected P presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // createPresenter must return a non-null presenter, since attachView is called on it at
        // once.
        presenter = createPresenter();
        // Unchecked cast; the subclass must implement V.
        presenter.attachView((V) this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    protected abstract P createPresenter();
}
