package com.obdera.yuanjian.mvp.base;

/**
 * Marker for the view side of an MVP screen.
 */
public interface BaseView {
}
