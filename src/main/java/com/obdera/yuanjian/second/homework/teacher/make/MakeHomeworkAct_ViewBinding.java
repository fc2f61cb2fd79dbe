/*
 * Binds MakeHomeworkAct's views and click handlers for ButterKnife. The constructor finds each
 * required view in the given root and stores it in the activity's fields. Three views also get
 * DebouncingOnClickListener handlers, and their View references are kept here so unbind() can
 * detach them. unbind() nulls every field it set, removes the listeners and refuses a second call.
 */
package com.obdera.yuanjian.second.homework.teacher.make;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obdera.yuanjian.second.views.NumSelecterWithAddAndDeduct;
import com.pritaren.websocketclient.R;

/**
 * 布置作业界面的UI绑定
 */
public class MakeHomeworkAct_ViewBinding<T extends MakeHomeworkAct> implements Unbinder {
    protected T target;
    private View allSelectIconView;
    private View batchIconView;
    private View changeTypeView;

    public MakeHomeworkAct_ViewBinding(T target,View view) {
        this.target = target;
        target.hasSelectNum = Utils.findRequiredViewAsType(view, R.id.tv_has_select_num, "field 'hasSelectNum'", TextView.class);
        // tv_all_select is both a field and a click target, so it is found once as a plain View
        // and then cast to TextView, with an error text naming both uses.
        View view1= Utils.findRequiredView(view, R.id.tv_all_select, "field 'allSelectIcon' and method 'setSelectAll'");
        target.allSelectIcon=Utils.castView(view1,R.id.tv_all_select,"field 'allSelectIcon'",TextView.class);
        allSelectIconView=view1;
        allSelectIconView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setSelectAll();
            }
        });
        target. chapterNameTv = Utils.findRequiredViewAsType(view, R.id.chapter_name, "field 'chapterNameTv'", TextView.class);
        target.homeworkNameEt = Utils.findRequiredViewAsType(view, R.id.et_homework_name, "field 'homeworkNameEt'", EditText.class);

        // The batch toggle icon and the ll_change_type row both call onChangeMakeType(), so
        // tapping either one switches the make type.
        View view2= Utils.findRequiredView(view, R.id.iv_batch_icon, "field 'batchIcon' and method 'onChangeMakeType'");
        target.batchIcon=Utils.castView(view2,R.id.iv_batch_icon,"field 'batchIcon'",ImageView.class);
        batchIconView=view2;
        batchIconView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChangeMakeType();
            }
        });

        target.allNum = Utils.findRequiredViewAsType(view, R.id.rcl_make_number, "field 'allNum'", NumSelecterWithAddAndDeduct.class);
        target.recyclerView = Utils.findRequiredViewAsType(view, R.id.rv_list, "field 'recyclerView'", RecyclerView.class);
        // ll_change_type has no field in the activity; it is kept here only so its listener can be
        // removed later.
        this.changeTypeView = Utils.findRequiredView(view, R.id.ll_change_type, "method 'onChangeMakeType'");
        changeTypeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChangeMakeType();
            }
        });
    }
    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind() already ran, so a second call throws instead of clearing
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.hasSelectNum = null;
        target.allSelectIcon = null;
        target. chapterNameTv = null;
        target.homeworkNameEt = null;
        target.batchIcon = null;
        target.allNum = null;
        target.recyclerView = null;
        // Removing each listener before dropping its view reference means the views no longer hold
        // listeners that call back into the activity.
        allSelectIconView.setOnClickListener(null);
        allSelectIconView = null;
        batchIconView.setOnClickListener(null);
        batchIconView=null;
        changeTypeView.setOnClickListener(null);
        changeTypeView = null;
        this.target = null;
    }
}
