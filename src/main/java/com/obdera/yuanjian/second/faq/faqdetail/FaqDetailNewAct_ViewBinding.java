/*
 * Finds the activity's recycler_view in the inflated layout and assigns it to recyclerView,
 * failing if the view is missing; unbind clears that field and the target, and returns at once
 * when already unbound.
 */
package com.obdera.yuanjian.second.faq.faqdetail;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdera.yuanjian.R;

public class FaqDetailNewAct_ViewBinding<T extends FaqDetailNewAct> implements Unbinder {
  protected T target;

  public FaqDetailNewAct_ViewBinding(T target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    if (target == null) {
      return;
    }
    target.recyclerView = null;
    target = null;
  }
}
