/*
 * Binds the sign-and-leave screen's views and resources onto its activity and later releases them.
 * The constructor looks up each required view in the given root and stores it in the activity's
 * fields. Clicks on the two text views go to the activity's onClick through a debouncing listener.
 * It also loads a string array and a theme-aware color. unbind must follow construction and runs
 * only once: it nulls the activity's view fields, detaches the two listeners it kept, and clears
 * target, so a second call throws.
 */
package com.obdera.yuanjian.education.view.activity;

import com.obdera.yuanjian.R;
import android.content.res.Resources;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SignAndLeaveActivity_ViewBinding<T extends SignAndLeaveActivity>
        implements Unbinder {
    /**
     * Held until unbind; a null value afterwards is how a repeated unbind is detected.
     */
    protected T target;
    /**
     * Kept only so unbind can remove the click listener; the activity's own field holds the same
     * view cast to TextView.
     */
    private View startSignView;
    private View signStatusView;

    public SignAndLeaveActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredView throws with the given description when the id is absent from source, so
        // a layout lacking this view fails at bind time.
        View startSignView = Utils.findRequiredView(source, R.id.start_sign_tv, "field 'startSignTv' and method 'onClick'");
        target.startSignTv = Utils.castView(startSignView, R.id.start_sign_tv, "field 'startSignTv'", TextView.class);
        this.startSignView = startSignView;
        startSignView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        View signStatusView = Utils.findRequiredView(source, R.id.student_status_tv, "field 'signStatusTv' and method 'onClick'");
        target.signStatusTv = Utils.castView(signStatusView, R.id.student_status_tv, "field 'signStatusTv'", TextView.class);
        this.signStatusView = signStatusView;
        signStatusView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.signLineV = Utils.findRequiredView(source,
                R.id.sign_line_v, "field 'signLineV'");

        target.showItemRv = Utils.findRequiredViewAsType(source,
                R.id.show_item_rv, "field 'showItemRv'", RecyclerView.class);

        target.refreshItemSrl = Utils.findRequiredViewAsType(source,
                R.id.refresh_item_srl, "field 'refreshItemSrl'", SwipeRefreshLayout.class);

        // The string array and color are read through the source view's context; passing the theme
        // lets getColor resolve theme-dependent colors.
        Resources res = source.getContext().getResources();
        Resources.Theme theme = source.getContext().getTheme();
        target.status = res.getStringArray(R.array.sign_status);
        target.dividerColor = Utils.getColor(res, theme, R.color.activity_divider);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.startSignTv = null;
        target.signStatusTv = null;
        target.signLineV = null;
        target.showItemRv = null;
        target.refreshItemSrl = null;

        // Listeners are cleared before the references are dropped, so the views stop calling back
        // into the released activity.
        this.startSignView.setOnClickListener(null);
        this.startSignView = null;
        this.signStatusView.setOnClickListener(null);
        this.signStatusView = null;

        this.target = null;
    }
}
