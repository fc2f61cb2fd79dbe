/*
 * Butter Knife view binding for LivePlayerListActivityTest: the constructor finds the RecyclerView
 * and SwipeRefreshLayout in source and stores them in the target's fields, and unbind sets both
 * back to null.
 */
package com.obdera.yuanjian.liveplayermodule.view.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdera.yuanjian.R;

public class LivePlayerListActivityTest_ViewBinding<T extends LivePlayerListActivityTest> implements Unbinder {
  protected T target;

  public LivePlayerListActivityTest_ViewBinding(T target, View source) {
    this.target = target;

    target.showItemRv = Utils.findRequiredViewAsType(source, R.id.rv_show_item, "field 'showItemRv'", RecyclerView.class);
    target.refreshItemSrl = Utils.findRequiredViewAsType(source, R.id.srl_refresh_item, "field 'refreshItemSrl'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is cleared after the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.showItemRv = null;
    target.refreshItemSrl = null;

    this.target = null;
  }
}
