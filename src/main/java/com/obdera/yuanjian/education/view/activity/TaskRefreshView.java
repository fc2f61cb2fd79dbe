/*
 * A ResultCallback with paired show and hide hooks for a task refresh.
 */
package com.obdera.yuanjian.education.view.activity;

import com.obdera.yuanjian.callback.ResultCallback;

public interface TaskRefreshView extends ResultCallback {
    void showTaskRefresh();
    void hideTaskRefresh();
}
