package com.obdera.yuanjian.base.view.iview;

/**
 * Marker for the views a base.presenter.BasePresenter talks to.
 */
public interface BaseView {
}
