/*
 * Callbacks the expand presenter uses to drive loading, messages, refresh state and list display.
 */
package com.obdera.yuanjian.view;

import com.obdera.yuanjian.player.callback.PlayerListener;

import java.util.List;

public interface ExpandView extends PlayerListener{

    void showLoading();

    void hideLoading();

    void showMessage(String msg);

    void stopRefreshing();

    <E> void showData(List<E> data);

}
