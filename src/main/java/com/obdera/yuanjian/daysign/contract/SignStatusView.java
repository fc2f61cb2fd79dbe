/*
 * Callbacks for showing a sign grade, refreshing status and hiding loading.
 */
package com.obdera.yuanjian.daysign.contract;

import com.obdera.yuanjian.player.callback.PlayerCallback;

public interface SignStatusView extends PlayerCallback {
    void showGrade(int grade);

    void refreshStatus();

    void hideLoading();
}
