/*
 * Connects TeacherHomeworkAct's layout to its fields and click handlers, and undoes that
 * connection on unbind. The constructor looks up each required view by id, assigns it into the
 * activity's package-visible fields, and routes clicks on the course and class menu areas to
 * openCourseMenu and openClassMenu. unbind clears those fields and listeners, and it may run only
 * once.
 */
package com.obdera.yuanjian.second.homework.teacher.list;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obdera.yuanjian.R;

public class TeacherHomeworkAct_ViewBinding<T extends TeacherHomeworkAct> implements Unbinder {
  protected T target;

  /**
   * The clicked views are kept so that unbind can remove their listeners.
   */
  private View courseMenuView;

  private View classMenuView;

  public TeacherHomeworkAct_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A findRequired lookup throws if the layout lacks that id, so a missing view fails during
    // binding rather than on later use.
    target.courseTv = Utils.findRequiredViewAsType(source, R.id.course_tv, "field 'courseTv'", TextView.class);
    target.classTv = Utils.findRequiredViewAsType(source, R.id.class_tv, "field 'classTv'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.cutLine = Utils.findRequiredView(source, R.id.cut_line, "field 'cutLine'");
    view = Utils.findRequiredView(source, R.id.course_menu, "method 'openCourseMenu'");
    courseMenuView = view;
    // The debouncing listener ignores rapid repeat taps, so one tap toggles the popup only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openCourseMenu();
      }
    });
    view = Utils.findRequiredView(source, R.id.class_menu, "method 'openClassMenu'");
    classMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openClassMenu();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.courseTv = null;
    target.classTv = null;
    target.refreshLayout = null;
    target.recyclerView = null;
    target.cutLine = null;

    // Listeners are removed so the views no longer point back to the activity.
    courseMenuView.setOnClickListener(null);
    courseMenuView = null;
    classMenuView.setOnClickListener(null);
    classMenuView = null;

    this.target = null;
  }
}
