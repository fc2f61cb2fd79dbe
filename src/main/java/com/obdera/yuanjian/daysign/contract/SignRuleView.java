/*
 * Callbacks for a rule screen, covering loading, messages and the empty, error, content and retry
 * states, plus refresh.
 */
package com.obdera.yuanjian.daysign.contract;

import com.obdera.yuanjian.player.callback.PlayerListener;

public interface SignRuleView extends PlayerListener {
    void showLoading();

    void showMessage(String message);

    void hideLoading();

    void showEmpty();

    void showError();

    void showContent();

    void showRetry();

    void onRefresh();
}
