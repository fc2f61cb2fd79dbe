/*
 * A ResultCallback with one extra hook for reporting an error message.
 */
package com.obdera.yuanjian.education.view.activity;

import com.obdera.yuanjian.callback.ResultCallback;

public interface ProgressView2 extends ResultCallback {
    void showProgressError(String message);
}
