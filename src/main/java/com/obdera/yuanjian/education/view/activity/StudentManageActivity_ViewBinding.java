/*
 * Binds rightBtnTv, classNameTv, ruleLineTv and taskListLv on the target activity. Clicks on the
 * right button, class name and left button go through debounced listeners to onClick(View), which
 * receives the clicked view and switches on its id. Each clickable view is kept in its own field
 * so unbind can detach its listener. unbind then clears the target fields and target itself, so a
 * second call throws IllegalStateException.
 */
package com.obdera.yuanjian.education.view.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obdera.webcast.R;
import com.obdera.yuanjian.education.widget.NoScrollExpandableListView;

public class StudentManageActivity_ViewBinding<T extends StudentManageActivity> implements Unbinder {
    protected T target;

    private View rightBtnView;

    private View classNameView;

    private View leftBtnView;

    public StudentManageActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // This view is both a field and a click source, so it is found once as a View and then
        // cast. The description strings appear in the error raised when the view is missing or has
        // the wrong type.
        View view = Utils.findRequiredView(source, R.id.tv_right_btn, "field 'rightBtnTv' and method 'onClick'");
        target.rightBtnTv = Utils.castView(view, R.id.tv_right_btn, "field 'rightBtnTv'", TextView.class);
        rightBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.class_name_tv, "field 'classNameTv' and method 'onClick'");
        target.classNameTv = Utils.castView(view, R.id.class_name_tv, "field 'classNameTv'", TextView.class);
        classNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);

            }
        });
        // Kept as a plain View; the activity only uses it as the anchor for the class popup.
        target.ruleLineTv = Utils.findRequiredView(source, R.id.view_rule_line, "field 'ruleLineTv'");
        target.taskListLv = Utils.findRequiredViewAsType(source, R.id.task_list_lv, "field 'taskListLv'", NoScrollExpandableListView.class);
        // The left button has no field on the target; it is bound only for its click.
        view = Utils.findRequiredView(source, R.id.tv_left_btn, "method 'onClick'");
        this.leftBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);

            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;

        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target.rightBtnTv = null;
            target.classNameTv = null;
            target.ruleLineTv = null;
            target.taskListLv = null;

            // The listeners capture target, so each is removed before the view reference is
            // dropped.
            rightBtnView.setOnClickListener(null);
            rightBtnView = null;

            classNameView.setOnClickListener(null);
            classNameView = null;

            leftBtnView.setOnClickListener(null);
            leftBtnView = null;

            this.target = null;
        }
    }
}
