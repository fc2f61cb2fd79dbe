package com.obdera.yuanjian.education.view.activity;

import android.content.res.Resources;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the sign views of a SignAndLeaveActivity and reverses every binding in unbind(), which may
 * be called only once.
 */
public class SignAndLeaveActivity_ViewBinding<T extends SignAndLeaveActivity>
        implements Unbinder {
    protected T target;
    private View startSignView;
    private View signStatusView;

    public SignAndLeaveActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Both fields and the click handler hang off this one view, so it is kept for clearing its
        // listener on unbind.
        View startSignView = Utils.findRequiredView(source, 2131298544, "field 'startSignTv' and method 'onClick'");
        target.startSignTv = Utils.castView(startSignView, 2131298544, "field 'startSignTv'", TextView.class);
        this.startSignView = startSignView;
        // The debouncing listener drops a second click that arrives before the first has been
        // handled, so onClick is not run twice for one tap.
        startSignView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        View signStatusView = Utils.findRequiredView(source, 2131298529, "field 'signStatusTv' and method 'onClick'");
        target.signStatusTv = Utils.castView(signStatusView, 2131298529, "field 'signStatusTv'", TextView.class);
        this.signStatusView = signStatusView;
        signStatusView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.signLineV = Utils.findRequiredView(source,
                2131298770, "field 'signLineV'");

        target.showItemRv = Utils.findRequiredViewAsType(source,
                2131297929, "field 'showItemRv'", RecyclerView.class);

        target.refreshItemSrl = Utils.findRequiredViewAsType(source,
                2131298027, "field 'refreshItemSrl'", SwipeRefreshLayout.class);

        // Resources and theme come from the source view's context; the theme is passed so that
        // themed colour references resolve.
        Resources res = source.getContext().getResources();
        Resources.Theme theme = source.getContext().getTheme();
        target.status = res.getStringArray(2130903046);
        target.dividerColor = Utils.getColor(res, theme, 2131099743);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.startSignTv = null;
        target.signStatusTv = null;
        target.signLineV = null;
        target.showItemRv = null;
        target.refreshItemSrl = null;

        // Listeners are cleared before the view references are dropped, so the anonymous listeners
        // stop holding the target.
        this.startSignView.setOnClickListener(null);
        this.startSignView = null;
        this.signStatusView.setOnClickListener(null);
        this.signStatusView = null;

        this.target = null;
    }
}
