/*
 * Connects SelfCourseActivityTest's view fields to views in its layout and sends clicks on
 * select_all and go_count to the activity's onClick. The constructor looks up each id in source,
 * keeping the two clickable views so unbind can later remove their listeners. unbind clears the
 * activity's fields and those listeners, and a second call throws.
 */
package com.obdera.yuanjian.pay.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obdera.webcast.R;

public class SelfCourseActivityTest_ViewBinding<T extends SelfCourseActivityTest> implements Unbinder
{
    protected T target;

    private View selectAllView;

    private View goCountView;

    public SelfCourseActivityTest_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The description string only appears in the error raised when the id is missing or the
        // view has another type.
        target.recyclerViewRv = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerViewRv'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.select_all, "field 'selectAllTv' and method 'onClick'");
        target.selectAllTv = Utils.castView(view, R.id.select_all, "field 'selectAllTv'", TextView.class);
        selectAllView = view;
        // DebouncingOnClickListener drops a click that arrives before its reset is posted on the
        // main thread, so a fast double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.selectNumTv = Utils.findRequiredViewAsType(source, R.id.select_num, "field 'selectNumTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.go_count, "field 'goCountTv' and method 'onClick'");
        target.goCountTv = Utils.castView(view, R.id.go_count, "field 'goCountTv'", TextView.class);
        goCountView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        SelfCourseActivityTest target = this.target;
        // After the first unbind target is null, so any later call ends here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.recyclerViewRv = null;
        target.selectAllTv = null;
        target.selectNumTv = null;
        target.goCountTv = null;

        // Clearing the listeners drops the anonymous classes' hold on the old target.
        this.selectAllView.setOnClickListener(null);
        this.selectAllView = null;
        this.goCountView.setOnClickListener(null);
        this.goCountView = null;
    }
}
