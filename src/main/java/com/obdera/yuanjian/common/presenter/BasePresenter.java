/*
 * Holds a view and a model; view is null outside attachView and detachView, so late callbacks must
 * check it.
 */
package com.obdera.yuanjian.common.presenter;

import com.obdera.yuanjian.common.model.BaseModel;
import com.obdera.yuanjian.player.callback.PlayerListener;

/**
 * MVP presenter base: makes its model once through createModel and talks to the view attached
 * by the activity or fragment between attachView and detachView.
 */
public abstract class BasePresenter<V extends PlayerListener, M extends BaseModel> {

    protected V view;
    protected M model;

    public BasePresenter() {
        // createModel runs inside this constructor, before the subclass's fields and constructor
        // body are set, so it must not use them.
        model = createModel();
    }

    protected abstract M createModel();

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }

}
