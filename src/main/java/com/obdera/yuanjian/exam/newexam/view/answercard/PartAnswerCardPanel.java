/*
 * One answer-card section: a title line above a PartAnswerCardView grid. bindPart gets the part
 * from the PartDelegate, writes its title, and gives the grid a fresh adapter that turns grid
 * positions into global positions by adding the part's offset. The title depends on the isExam
 * preference, on whether the user is a teacher and, for students, on a type score looked up in
 * PaperCache, which is also written back into the part. The delegate must be set before bindPart.
 */
package com.obdera.yuanjian.exam.newexam.view.answercard;

import com.obdera.yuanjian.exam.newexam.util.QuestionTypes;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.webcast.R;
import com.obdera.yuanjian.session.AppPreferences;
import com.obdera.yuanjian.exam.newexam.data.entity.QuestionPart;
import com.obdera.yuanjian.exam.newexam.util.DisplayUtil;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.exam.CommonUtil;
import com.obdera.yuanjian.exam.LogUtil;
import com.obdera.yuanjian.exam.PaperCache;

import java.util.Map;

/**
 * 每个Item对应的数据面板
 */
public class PartAnswerCardPanel extends LinearLayout {

  private TextView titleView;
  private PartAnswerCardView gridView;
  private PartDelegate delegate;
  /**
   * Initialized before the constructor body runs, so createTitleView and initView can use it as
   * 10dp side padding on the title and top padding on the panel.
   */
  private final int padding = DisplayUtil.dipToPx(getContext(), 10);

  public abstract static class PartDelegate {
    public abstract QuestionPart getQuestion(int partIndex);

    public abstract int getQuestionCount(int partIndex);

    public abstract AnswerItemView.AnswerItemBase getAnswerItem(int position);

    public abstract void onItemClick(int position);

    public void attach(PartAnswerCardPanel panel) {
      panel.setDelegate(this);
    }
  }

  /**
   * As an inner class, the adapter reads the panel's current delegate field on each call.
   */
  private class PartAnswerCardAdapter extends AnswerCardAdapter {
    private final int partIndex;
    private final int offset;
    private final int columnCount;

    public PartAnswerCardAdapter(Context context, int partIndex, int offset, int columnCount) {
      super(context);
      this.partIndex = partIndex;
      this.offset = offset;
      this.columnCount = columnCount;
    }

    private int offsetIndex(int index) {
      // The global index is the grid position plus this part's offset: offset 5 and position 2
      // give 7. It is used both for data lookup and for clicks.
      return index + offset;
    }

    @Override
    public AnswerItemView.AnswerItemBase getItemData(int position) {
      int index = offsetIndex(position);
      return delegate.getAnswerItem(index);
    }

    @Override
    public int getCount() {
      // The count is asked of the delegate on every call, so it follows the delegate's current
      // data.
      return delegate.getQuestionCount(partIndex);
    }

    @Override
    public int getColumnCount() {
      return columnCount;
    }

    @Override
    public void onItemClick(int position) {
      int index = offsetIndex(position);
      delegate.onItemClick(index);
    }
  }

  public PartAnswerCardPanel(Context context) {
    super(context);
    initView(context);
  }

  public PartAnswerCardPanel(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  private TextView createTitleView(Context context) {
    TextView title = new TextView(context);
    title.setTextColor(Color.BLACK);
    title.setTextAppearance(context, R.style.AnswerTitleStyle);
    title.setPadding(padding, 0, padding, 0);
    return title;
  }

  private void initView(Context context) {
    setOrientation(VERTICAL);
    setPadding(0, padding, 0, 0);
    titleView = createTitleView(context);
    gridView = new PartAnswerCardView(context);
    addView(titleView);
    addView(gridView);
  }

  /**
   * 显示答题卡每个Item对应的Title
   */
  private void showPartTitle(QuestionPart quesPart, int partIndex) {
    String title = "";
    try {
      float partScore;
      try {
        // If reading the score throws, the method returns and the title keeps its previous text.
        partScore = quesPart.getScore();
      } catch (Exception e) {
        e.printStackTrace();
        return;
      }
      double sc = partScore;
      // Same half-point check as on the result screen; title is set to null right after, so this
      // value is never shown.
      if (sc / 0.5 % 2 == 1) {
        title = quesPart.getScore() + "";
      } else {
        title = (int) quesPart.getScore() + "";
      }

      title = null;
      Map typeListInfo;
      // With isExam false, the plain title with name and question count is used. In exam mode,
      // teachers get the HTML title with count and score, while students first look the part name
      // up in PaperCache.
      if (AppPreferences.getInstance3().getBoolean("isExam", false)) {
        if (!PageExtra.isTeacher()) { // 学生处理
          LogUtil.log(">] 答题卡 quesPart=" + CommonUtil.debugString(quesPart));
          // The cache key is PaperCache.lastKey alone when PaperCache.enabled is set; otherwise it
          // is "GBExam" plus the user id plus lastKey.
          if (PaperCache.enabled) {
            typeListInfo = PaperCache.getInstance().findParentType(PaperCache.lastKey, null, quesPart.getName());
          } else {
            typeListInfo = PaperCache.getInstance().findParentType("GBExam" + PageExtra.getUid()
                + PaperCache.lastKey, null, quesPart.getName());
          }
          if (typeListInfo != null) {
            // 设置小题分
            float score = Float
                .parseFloat((String) typeListInfo.get("parent_quesTypeScore"));
            // Writes the cached score onto the shared QuestionPart, so later getScore calls,
            // including the one in the title below, see it.
            quesPart.setScore(score);
            // %1s to %4s act as plain string slots with a minimum width of 1. The font tags color
            // the counts and are rendered by Html.fromHtml below.
            title = String.format(
                "%1s、%2s（<font color= '#32d2dc'>%3s</font>题，<font color= '#32d2dc'>%4s</font>分)",
                QuestionTypes.toChineseNumeral(partIndex + 1),
                quesPart.getName(), quesPart.getQuestionCount() + "",
                CommonUtil.roundFloat(quesPart.getScore()) + "");
          } else {
            title = QuestionTypes.toChineseNumeral(partIndex + 1) + "、" + quesPart.getName() + "("
                + quesPart.getQuestionCount() + "题)";
          }
        } else {
          title = String
              .format(
                  "%1s、%2s（<font color= '#32d2dc'>%3s题</font>，<font color= '#32d2dc'>%4s分</font>)",
                  QuestionTypes.toChineseNumeral(partIndex + 1),
                  quesPart.getName(), quesPart.getQuestionCount() + "",
                  CommonUtil.roundFloat(quesPart.getScore()) + "");
        }
      } else {
        title = QuestionTypes.toChineseNumeral(partIndex + 1) + "、" + quesPart.getName() + "("
            + quesPart.getQuestionCount() + "题)";
      }

      if (!TextUtils.isEmpty(title)) {
        titleView.setText(Html.fromHtml(title));
      }
    } catch (Exception e1) {
      e1.printStackTrace();
    }
  }

  public void bindPart(Context context, int partIndex, int offset, int columnCount) {
    QuestionPart part = delegate.getQuestion(partIndex);
    showPartTitle(part, partIndex);
    // A new adapter on each bind, so the grid picks up the new partIndex, offset and column count.
    gridView.setAdapter(new PartAnswerCardAdapter(context, partIndex, offset, columnCount));
  }

  public void setDelegate(PartDelegate delegate) {
    this.delegate = delegate;
  }
}
