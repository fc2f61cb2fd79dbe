/*
 * Looks up the four views of a student row by id and stores them on a ChildViewHolder. unbind then
 * clears those fields and drops the holder. ButterKnife.bind in the holder finds this class by its
 * name, so its field names and ids must match the holder's annotations.
 */
package com.obdera.yuanjian.education.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdera.webcast.R;
import com.obdera.yuanjian.phone.ui.widget.CircleImageView;

public class StudentManagerAdapter$ChildViewHolder_ViewBinding<T extends StudentManagerAdapter.ChildViewHolder> implements Unbinder {

    protected T target;

    public StudentManagerAdapter$ChildViewHolder_ViewBinding(T target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is missing or the view has another type, and the
        // quoted field name appears in that error.
        target.portraitIconIv = Utils.findRequiredViewAsType(source, R.id.portrait_icon_iv, "field 'portraitIconIv'", CircleImageView.class);
        target.nameShowTv = Utils.findRequiredViewAsType(source, R.id.name_show_tv, "field 'nameShowTv'", TextView.class);
        target.classLeaderTv = Utils.findRequiredViewAsType(source, R.id.class_leader_tv, "field 'classLeaderTv'", TextView.class);
        target.classClassTv = Utils.findRequiredViewAsType(source, R.id.class_class_tv, "field 'classClassTv'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one sets target to null at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.portraitIconIv = null;
        target.nameShowTv = null;
        target.classLeaderTv = null;
        target.classClassTv = null;

        this.target = null;
    }
}
