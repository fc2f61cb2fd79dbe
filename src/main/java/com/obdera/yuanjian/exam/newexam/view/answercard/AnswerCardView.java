/*
 * Vertical stack of per-part panels. setupParts reuses existing PartAnswerCardPanel children, adds
 * missing ones and removes extras, then binds each panel with its part index and the count of
 * questions in the parts before it. All panels share one PartDelegate whose methods forward to the
 * AnswerCardDelegate set by setDelegate or attach, so that delegate must be set before setupParts.
 */
package com.obdera.yuanjian.exam.newexam.view.answercard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.obdera.yuanjian.exam.newexam.data.entity.QuestionPart;

/**
 * 答题卡视图(一个Section对应一个分区,一个Section里面有许多的个Item)
 */
public class AnswerCardView extends LinearLayout {
  AnswerCardDelegate delegate;
  /**
   * A single forwarder shared by all panels. It reads delegate on every call, so a later
   * setDelegate affects every panel.
   */
  private PartAnswerCardPanel.PartDelegate partDelegate = new PartAnswerCardPanel.PartDelegate() {
    @Override
    public AnswerItemView.AnswerItemBase getAnswerItem(int position) {
      return delegate.getAnswerItem(position);
    }

    @Override
    public void onItemClick(int position) {
      delegate.onItemClick(position);
    }

    @Override
    public int getQuestionCount(int partIndex) {
      return delegate.getQuestionCount(partIndex);
    }

    @Override
    public QuestionPart getQuestion(int partIndex) {
      return delegate.getQuestion(partIndex);
    }
  };

  public AnswerCardView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(VERTICAL);
  }

  public void setDelegate(AnswerCardDelegate delegate) {
    this.delegate = delegate;
  }

  public abstract static class AnswerCardDelegate {
    public abstract AnswerItemView.AnswerItemBase getAnswerItem(int position);

    public abstract int getQuestionCount(int partIndex);

    public abstract QuestionPart getQuestion(int partIndex);

    public abstract void onItemClick(int position);

    public void attach(AnswerCardView cardView) {
      cardView.setDelegate(this);
    }
  }

  public void setupParts(int partCount, int spanCount) {
    // A zero or negative count returns early and leaves any existing panels in place.
    if (partCount <= 0) {
      return;
    }

    // 清除多余的视图
    for (int index = getChildCount() - 1; index >= partCount; index--) {
      removeViewAt(index);
    }

    int index = 0;
    for (int partIndex = 0; partIndex < partCount; partIndex++) {
      // Every child is cast to PartAnswerCardPanel, so a child of any other type makes this throw.
      PartAnswerCardPanel part = (PartAnswerCardPanel) getChildAt(partIndex);
      if (part == null) {
        part = new PartAnswerCardPanel(getContext());
        addView(part);
      }
      partDelegate.attach(part);
      part.bindPart(getContext(), partIndex, index, spanCount);
      // Each part's offset is the sum of the counts before it: counts 5, 3 and 4 give offsets 0, 5
      // and 8, covering global positions 0 to 11.
      index += delegate.getQuestionCount(partIndex);
    }
  }
}
