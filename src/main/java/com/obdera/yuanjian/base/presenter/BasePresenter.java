/*
 * Holds one view reference, which is null after detachView. Presenter code that runs late, such as
 * a finished request, must check view before using it.
 */
package com.obdera.yuanjian.base.presenter;

import com.obdera.yuanjian.base.view.iview.BaseView;

/**
 * Presenter base: holds the view attached by its fragment or activity until detachView.
 */
public abstract class BasePresenter<V extends BaseView> {

    protected V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }
}
