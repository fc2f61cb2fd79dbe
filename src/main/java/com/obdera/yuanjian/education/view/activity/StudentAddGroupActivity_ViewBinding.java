/*
 * Connects StudentAddGroupActivity to its layout. The constructor stores the required expandable
 * list in taskListLv and wires the delete_icon, tv_left_btn and tv_right_btn views to the
 * activity's onClick through debouncing listeners. Each view is kept so unbind can later remove
 * its listener. unbind nulls the list field, detaches the three listeners and clears target, so a
 * second call throws IllegalStateException.
 */
package com.obdera.yuanjian.education.view.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obdera.webcast.R;
import com.obdera.yuanjian.education.widget.NoScrollExpandableListView;

public class StudentAddGroupActivity_ViewBinding<T extends StudentAddGroupActivity>
        implements Unbinder
{
    protected T target;
    private View addGroupView;
    private View leftBtnView;
    private View rightBtnView;

    public StudentAddGroupActivity_ViewBinding(final T target, View source)
    {
        this.target = target;

        target.taskListLv = Utils.findRequiredViewAsType(source,
                R.id.task_list_lv, "field 'taskListLv'",
                NoScrollExpandableListView.class);
        // The view with id delete_icon is stored as addGroupView; its clicks reach onClick
        // carrying that id.
        View addGroupView = Utils.findRequiredView(source, R.id.delete_icon, "method 'onClick'");
        this.addGroupView = addGroupView;
        addGroupView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        View leftBtnView = Utils.findRequiredView(source, R.id.tv_left_btn, "method 'onClick'");
        this.leftBtnView = leftBtnView;
        leftBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        View rightBtnView = Utils.findRequiredView(source, R.id.tv_right_btn, "method 'onClick'");
        this.rightBtnView = rightBtnView;
        rightBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind()
    {
        T target = this.target;
        // A null target means unbind already ran. Throwing here avoids calling setOnClickListener
        // on view references that were already set to null.
        if (target == null) throw new IllegalStateException("Bindings already clear" +
                "ed.");

        target.taskListLv = null;

        this.addGroupView.setOnClickListener(null);
        this.addGroupView = null;
        this.leftBtnView.setOnClickListener(null);
        this.leftBtnView = null;
        this.rightBtnView.setOnClickListener(null);
        this.rightBtnView = null;

        this.target = null;
    }
}
