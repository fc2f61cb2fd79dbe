/*
 * Binds the views of a GroupSettingActivity subtype from a root view and sends clicks on four of
 * them to the target's onClick. classNameTv is both a field and a click source, while the left,
 * right and add buttons are bound for clicks only. Each clickable view is kept in a private field
 * so that unbind can remove its listener. unbind clears the target's fields, the listeners and the
 * target, so it can run only once.
 */
package com.obdera.yuanjian.education.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obdera.webcast.R;

public class GroupSettingActivity_ViewBinding<T extends GroupSettingActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the same view as target.classNameTv, so that unbind can reach it after the target's
   * field is cleared.
   */
  private View classNameView;

  private View leftBtnView;

  private View rightBtnView;

  private View addView;

  public GroupSettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.tvMidTitle = Utils.findRequiredViewAsType(source, R.id.tv_mid_title, "field 'tvMidTitle'", TextView.class);
    View view;
    // Looked up once and then cast, because this view serves both the field and the click
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_class_name, "field 'classNameTv' and method 'onClick'");
    target.classNameTv = Utils.castView(view, R.id.tv_class_name, "field 'classNameTv'", TextView.class);
    classNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The field is a plain View, so no cast is needed.
    target.ruleLineV = Utils.findRequiredView(source, R.id.v_rule_line, "field 'ruleLineV'");
    target.recyclerViewRv = Utils.findRequiredViewAsType(source, R.id.recyclerViewRv, "field 'recyclerViewRv'", RecyclerView.class);
    // Click-only binding, because the activity has no field for this view.
    view = Utils.findRequiredView(source, R.id.tv_left_btn, "method 'onClick'");
    leftBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_right_btn, "method 'onClick'");
    rightBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add, "method 'onClick'");
    addView = view;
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
    // The target is cleared at the end of unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvMidTitle = null;
    target.classNameTv = null;
    target.ruleLineV = null;
    target.recyclerViewRv = null;

    // Listeners are removed before the references are dropped, so the views no longer hold the
    // target through the anonymous listeners.
    classNameView.setOnClickListener(null);
    classNameView = null;
    leftBtnView.setOnClickListener(null);
    leftBtnView = null;
    rightBtnView.setOnClickListener(null);
    rightBtnView = null;
    addView.setOnClickListener(null);
    addView = null;

    this.target = null;
  }
}
