package com.obdera.yuanjian.education.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdera.yuanjian.phone.ui.widget.CircleImageView;

/**
 * Assigns each annotated view of ChildViewHolder from the inflated row by id, and clears them
 * again on unbind.
 */
public class AddGroupManagerAdapter$ChildViewHolder_ViewBinding<T extends AddGroupManagerAdapter.ChildViewHolder> implements Unbinder {
  protected T target;

  public AddGroupManagerAdapter$ChildViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the view is missing or has another type, naming the field in the message.
    target.portraitIconIv = Utils.findRequiredViewAsType(source, 2131297133, "field 'portraitIconIv'", CircleImageView.class);
    target.nameShowTv = Utils.findRequiredViewAsType(source, 2131298563, "field 'nameShowTv'", TextView.class);
    target.classNameTv = Utils.findRequiredViewAsType(source, 2131298557, "field 'classNameTv'", TextView.class);
    target.classLeaderTv = Utils.findRequiredViewAsType(source, 2131298561, "field 'classLeaderTv'", TextView.class);
    target.studentMoreIv = Utils.findRequiredViewAsType(source, 2131297156, "field 'studentMoreIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind is an error rather than a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.portraitIconIv = null;
    target.nameShowTv = null;
    target.classNameTv = null;
    target.classLeaderTv = null;
    target.studentMoreIv = null;

    this.target = null;
  }
}
