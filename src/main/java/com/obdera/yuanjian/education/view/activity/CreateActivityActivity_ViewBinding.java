/*
 * Binds CreateActivityActivity's finish text view and RecyclerView from the root view and resolves
 * its divider colour from resources and theme. Clicks on the finish view and on the back button
 * are sent to the activity's single onClick(View). unbind() clears the two view fields and both
 * listeners, and it can run only once.
 */
package com.obdera.yuanjian.education.view.activity;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obdera.yuanjian.R;

public class CreateActivityActivity_ViewBinding<T extends CreateActivityActivity> implements Unbinder {
  protected T target;

  private View btnOverView;

  private View backView;

  public CreateActivityActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_over_tv, "field 'btnOverTv' and method 'onClick'");
    target.btnOverTv = Utils.castView(view, R.id.btn_over_tv, "field 'btnOverTv'", TextView.class);
    btnOverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.showItemRv = Utils.findRequiredViewAsType(source, R.id.show_item_rv, "field 'showItemRv'", RecyclerView.class);
    // The back button has no activity field, so it is kept only in backView, which unbind() uses
    // to remove its listener.
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });

    Context context = source.getContext();
    Resources res = context.getResources();
    // The colour is resolved with the source context's theme, so it matches what the activity
    // itself would resolve.
    target.dividerColor = Utils.getColor(res, context.getTheme(), R.color.activity_divider);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind() throws here because target is nulled at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnOverTv = null;
    target.showItemRv = null;

    btnOverView.setOnClickListener(null);
    btnOverView = null;
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
