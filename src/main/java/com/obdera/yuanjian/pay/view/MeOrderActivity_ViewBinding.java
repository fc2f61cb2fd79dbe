/*
 * Looks up the activity's list and refresh views in the inflated layout and assigns them to its
 * fields; unbind clears them and may be called only once.
 */
package com.obdera.yuanjian.pay.view;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdera.webcast.R;

public class MeOrderActivity_ViewBinding<T extends MeOrderActivity> implements Unbinder {
  protected T target;

  public MeOrderActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.showItemRv = Utils.findRequiredViewAsType(source, R.id.show_item_rv, "field 'showItemRv'", RecyclerView.class);
    target.refreshItemSrl = Utils.findRequiredViewAsType(source, R.id.refresh_item_srl, "field 'refreshItemSrl'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target was nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.showItemRv = null;
    target.refreshItemSrl = null;

    // Dropping the reference lets the activity be collected and marks this binder as used.
    this.target = null;
  }
}
