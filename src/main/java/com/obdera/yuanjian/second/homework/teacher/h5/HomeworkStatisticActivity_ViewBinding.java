/*
 * Wires the homework statistics screen for ButterKnife. The constructor finds bar_title, wv_check
 * and bar_left in the given view and assigns them to the activity, routing bar_left clicks to
 * onBack(). unbind() reverses all of it.
 */
package com.obdera.yuanjian.second.homework.teacher.h5;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pritaren.websocketclient.R;

/**
 * 作业统计界面绑定的 TextView和 WebView
 */
public class HomeworkStatisticActivity_ViewBinding<T extends HomeworkStatisticActivity> implements Unbinder {

    protected T target;

    private View barLeftView;

    public HomeworkStatisticActivity_ViewBinding(T target,View view) {
        this.target = target;
        target.barTitle = Utils.findRequiredViewAsType(view, R.id.bar_title, "field 'barTitle'", TextView.class);
        target.wv_check = Utils.findRequiredViewAsType(view, R.id.wv_check, "field 'wv_check'",WebView.class);
        // bar_left is kept only to attach and later detach its click listener;
        // DebouncingOnClickListener ignores rapid repeat clicks.
        this.barLeftView = Utils.findRequiredView(view, R.id.bar_left, "method 'onBack'");
        this.barLeftView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBack();
            }
        });
    }
    @Override
    public void unbind() {
        T target = this.target;
        // unbind() may run once; after it target is null and another call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.barTitle = null;
        target.wv_check = null;
        this.barLeftView.setOnClickListener(null);
        this.barLeftView = null;
        this.target = null;
    }
}
