/*
 * A ViewPager that forwards a text filter to its adapter when the adapter implements Filterable.
 * An empty or null constraint, or an adapter that does not implement Filterable, is ignored, and
 * the listener is then never called.
 */
package com.obdera.yuanjian.exam.newexam.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Filter;
import android.widget.Filterable;

public class FilterableViewPager extends ViewPager {
  public FilterableViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void filter(String constraint, Filter.FilterListener listener) {
    if (!TextUtils.isEmpty(constraint) && isFilterEnabled() && getAdapter() instanceof Filterable) {
      ((Filterable) getAdapter()).getFilter().filter(constraint, listener);
    }
  }

  /**
   * Public and not final, so a subclass can turn filtering off by overriding it.
   */
  public boolean isFilterEnabled() {
    return true;
  }
}
