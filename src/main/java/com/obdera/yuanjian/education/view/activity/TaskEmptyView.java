/*
 * A ResultCallback that can also be told the task result is empty.
 */
package com.obdera.yuanjian.education.view.activity;

import com.obdera.yuanjian.callback.ResultCallback;

public interface TaskEmptyView extends ResultCallback {
    void showTaskEmpty();
}
