/*
 * Wires a NewEducateActivity's view fields and click handlers from an inflated view tree, then
 * tears them down again. The constructor looks up each required view by id, casts it into the
 * target's fields and routes clicks on two views to target.onClick. unbind reverses all of this
 * and may run only once, because it clears target and throws if called a second time.
 */
package com.obdera.yuanjian.education.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obdera.webcast.R;
import com.obdera.yuanjian.faq.widget.ScrollEditTextWidget;

public class NewEducateActivity_ViewBinding<T extends com.obdera.yuanjian.education.view.activity.NewEducateActivity>
    implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the click listener, since select_all_tv is both a target field
   * and a click source.
   */
  private View selectAllView;

  /**
   * tv_right_btn gets no field on the target, so this reference is the only handle for detaching
   * its listener later.
   */
  private View rightBtnView;

  public NewEducateActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.select_all_tv, "field 'selectAllTv' and method 'onClick'");
    target.selectAllTv = Utils.castView(view, R.id.select_all_tv, "field 'selectAllTv'", TextView.class);
    selectAllView = view;
    // The debouncing wrapper filters rapid repeat clicks before forwarding to the activity's
    // shared onClick, which tells the two views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.taskNameEt = Utils.findRequiredViewAsType(source, R.id.edt_task_name, "field 'taskNameEt'", EditText.class);
    target.taskDescribeEt = Utils.findRequiredViewAsType(source, R.id.edt_task_describe, "field 'taskDescribeEt'", ScrollEditTextWidget.class);
    target.taskDescribeLimitTv = Utils.findRequiredViewAsType(source, R.id.tv_task_describe_limit, "field 'taskDescribeLimitTv'", TextView.class);
    target.recyclerViewRv = Utils.findRequiredViewAsType(source, R.id.recycler_view_rv, "field 'recyclerViewRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_right_btn, "method 'onClick'");
    rightBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // After the first unbind, target is null and the listeners are already detached, so a repeat
    // call fails here instead of dereferencing the nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.selectAllTv = null;
    target.taskNameEt = null;
    target.taskDescribeEt = null;
    target.taskDescribeLimitTv = null;
    target.recyclerViewRv = null;

    selectAllView.setOnClickListener(null);
    selectAllView = null;
    rightBtnView.setOnClickListener(null);
    rightBtnView = null;

    this.target = null;
  }
}
