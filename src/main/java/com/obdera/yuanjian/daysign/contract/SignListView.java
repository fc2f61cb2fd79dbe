package com.obdera.yuanjian.daysign.contract;

import com.obdera.yuanjian.player.callback.PlayerListener;

import java.util.List;

/**
 * View contract for the activity list (ExtracurricularActivity): loading, messages, the list and
 * the refresh spinner.
 */
public interface SignListView extends PlayerListener {
    void showLoading();

    void dismissLoading();

    void showMessage(String msg);

    <E> void showActivityList(List<E> infos);

    void finishRefresh();


    void refresh();
}
