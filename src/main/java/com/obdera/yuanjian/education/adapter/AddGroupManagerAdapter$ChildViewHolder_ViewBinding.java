/*
 * Looks up the five views of a student row in the inflated source view and stores them in the
 * ChildViewHolder's fields; unbind clears them again.
 */
package com.obdera.yuanjian.education.adapter;

import com.obdera.yuanjian.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdera.yuanjian.phone.ui.widget.CircleImageView;

public class AddGroupManagerAdapter$ChildViewHolder_ViewBinding<T extends AddGroupManagerAdapter.ChildViewHolder> implements Unbinder {
  protected T target;

  public AddGroupManagerAdapter$ChildViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is not in the layout or the view has another type,
    // so a layout change that drops one of these ids fails when the row is built.
    target.portraitIconIv = Utils.findRequiredViewAsType(source, R.id.portrait_icon_iv, "field 'portraitIconIv'", CircleImageView.class);
    target.nameShowTv = Utils.findRequiredViewAsType(source, R.id.name_show_tv, "field 'nameShowTv'", TextView.class);
    target.classNameTv = Utils.findRequiredViewAsType(source, R.id.class_name_tv2, "field 'classNameTv'", TextView.class);
    target.classLeaderTv = Utils.findRequiredViewAsType(source, R.id.class_leader_tv, "field 'classLeaderTv'", TextView.class);
    target.studentMoreIv = Utils.findRequiredViewAsType(source, R.id.student_more_iv, "field 'studentMoreIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.portraitIconIv = null;
    target.nameShowTv = null;
    target.classNameTv = null;
    target.classLeaderTv = null;
    target.studentMoreIv = null;

    // Dropping the holder reference means a later unbind takes the guard above and throws.
    this.target = null;
  }
}
