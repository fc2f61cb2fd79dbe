/*
 * Binds AwardActivity's four view fields and routes clicks on the right button, the class name and
 * the left button to its onClick(View). The clicks go through DebouncingOnClickListener, which
 * drops a rapid repeat click. The three clickable views are kept in private fields so unbind can
 * detach their listeners. unbind also nulls the activity's fields and target, so a second call
 * throws.
 */
package com.obdera.yuanjian.education.view.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obdera.webcast.R;
import com.obdera.yuanjian.education.widget.NoScrollExpandableListView;

public class AwardActivity_ViewBinding<T extends AwardActivity> implements Unbinder {
    protected T target;
    private View rightBtnView;
    private View classNameView;
    private View leftBtnView;

    public AwardActivity_ViewBinding(final T t, View view) {
        this.target = t;
        // One lookup serves as both the field value and the click source. The message names both
        // uses in case the id is missing.
        View findRequiredView = Utils.findRequiredView(view, R.id.tv_right_btn, "field 'rightBtnTv' and method 'onClick'");
        t.rightBtnTv = Utils.castView(findRequiredView, R.id.tv_right_btn, "field 'rightBtnTv'", TextView.class);
        this.rightBtnView = findRequiredView;
        // t is final so this anonymous listener can capture it. Every click on the view calls the
        // activity's single onClick, which dispatches by view id.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                t.onClick(view);
            }
        });
        View findRequiredView2 = Utils.findRequiredView(view, R.id.class_name_tv, "field 'classNameTv' and method 'onClick'");
        t.classNameTv = Utils.castView(findRequiredView2, R.id.class_name_tv, "field 'classNameTv'", TextView.class);
        this.classNameView = findRequiredView2;
        findRequiredView2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                t.onClick(view);
            }
        });
        t.ruleLineTv = Utils.findRequiredView(view, R.id.rule_line_tv, "field 'ruleLineTv'");
        t.taskListLv = Utils.findRequiredViewAsType(view, R.id.task_list_lv, "field 'taskListLv'", NoScrollExpandableListView.class);
        // The left button has no field on the activity. It is looked up only to receive the click
        // listener.
        View findRequiredView3 = Utils.findRequiredView(view, R.id.tv_left_btn, "method 'onClick'");
        this.leftBtnView = findRequiredView3;
        findRequiredView3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                t.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        T t = this.target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.rightBtnTv = null;
        t.classNameTv = null;
        t.ruleLineTv = null;
        t.taskListLv = null;
        // Removing each listener drops the listener's captured reference to the activity before
        // the view references are cleared.
        this.rightBtnView.setOnClickListener(null);
        this.rightBtnView = null;
        this.classNameView.setOnClickListener(null);
        this.classNameView = null;
        this.leftBtnView.setOnClickListener(null);
        this.leftBtnView = null;
        this.target = null;
    }
}
