/*
 * A ResultCallback that can also be asked to refresh itself.
 */
package com.obdera.yuanjian.education.view.activity;

import com.obdera.yuanjian.callback.ResultCallback;

public interface RefreshableView extends ResultCallback {
    void refresh();
}
