/*
 * The calls a live list presenter makes on its screen; showData takes a list of any element type.
 */
package com.obdera.yuanjian.liveplayermodule.view.iview;

import com.obdera.yuanjian.base.view.iview.BaseView;

import java.util.List;

/**
 * The live list screen as its presenter sees it.
 */
public interface LivePlayerListView extends BaseView {

    void showMessage(String msg);

    void showLoading();

    void hideLoading();

    void stopRefresh();

    <E> void showData(List<E> list);
}
