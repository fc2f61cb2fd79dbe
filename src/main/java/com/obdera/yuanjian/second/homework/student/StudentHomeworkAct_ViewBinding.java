/*
 * Binds StudentHomeworkAct's annotated fields to views found in the inflated layout. It also wires
 * both the course label and its icon to openCourseMenu with debounced clicks. unbind clears the
 * fields and listeners, and may run only once.
 */
package com.obdera.yuanjian.second.homework.student;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obdera.yuanjian.R;

public class StudentHomeworkAct_ViewBinding<T extends StudentHomeworkAct> implements Unbinder {
	protected T target;

	private View courseTvView;
	private View courseIconView;

	public StudentHomeworkAct_ViewBinding(final T target, View source) {
		this.target = target;

		View view;
		// The description string names the field and method in the exception thrown when the id is
		// missing from the layout.
		view = Utils.findRequiredView(source, R.id.course_tv, "field 'courseTv' and method 'openCourseMenu'");
		target.courseTv = Utils.castView(view, R.id.course_tv, "field 'courseTv'", TextView.class);
		courseTvView = view;
		// The debouncing listener drops rapid repeat taps, so the popup is not toggled twice by
		// one double tap.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.openCourseMenu();
			}
		});
		view = Utils.findRequiredView(source, R.id.course_icon, "field 'courseIcon' and method 'openCourseMenu'");
		target.courseIcon = Utils.castView(view, R.id.course_icon, "field 'courseIcon'", ImageView.class);
		courseIconView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.openCourseMenu();
			}
		});
		target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
		target.cutLine = Utils.findRequiredView(source, R.id.cut_line, "field 'cutLine'");
	}

	@Override
	public void unbind() {
		T target = this.target;
		// A second unbind finds target already null and throws.
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}

		target.courseTv = null;
		target.courseIcon = null;
		target.refreshLayout = null;
		target.recyclerView = null;
		target.cutLine = null;

		// The clicked views are kept in fields only so their listeners can be removed here.
		courseTvView.setOnClickListener(null);
		courseTvView = null;
		courseIconView.setOnClickListener(null);
		courseIconView = null;

		this.target = null;
	}
}
