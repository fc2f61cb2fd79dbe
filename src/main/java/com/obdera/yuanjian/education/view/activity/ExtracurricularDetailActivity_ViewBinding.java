/*
 * Binds the views of an ExtracurricularDetailActivity subtype from a root view and sends clicks on
 * three of them to the target's onClick. The constructor finds each required view by id, casts it
 * and stores it in the target's fields. Each clickable view is also kept in a private field so
 * that unbind can detach its listener. unbind clears the target's fields, the listeners and the
 * target, so it can run only once.
 */
package com.obdera.yuanjian.education.view.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obdera.webcast.R;
import com.obdera.yuanjian.daysign.view.WeekDayView;
import com.obdera.yuanjian.education.view.view.iview.SlideCalendarView;

public class ExtracurricularDetailActivity_ViewBinding<T extends ExtracurricularDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind can remove the click listener, because the add button has no field on
   * the target.
   */
  private View newActivityAddView;

  private View leftBtnView;

  private View rightBtnView;

  public ExtracurricularDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.dayShowMv = Utils.findRequiredViewAsType(source, R.id.day_show_mv, "field 'dayShowMv'", SlideCalendarView.class);
    target.weekWdv = Utils.findRequiredViewAsType(source, R.id.week_wdv, "field 'weekWdv'", WeekDayView.class);
    View view;
    // One lookup serves both the leftBtnTv field and the click listener, so the view is found once
    // and then cast to TextView.
    view = Utils.findRequiredView(source, R.id.tv_left_btn, "field 'leftBtnTv' and method 'onClick'");
    target.leftBtnTv = Utils.castView(view, R.id.tv_left_btn, "field 'leftBtnTv'", TextView.class);
    leftBtnView = view;
    // ButterKnife's DebouncingOnClickListener drops a click that comes while another debounced
    // click is still being handled, then calls doClick, which passes the view to target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.midTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_mid_title, "field 'midTitleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_right_btn, "field 'rightBtnIv' and method 'onClick'");
    target.rightBtnIv = Utils.castView(view, R.id.tv_right_btn, "field 'rightBtnIv'", TextView.class);
    rightBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.activityListLv = Utils.findRequiredViewAsType(source, R.id.lv_activity_list, "field 'activityListLv'", ListView.class);
    // This button is bound for clicks only, so the description names just the method.
    view = Utils.findRequiredView(source, R.id.btn_new_activity_add, "method 'onClick'");
    newActivityAddView = view;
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
    // The target is cleared at the end of unbind, so a second call fails here instead of hitting
    // null listener fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.dayShowMv = null;
    target.weekWdv = null;
    target.leftBtnTv = null;
    target.midTitleTv = null;
    target.rightBtnIv = null;
    target.activityListLv = null;

    // Each stored view loses its listener before the reference is dropped, so the view no longer
    // holds the target through the anonymous listener.
    leftBtnView.setOnClickListener(null);
    leftBtnView = null;
    rightBtnView.setOnClickListener(null);
    rightBtnView = null;
    newActivityAddView.setOnClickListener(null);
    newActivityAddView = null;

    this.target = null;
  }
}
