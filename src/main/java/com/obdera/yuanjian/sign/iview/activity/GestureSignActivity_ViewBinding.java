/*
 * Links GestureSignActivity's two bound fields to views under a given root. The constructor looks
 * up each ID and fails if one is missing or of the wrong type; unbind nulls the fields.
 */
package com.obdera.yuanjian.sign.iview.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdera.webcast.R;

public class GestureSignActivity_ViewBinding<T extends GestureSignActivity> implements Unbinder {
  protected T target;

  public GestureSignActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.signFrequencyTv = Utils.findRequiredViewAsType(source, R.id.SignFrequency_tv, "field 'signFrequencyTv'", TextView.class);
    target.containerFl = Utils.findRequiredViewAsType(source, R.id.Container_fl, "field 'containerFl'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.signFrequencyTv = null;
    target.containerFl = null;

    this.target = null;
  }
}
