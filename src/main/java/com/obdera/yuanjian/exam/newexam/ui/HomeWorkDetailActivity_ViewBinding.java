/*
 * Binds HomeWorkDetailActivity's info bar and question pager to their ids, and throws if either
 * view is missing or of another type. unbind clears both fields and can run only once, since a
 * second call finds target null and throws.
 */
package com.obdera.yuanjian.exam.newexam.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdera.webcast.R;
import com.obdera.yuanjian.exam.newexam.view.bar.QuestionInfoBar;
import com.obdera.yuanjian.exam.newexam.widget.FilterableViewPager;

public class HomeWorkDetailActivity_ViewBinding<T extends HomeWorkDetailActivity> implements Unbinder {
  protected T target;

  public HomeWorkDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.questionInfoBar = Utils.findRequiredViewAsType(source, R.id.question_info_bar, "field 'questionInfoBar'", QuestionInfoBar.class);
    target.questionViewPager = Utils.findRequiredViewAsType(source, R.id.do_question_pager, "field 'questionViewPager'", FilterableViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.questionInfoBar = null;
    target.questionViewPager = null;

    this.target = null;
  }
}
