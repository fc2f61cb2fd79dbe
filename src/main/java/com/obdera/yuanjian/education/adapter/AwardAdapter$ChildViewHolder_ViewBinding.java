/*
 * Binds the five view fields of an AwardAdapter child-row holder to views looked up by id in the
 * row, and sets them back to null on unbind. Each lookup throws if the view is missing or has
 * another type, so the row layout must contain all five ids.
 */
package com.obdera.yuanjian.education.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.phone.ui.widget.CircleImageView;

public class AwardAdapter$ChildViewHolder_ViewBinding<T extends AwardAdapter.ChildViewHolder> implements Unbinder {
  protected T target;

  public AwardAdapter$ChildViewHolder_ViewBinding(T target, View source) {
    // The target is kept so unbind can later clear the same holder's fields.
    this.target = target;

    target.portraitIconIv = Utils.findRequiredViewAsType(source, R.id.iv_portrait_icon, "field 'portraitIconIv'", CircleImageView.class);
    target.nameShowTv = Utils.findRequiredViewAsType(source, R.id.tv_name_show, "field 'nameShowTv'", TextView.class);
    target.classNameTv = Utils.findRequiredViewAsType(source, R.id.tv_class_name, "field 'classNameTv'", TextView.class);
    target.classLeaderTv = Utils.findRequiredViewAsType(source, R.id.tv_class_leader, "field 'classLeaderTv'", TextView.class);
    target.studentMoreIv = Utils.findRequiredViewAsType(source, R.id.iv_student_more, "field 'studentMoreIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // this.target is set to null before the fields are cleared, so a second unbind call hits this
    // check and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.portraitIconIv = null;
    target.nameShowTv = null;
    target.classNameTv = null;
    target.classLeaderTv = null;
    target.studentMoreIv = null;
  }
}
