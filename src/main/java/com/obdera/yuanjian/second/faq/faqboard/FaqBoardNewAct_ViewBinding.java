/*
 * Binds FaqBoardNewAct's seven view fields from a layout root and sends clicks on board_place and
 * faq_filter to onViewClicked. unbind reverses the binding. Each lookup is required, so a missing
 * id or wrong view type throws while binding instead of leaving a null field. The clicked views
 * are kept so their listeners can be removed later.
 */
package com.obdera.yuanjian.second.faq.faqboard;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obdera.yuanjian.R;

public class FaqBoardNewAct_ViewBinding<T extends FaqBoardNewAct> implements Unbinder {
  /**
   * Set to null by unbind, which also marks the binding as cleared.
   */
  protected T target;

  /**
   * Kept only to remove its click listener in unbind.
   */
  private View boardPlaceView;

  private View faqFilterView;

  public FaqBoardNewAct_ViewBinding(final T target, View source) {
    this.target = target;

    target.board = Utils.findRequiredViewAsType(source, R.id.board, "field 'board'", TextView.class);
    target.boardIcon = Utils.findRequiredViewAsType(source, R.id.board_icon, "field 'boardIcon'", ImageView.class);
    View view;
    // One lookup serves both the field and the click listener. castView checks that the view is a
    // LinearLayout.
    view = Utils.findRequiredView(source, R.id.board_place, "field 'boardPlace' and method 'onViewClicked'");
    target.boardPlace = Utils.castView(view, R.id.board_place, "field 'boardPlace'", LinearLayout.class);
    boardPlaceView = view;
    // The debouncing listener drops rapid repeat clicks before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.faqCount = Utils.findRequiredViewAsType(source, R.id.faq_count, "field 'faqCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.faq_filter, "field 'faqFilter' and method 'onViewClicked'");
    target.faqFilter = Utils.castView(view, R.id.faq_filter, "field 'faqFilter'", ImageView.class);
    faqFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.board = null;
    target.boardIcon = null;
    target.boardPlace = null;
    target.faqCount = null;
    target.faqFilter = null;
    target.recyclerView = null;
    target.refreshLayout = null;

    // The listeners are removed so the views no longer refer to the activity.
    boardPlaceView.setOnClickListener(null);
    boardPlaceView = null;
    faqFilterView.setOnClickListener(null);
    faqFilterView = null;

    this.target = null;
  }
}
