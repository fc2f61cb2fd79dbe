/*
 * Turns MBaseActivity's initView and initListener callbacks into three optional hooks and ties a
 * presenter's lifetime to the activity's, attaching it in onCreate and detaching it in onDestroy.
 */
package com.obdera.yuanjian.liveplayermodule.view.activity;

import android.os.Bundle;
import android.view.View;

import com.obdera.webcast.R;
import com.obdera.yuanjian.base.presenter.BasePresenter;
import com.obdera.yuanjian.base.view.activity.MBaseActivity;
import com.obdera.yuanjian.base.view.iview.BaseView;

/**
 * Base of the live list screens, the activity form of LivePalyerBaseFragment: the presenter comes
 * from providePresenter and gets this activity (a BaseView) as its view before the hooks run; the
 * hooks run as initViews, initAdapter, initData, initListeners; useTitleBar picks the title bar.
 */
public abstract class LivePlayerBaseActivity extends MBaseActivity {

    protected BasePresenter presenter;

    /**
     * Must not return null, since onCreate calls attachView on the result at once.
     */
    protected abstract BasePresenter providePresenter();

    protected boolean useTitleBar() {
        return true;
    }

    protected void initViews() {
    }

    protected void initAdapter() {
    }

    protected void initListeners() {
    }

    /** The title bar's back button. */
    public View getTitleLeftView() {
        // findViewById gives null when the current layout has no such view.
        return findViewById(R.id.tv_left_btn);
    }

    @Override
    protected boolean isShowTitleBar() {
        return useTitleBar();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        presenter = providePresenter();
        // The cast fails with ClassCastException unless the subclass implements BaseView.
        presenter.attachView((BaseView) this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        initViews();
        initAdapter();
    }

    @Override
    protected void initListener() {
        initListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detached after super.onDestroy, so the base class's teardown still sees an attached
        // presenter.
        presenter.detachView();
    }
}
