package com.obdera.yuanjian.sign.contract;

import com.obdera.yuanjian.player.callback.PlayerListener;

/**
 * Callbacks a sign presenter uses to drive its screen, on top of the player events.
 */
public interface SignView extends PlayerListener {
    void finishSign();
    void saveSignState();
    void clearSignState();
    void cancelSign();
    void submitSign();
    void showToast(String msg);
    void showLoading();
    void hideLoading();

    /*
     * The sign-in presenters report in these terms; each hands on to the screen's own step.
     */
    default void closeSignDialog() {
    }

    default void onSignSuccess() {
        saveSignState();
    }

    default void onSignFailed() {
        clearSignState();
    }

    default void onSignCodeMatched() {
        submitSign();
    }

    default void onSignChancesUsedUp() {
        cancelSign();
    }
}
