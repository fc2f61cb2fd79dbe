/*
 * Binds WebCastListFragment's annotated fields to views found under a source view and sends clicks
 * on four of them to target.onClick. Each lookup is required, so a missing id or a wrong view type
 * fails during binding, with the field description in the error. The four clickable views are also
 * kept here so that unbind can detach their listeners. unbind clears all nine target fields,
 * removes the listeners and drops the target, so a second call throws.
 */
package com.obdera.yuanjian.webcast.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.prepare.widget.NoScrollListView;

public class WebCastListFragment_ViewBinding<T extends WebCastListFragment> implements Unbinder {
  /**
   * The fragment stays referenced until unbind sets this to null.
   */
  protected T target;

  /**
   * These four views are kept only so unbind can remove the click listeners installed on them.
   */
  private View backTodayView;

  private View leftBtnView;

  private View rightBtnView;

  private View courseGridView;

  public WebCastListFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // One local is reused for each clickable view, which needs both a cast field and a listener.
    View view;
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.container, "field 'frameLayout'", FrameLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.webcast_listview, "field 'listView'", NoScrollListView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.webcast_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // A clickable view is found first and then cast, because the same view also gets a listener
    // below.
    view = Utils.findRequiredView(source, R.id.webcast_cur_day_tv, "field 'backToday' and method 'onClick'");
    target.backToday = Utils.castView(view, R.id.webcast_cur_day_tv, "field 'backToday'", TextView.class);
    backTodayView = view;
    // ButterKnife's debouncing listener filters rapid repeated clicks, so a double tap does not
    // step the date twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.webcast_sub_day_tv, "field 'leftBtnIv' and method 'onClick'");
    target.leftBtnIv = Utils.castView(view, R.id.webcast_sub_day_tv, "field 'leftBtnIv'", ImageView.class);
    leftBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.webcast_plus_day_tv, "field 'rightBtnIv' and method 'onClick'");
    target.rightBtnIv = Utils.castView(view, R.id.webcast_plus_day_tv, "field 'rightBtnIv'", ImageView.class);
    rightBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.webcast_calendar_iv, "field 'courseGrid' and method 'onClick'");
    target.courseGrid = Utils.castView(view, R.id.webcast_calendar_iv, "field 'courseGrid'", ImageView.class);
    courseGridView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.dateTxtTv = Utils.findRequiredViewAsType(source, R.id.webcast_date_tv, "field 'dateTxtTv'", TextView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.webcast_listview_empty_rl, "field 'emptyView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind, or one after this, fails here because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.frameLayout = null;
    target.listView = null;
    target.swipeRefreshLayout = null;
    target.backToday = null;
    target.leftBtnIv = null;
    target.rightBtnIv = null;
    target.courseGrid = null;
    target.dateTxtTv = null;
    target.emptyView = null;

    // Listeners are detached before the references are dropped so the views no longer call into
    // the fragment.
    backTodayView.setOnClickListener(null);
    backTodayView = null;
    leftBtnView.setOnClickListener(null);
    leftBtnView = null;
    rightBtnView.setOnClickListener(null);
    rightBtnView = null;
    courseGridView.setOnClickListener(null);
    courseGridView = null;

    // Setting target to null marks the binding as cleared for the check at the top of unbind.
    this.target = null;
  }
}
