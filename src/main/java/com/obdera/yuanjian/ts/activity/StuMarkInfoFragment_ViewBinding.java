/*
 * Butter Knife binding for StuMarkInfoFragment. The constructor finds four views in the inflated
 * source view and assigns them to the fragment's fields, and unbind sets those fields back to
 * null. unbind may be called only once.
 */
package com.obdera.yuanjian.ts.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdera.webcast.R;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.viewpager.SViewPager;

public class StuMarkInfoFragment_ViewBinding<T extends StuMarkInfoFragment> implements Unbinder {
  protected T target;

  public StuMarkInfoFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is missing or the view has the
    // wrong type.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", SViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.pager_indicator, "field 'indicator'", Indicator.class);
    target.lv_list = Utils.findRequiredViewAsType(source, R.id.lv_stu_tab, "field 'lv_list'", ListView.class);
    target.ll_null = Utils.findRequiredViewAsType(source, R.id.ll_null, "field 'll_null'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is cleared at the end, so a second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewPager = null;
    target.indicator = null;
    target.lv_list = null;
    target.ll_null = null;

    this.target = null;
  }
}
