/*
 * Connects AddGroupMembersActivity to its layout. The constructor finds the search box, list and
 * clear icon by ID, stores them in the activity's fields, and attaches debouncing click listeners
 * to the clear icon and the back button. Both listeners call onClick(View), which tells them apart
 * by view ID. unbind nulls the fields, detaches both listeners, and throws IllegalStateException
 * if the bindings were already cleared.
 */
package com.obdera.yuanjian.education.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obdera.webcast.R;

public class AddGroupMembersActivity_ViewBinding<T extends AddGroupMembersActivity> implements Unbinder {
  protected T target;

  private View searchDeleteView;

  private View backButtonView;

  public AddGroupMembersActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.searchInputEt = Utils.findRequiredViewAsType(source, R.id.searchInputEt, "field 'searchInputEt'", EditText.class);
    target.recyclerViewRv = Utils.findRequiredViewAsType(source, R.id.recyclerViewRv, "field 'recyclerViewRv'", RecyclerView.class);
    // The clear icon is both a field and a click target, so it is found once and then cast into
    // searchDeleteIv.
    view = Utils.findRequiredView(source, R.id.searchDeleteIv, "field 'searchDeleteIv' and method 'onClick'");
    target.searchDeleteIv = Utils.castView(view, R.id.searchDeleteIv, "field 'searchDeleteIv'", ImageView.class);
    searchDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // btn_back has no field; it is bound only for its click.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.searchInputEt = null;
    target.recyclerViewRv = null;
    target.searchDeleteIv = null;

    // Both listeners are detached so the views no longer call into the activity.
    searchDeleteView.setOnClickListener(null);
    searchDeleteView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;

    this.target = null;
  }
}
