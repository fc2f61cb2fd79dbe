/*
 * A ResultCallback that can also be told to show its empty state.
 */
package com.obdera.yuanjian.education.view.activity;

import com.obdera.yuanjian.callback.ResultCallback;

public interface EmptyStateView extends ResultCallback {
    void showEmpty();
}
