/*
 * Callbacks for a sign detail screen, covering loading, messages and highlighting a day index.
 */
package com.obdera.yuanjian.daysign.contract;

import com.obdera.yuanjian.player.callback.PlayerListener;

public interface SignDetailView extends PlayerListener {
    void showDetailLoading();

    void showDetailMessage(String message);

    void hideDetailLoading();

    void showDayIndex(int day);
}
