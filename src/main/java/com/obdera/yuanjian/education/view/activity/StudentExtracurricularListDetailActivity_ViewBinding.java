/*
 * Binds the tab bar, pager and middle title of the target activity from a source view, and wires
 * the left title button to the activity's no-argument onClick through a debounced listener. unbind
 * clears the fields and the listener. It works only once: a second call finds target null and
 * throws IllegalStateException.
 */
package com.obdera.yuanjian.education.view.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obdera.webcast.R;

public class StudentExtracurricularListDetailActivity_ViewBinding<T extends StudentExtracurricularListDetailActivity> implements Unbinder {
    protected T target;

    private View leftBtnView;

    public StudentExtracurricularListDetailActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.tabTbl = Utils.findRequiredViewAsType(source, R.id.tab_tbl, "field 'tabTbl'", TabLayout.class);
        target.pagerVp = Utils.findRequiredViewAsType(source, R.id.pager_vp, "field 'pagerVp'", ViewPager.class);
        target.midTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_mid_title, "field 'midTitleTv'", TextView.class);
        // The left button has no field on the target. It is kept in leftBtnView only so unbind can
        // detach its listener later.
        View view = Utils.findRequiredView(source, R.id.tv_left_btn, "method 'onClick'");
        this.leftBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();

            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;

        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target.tabTbl = null;
            target.pagerVp = null;
            target.midTitleTv = null;

            // The anonymous listener captures target, so clearing it drops the view's reference to
            // the activity.
            leftBtnView.setOnClickListener(null);
            leftBtnView = null;

            this.target = null;
        }
    }
}
