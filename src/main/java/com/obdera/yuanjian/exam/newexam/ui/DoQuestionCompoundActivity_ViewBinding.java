/*
 * Binds seven views of DoQuestionCompoundActivity to its fields by id and sends clicks on the back
 * and submit views to the activity's onClick. The constructor fills the fields. unbind empties
 * them and detaches both listeners, and it may run only once.
 */
package com.obdera.yuanjian.exam.newexam.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obdera.webcast.R;
import com.obdera.yuanjian.exam.newexam.view.bar.QuestionActionBar;
import com.obdera.yuanjian.exam.newexam.view.bar.QuestionInfoBar;
import com.obdera.yuanjian.exam.newexam.widget.FilterableViewPager;
import com.obdera.yuanjian.exam.newexam.widget.SupportAntiChronometer;

public class DoQuestionCompoundActivity_ViewBinding<T extends DoQuestionCompoundActivity> implements Unbinder {
  protected T target;

  /**
   * The two clickable views are kept so unbind can take their listeners off after the activity's
   * fields are cleared.
   */
  private View viewBack;

  private View viewSubmit;

  public DoQuestionCompoundActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException when the id is missing from source; the text
    // names the field and method in that message.
    view = Utils.findRequiredView(source, R.id.paper_back, "field 'mBack' and method 'onClick'");
    // castView throws if the view found is not an ImageView.
    this.target.mBack = Utils.castView(view, R.id.paper_back, "field 'mBack'", ImageView.class);
    viewBack = view;
    // The debouncing listener ignores clicks that arrive before its posted re-enable has run on
    // the main thread, so a fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    this.target.mClock = Utils.findRequiredViewAsType(source, R.id.paper_clock, "field 'mClock'", SupportAntiChronometer.class);
    view = Utils.findRequiredView(source, R.id.do_question_tv_submit, "field 'mSubmit' and method 'onClick'");
    this.target.mSubmit = Utils.castView(view, R.id.do_question_tv_submit, "field 'mSubmit'", TextView.class);
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    this.target.mShowItem = Utils.findRequiredViewAsType(source, R.id.do_question_bar, "field 'mShowItem'", QuestionInfoBar.class);
    this.target.mViewpager = Utils.findRequiredViewAsType(source, R.id.do_question_pager, "field 'mViewpager'", FilterableViewPager.class);
    this.target.mBottomSet = Utils.findRequiredViewAsType(source, R.id.do_question_bottom, "field 'mBottomSet'", QuestionActionBar.class);
    this.target.mLayout = Utils.findRequiredViewAsType(source, R.id.paper_layout, "field 'mLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: a second unbind finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBack = null;
    target.mClock = null;
    target.mSubmit = null;
    target.mShowItem = null;
    target.mViewpager = null;
    target.mBottomSet = null;
    target.mLayout = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;

    this.target = null;
  }
}
