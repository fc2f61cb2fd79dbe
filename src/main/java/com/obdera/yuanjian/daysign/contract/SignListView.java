package com.obdera.yuanjian.daysign.contract;

import com.obdera.yuanjian.player.callback.PlayerCallback;

/**
 * View contract for the sign-in list, which also receives player callbacks through PlayerCallback.
 */
public interface SignListView extends PlayerCallback {


    void refresh();
}
