/*
 * Base fragment that gets its presenter from the subclass's createPresenter in onCreate, attaches
 * itself as the view there and again on every onResume, and detaches it in onDestroy.
 */
package com.obdera.yuanjian.liveplayermodule.view.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.obdera.yuanjian.base.presenter.BasePresenter;
import com.obdera.yuanjian.base.view.iview.BaseView;

public abstract class LivePalyerBaseFragment<P extends BasePresenter, V extends BaseView> extends Fragment {

    public P presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPresenter();
    }

    protected void initPresenter() {
        presenter = createPresenter();
        // The cast needs the concrete subclass to implement BaseView, or it throws
        // ClassCastException.
        presenter.attachView((BaseView) this);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.attachView((BaseView) this);
    }

    public abstract P createPresenter();

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

}
