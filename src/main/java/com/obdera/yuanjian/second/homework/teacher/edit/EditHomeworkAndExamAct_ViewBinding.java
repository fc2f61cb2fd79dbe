/*
 * Connects EditHomeworkAndExamAct's view fields and click handlers to the views under a root. The
 * constructor looks up each view by id, writes it into the activity's package-private fields and
 * attaches a ButterKnife DebouncingOnClickListener that calls the matching method. The clickable
 * views are kept in fields so unbind can detach their listeners later. unbind undoes all of this
 * once and clears the target, so a second call throws.
 */
package com.obdera.yuanjian.second.homework.teacher.edit;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obdera.webcast.R;

/**布置作业结果页面*/
public class EditHomeworkAndExamAct_ViewBinding<T extends EditHomeworkAndExamAct> implements Unbinder {
  /**
   * unbind sets this to null, and that null is how a second unbind is detected.
   */
  protected T target;

  /**
   * Clickable views are kept only so unbind can remove their listeners, including three buttons
   * that have no field in the activity.
   */
  private View saveView;

  private View sendView;

  private View joinView;

  private View statisticsView;

  private View switchAnswerView;

  private View answersCardView;

  private View backView;

  /**
   * Every lookup is required: a missing id fails with an exception that quotes the description
   * string, such as "field 'saveTv' and method 'save'".
   */
  public EditHomeworkAndExamAct_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.paperMessage = Utils.findRequiredViewAsType(source, R.id.paper_title, "field 'paperMessage'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.homework_edit_recycler, "field 'recyclerView'", RecyclerView.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", LinearLayout.class);
    // A view that is both a field and a click target is found once and then cast, so one lookup
    // serves both.
    view = Utils.findRequiredView(source, R.id.save_tv, "field 'saveTv' and method 'save'");
    target.saveTv = Utils.castView(view, R.id.save_tv, "field 'saveTv'", TextView.class);
    saveView = view;
    // DebouncingOnClickListener ignores a click that arrives before its posted re-enable runs, so
    // rapid taps do not launch a page twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
    view = Utils.findRequiredView(source, R.id.send_tv, "field 'sendTv' and method 'send'");
    target.sendTv = Utils.castView(view, R.id.send_tv, "field 'sendTv'", TextView.class);
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.send();
      }
    });
    view = Utils.findRequiredView(source, R.id.join_tv, "field 'joinTv' and method 'joinStatus'");
    target.joinTv = Utils.castView(view, R.id.join_tv, "field 'joinTv'", TextView.class);
    joinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.joinStatus();
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.statistics_tv, "field 'statisticsTv' and method 'toStatistics'");
    target.statisticsTv = Utils.castView(view, R.id.statistics_tv, "field 'statisticsTv'", TextView.class);
    statisticsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toStatistics();
      }
    });
    // This handler and the two below have no field, so only the view is kept for unbinding.
    view = Utils.findRequiredView(source, R.id.switch_paper_answer_btn, "method 'changeAnswersAndAnalyzeShow'");
    switchAnswerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeAnswersAndAnalyzeShow();
      }
    });
    view = Utils.findRequiredView(source, R.id.show_answers_card, "method 'showAnswersCard'");
    answersCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAnswersCard();
      }
    });
    view = Utils.findRequiredView(source, R.id.title_left_layout, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a second unbind, after target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.paperMessage = null;
    target.recyclerView = null;
    target.bottomLayout = null;
    target.saveTv = null;
    target.sendTv = null;
    target.joinTv = null;
    target.titleTv = null;
    target.statisticsTv = null;

    // Removing the listeners and dropping the references stops the views from calling into the
    // activity.
    saveView.setOnClickListener(null);
    saveView = null;
    sendView.setOnClickListener(null);
    sendView = null;
    joinView.setOnClickListener(null);
    joinView = null;
    statisticsView.setOnClickListener(null);
    statisticsView = null;
    switchAnswerView.setOnClickListener(null);
    switchAnswerView = null;
    answersCardView.setOnClickListener(null);
    answersCardView = null;
    backView.setOnClickListener(null);
    backView = null;

    // Nulling target last makes any later unbind throw.
    this.target = null;
  }
}
