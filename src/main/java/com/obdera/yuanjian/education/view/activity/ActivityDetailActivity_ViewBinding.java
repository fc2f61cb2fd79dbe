/*
 * Connects ActivityDetailActivity to its layout. The constructor looks up six views by id, assigns
 * them to the target's fields and gives the three buttons click listeners that forward to
 * target.onClick. The button views are kept so that unbind can remove those listeners and clear
 * every field; unbind may run only once.
 */
package com.obdera.yuanjian.education.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obdera.webcast.R;
import com.obdera.yuanjian.prepare.widget.NoScrollListView;

public class ActivityDetailActivity_ViewBinding<T extends ActivityDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so that unbind can detach the click listener from this button.
   */
  private View view2131296447;

  private View view2131296445;

  private View view2131296446;

  public ActivityDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // The required lookups throw if a view is missing or has the wrong type, and the message names
    // the quoted field.
    target.taskNameTv = Utils.findRequiredViewAsType(source, R.id.task_name_tv, "field 'taskNameTv'", TextView.class);
    target.taskDescribeTv = Utils.findRequiredViewAsType(source, R.id.task_describe_tv, "field 'taskDescribeTv'", TextView.class);
    target.classListLv = Utils.findRequiredViewAsType(source, R.id.class_list_lv, "field 'classListLv'", NoScrollListView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.activity_stop_btn, "field 'activityStopBtn' and method 'onClick'");
    target.activityStopBtn = Utils.castView(view, R.id.activity_stop_btn, "field 'activityStopBtn'", Button.class);
    view2131296447 = view;
    // The debouncing listener drops further clicks until the main thread has finished handling the
    // current one, so a fast double tap runs onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_edit_btn, "field 'activityEditBtn' and method 'onClick'");
    target.activityEditBtn = Utils.castView(view, R.id.activity_edit_btn, "field 'activityEditBtn'", Button.class);
    view2131296445 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_stick_btn, "field 'activityStickBtn' and method 'onClick'");
    target.activityStickBtn = Utils.castView(view, R.id.activity_stick_btn, "field 'activityStickBtn'", Button.class);
    view2131296446 = view;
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
    // A second call fails here, because the first call set target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.taskNameTv = null;
    target.taskDescribeTv = null;
    target.classListLv = null;
    target.activityStopBtn = null;
    target.activityEditBtn = null;
    target.activityStickBtn = null;

    // Removing the listeners drops their references to the target; the stored views are then
    // cleared as well.
    view2131296447.setOnClickListener(null);
    view2131296447 = null;
    view2131296445.setOnClickListener(null);
    view2131296445 = null;
    view2131296446.setOnClickListener(null);
    view2131296446 = null;

    this.target = null;
  }
}
