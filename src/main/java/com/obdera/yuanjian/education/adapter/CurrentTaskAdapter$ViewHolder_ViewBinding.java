/*
 * Binds the five view fields of a CurrentTaskAdapter row holder to views looked up by id in the
 * row, and sets them back to null on unbind. A missing or wrongly typed view makes the constructor
 * throw.
 */
package com.obdera.yuanjian.education.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdera.yuanjian.R;

public class CurrentTaskAdapter$ViewHolder_ViewBinding<T extends CurrentTaskAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public CurrentTaskAdapter$ViewHolder_ViewBinding(T target, View source) {
    // The target is kept so unbind can later clear the same holder's fields.
    this.target = target;

    target.locationViewLl = Utils.findRequiredViewAsType(source, R.id.ll_location_view, "field 'locationViewLl'", LinearLayout.class);
    target.taskNameTv = Utils.findRequiredViewAsType(source, R.id.tv_task_name, "field 'taskNameTv'", TextView.class);
    target.taskDateTv = Utils.findRequiredViewAsType(source, R.id.tv_task_date, "field 'taskDateTv'", TextView.class);
    target.taskTypeTv = Utils.findRequiredViewAsType(source, R.id.tv_task_type, "field 'taskTypeTv'", TextView.class);
    target.taskStatusTv = Utils.findRequiredViewAsType(source, R.id.tv_task_status, "field 'taskStatusTv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // this.target is cleared first, so calling unbind a second time throws here instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.locationViewLl = null;
    target.taskNameTv = null;
    target.taskDateTv = null;
    target.taskTypeTv = null;
    target.taskStatusTv = null;
  }
}
