/*
 * Connects ActivityEditActivity to its layout. The constructor finds the name field, description
 * widget, counter label and class list by ID, casts each into the activity's field, and sends taps
 * on the right title button to onClick through a debouncing listener. unbind clears those fields
 * and the listener; a second unbind throws IllegalStateException because target is already null.
 */
package com.obdera.yuanjian.education.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obdera.webcast.R;
import com.obdera.yuanjian.faq.widget.ScrollEditTextWidget;

public class ActivityEditActivity_ViewBinding<T extends ActivityEditActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the click listener from the button.
   */
  private View rightButtonView;

  public ActivityEditActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.activityNameEt = Utils.findRequiredViewAsType(source, R.id.activityNameEt, "field 'activityNameEt'", EditText.class);
    target.activityDescribeEt = Utils.findRequiredViewAsType(source, R.id.activityDescribeEt, "field 'activityDescribeEt'", ScrollEditTextWidget.class);
    target.activityDescribeLimitTv = Utils.findRequiredViewAsType(source, R.id.activityDescribeLimitTv, "field 'activityDescribeLimitTv'", TextView.class);
    target.classListLv = Utils.findRequiredViewAsType(source, R.id.classListLv, "field 'classListLv'", ListView.class);
    // tv_right_btn has no field in the activity; it is found only to attach the save click.
    view = Utils.findRequiredView(source, R.id.tv_right_btn, "method 'onClick'");
    rightButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.activityNameEt = null;
    target.activityDescribeEt = null;
    target.activityDescribeLimitTv = null;
    target.classListLv = null;

    rightButtonView.setOnClickListener(null);
    rightButtonView = null;

    this.target = null;
  }
}
