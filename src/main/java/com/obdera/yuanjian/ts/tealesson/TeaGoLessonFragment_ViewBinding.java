/*
 * Wires the views of a lesson fragment's layout into that fragment's fields and later releases
 * them. The constructor looks up each view in the given root by id, casts it to the field's type
 * and stores it on the target. unbind sets the same fields to null so the fragment no longer holds
 * the views. The constructor must run before unbind, and unbind can succeed only once, because it
 * ends by nulling target.
 */
package com.obdera.yuanjian.ts.tealesson;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdera.frame.widget.XListView;
import com.pritaren.websocketclient.R;

public class TeaGoLessonFragment_ViewBinding<T extends TeaGoLessonFragment> implements Unbinder {
    /**
     * The fragment whose fields are filled; it becomes null after unbind, which is how a repeated
     * unbind is detected.
     */
    protected T target;

    /**
     * Each lookup throws if the id is missing from the view tree or the view has another type, and
     * the quoted field name goes into that error message; one missing view therefore stops the
     * whole binding.
     */
    public TeaGoLessonFragment_ViewBinding(T t, View view) {
        this.target = t;
        t.lin_sence = Utils.findRequiredViewAsType(view, R.id.lin_sence, "field 'lin_sence'", LinearLayout.class);
        t.listView = Utils.findRequiredViewAsType(view, R.id.listview, "field 'listView'", XListView.class);
        t.backToday = Utils.findRequiredViewAsType(view, R.id.back_today, "field 'backToday'", TextView.class);
        t.leftBtnIv = Utils.findRequiredViewAsType(view, R.id.btn_last_month, "field 'leftBtnIv'", ImageView.class);
        t.rightBtnIv = Utils.findRequiredViewAsType(view, R.id.btn_next_month, "field 'rightBtnIv'", ImageView.class);
        t.courseGrid = Utils.findRequiredViewAsType(view, R.id.course_grid, "field 'courseGrid'", ImageView.class);
        t.iv_base_right1 = Utils.findRequiredViewAsType(view, R.id.iv_base_right1, "field 'iv_base_right1'", ImageView.class);
        t.dateTxtTv = Utils.findRequiredViewAsType(view, R.id.last_month_value, "field 'dateTxtTv'", TextView.class);
        t.barTitle = Utils.findRequiredViewAsType(view, R.id.bar_title, "field 'barTitle'", TextView.class);
        t.realTitle = Utils.findRequiredViewAsType(view, R.id.navigation_bar, "field 'realTitle'", RelativeLayout.class);
        t.tvBack = Utils.findRequiredViewAsType(view, R.id.bar_left, "field 'tvBack'", TextView.class);
        // This id comes from another module's resource class rather than the R imported above, so
        // the layout must contain a view with that module's id.
        t.bar_right = Utils.findRequiredViewAsType(view, com.obdera.webcast.R.id.bar_right, "field 'bar_right'", TextView.class);
        t.tv_empty_desc = Utils.findRequiredViewAsType(view, R.id.tv_empty_desc, "field 'tv_empty_desc'", TextView.class);
        t.tv_empty_study_student = Utils.findRequiredViewAsType(view, R.id.tv_empty_study_student, "field 'tv_empty_study_student'", TextView.class);
        t.linearBottom = Utils.findRequiredViewAsType(view, R.id.linear_bottom, "field 'linearBottom'", LinearLayout.class);
        t.emptyView = Utils.findRequiredViewAsType(view, R.id.empty_view, "field 'emptyView'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        T t = this.target;
        // A second unbind, or an unbind after a failed bind, reaches this throw instead of
        // silently clearing fields again.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.lin_sence = null;
        t.listView = null;
        t.backToday = null;
        t.leftBtnIv = null;
        t.rightBtnIv = null;
        t.courseGrid = null;
        t.iv_base_right1 = null;
        t.dateTxtTv = null;
        t.barTitle = null;
        t.realTitle = null;
        t.tvBack = null;
        t.bar_right = null;
        t.tv_empty_desc = null;
        t.tv_empty_study_student = null;
        t.linearBottom = null;
        t.emptyView = null;
        // Cleared last so the null check above only rejects calls made after a full unbind.
        this.target = null;
    }
}
