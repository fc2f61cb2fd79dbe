/*
 * A single answer-card cell: a label, a divider and a status icon, restyled in place by bindItem
 * from one of two item models. StatusAnswerItem cells are styled by an integer status.
 * ExamAnswerItem cells are styled by QuestionTypes checks on the value stored by updateState and,
 * for judged items, by the marked flag. A bind that matches no branch leaves the cell's previous
 * look.
 */
package com.obdera.yuanjian.exam.newexam.view.answercard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.webcast.R;
import com.obdera.yuanjian.exam.newexam.data.entity.UserAnswer;
import com.obdera.yuanjian.exam.newexam.util.DisplayUtil;
import com.obdera.yuanjian.exam.newexam.util.QuestionTypes;
import com.obdera.yuanjian.homework.entity.QuestionArray;

/**
 * 单个答题卡Item(小方格)
 */
public class AnswerItemView extends LinearLayout {

  private TextView labelView;
  private View dividerView;
  private ImageView statusIcon;
  /**
   * Field initializers run after the LinearLayout constructor, so getContext() is already valid
   * here. They also run before initView, which applies this 30dp minimum.
   */
  private int minHeight = DisplayUtil.dipToPx(getContext(), 30);
  String label;

  public static class AnswerItemBase {
    private QuestionArray answer;

    public AnswerItemBase(QuestionArray answer) {
      this.answer = answer;
    }

    public QuestionArray getAnswer() {
      return answer;
    }
  }

  public static class ExamAnswerItem extends AnswerItemBase {
    private int number;
    private boolean marked;

    public ExamAnswerItem(QuestionArray answer) {
      super(answer);
    }

    public int getNumber() {
      return number;
    }

    /**
     * marked is copied from ua.isSubjective() only when ua is non-null; a null ua keeps the
     * earlier value.
     */
    public void updateState(int number, UserAnswer ua) {
      this.number = number;

      if (ua != null) {
        marked = ua.isSubjective();
      }
    }
  }

  public static class StatusAnswerItem extends AnswerItemBase {

    private int status;

    public StatusAnswerItem(QuestionArray answer) {
      super(answer);
    }

    public void setStatus(int status) {
      this.status = status;
    }
  }

  public AnswerItemView(Context context) {
    super(context);
    initView(context);
  }

  public AnswerItemView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  private void initView(Context context) {
    setOrientation(HORIZONTAL);
    setGravity(Gravity.CENTER);
    LayoutInflater inflater = LayoutInflater.from(context);
    inflater.inflate(R.layout.titemview_answer_item, this);
    setMinimumHeight(minHeight);
    labelView = (TextView) findViewById(R.id.text_item_label);
    dividerView = findViewById(R.id.divider_item);
    statusIcon = (ImageView) findViewById(R.id.image_item_icon);
  }

  private void bindStatusItem(StatusAnswerItem item) {
    // 显示答题状态
    hideIndicator();
    // Status 1 highlights the cell and turns the label green, while 0 and -1 look the same. Any
    // other value keeps the background and text color from the previous bind.
    if (item.status == 1) {
      setBackgroundResource(R.drawable.button_border_answer_hightlight);
      labelView.setTextColor(getResources().getColor(R.color.common_gb_green));
    } else if (item.status == 0) {
      setBackgroundResource(R.drawable.button_border_answer);
      labelView.setTextColor(getResources().getColor(R.color.black));
    } else if (item.status == -1) {
      setBackgroundResource(R.drawable.button_border_answer);
      labelView.setTextColor(getResources().getColor(R.color.black));
    }
  }

  private void bindExamItem(ExamAnswerItem item) {
    // The checks run in order and the first match wins. A value that passes none of the four
    // leaves the cell as it was.
    if (QuestionTypes.isMarked(item.getNumber())) {
      showBlankState();
      showIndicator();
    } else if (QuestionTypes.isJudged(item.getNumber())) {
      // For a judged question, a marked item shows no icon and an unmarked one shows the wrong
      // icon; both keep the plain border.
      if (item.marked) {
        clearIcon();
      } else {
        showWrongIcon();
      }
      showIndicator();
    } else if (QuestionTypes.isAnswered(item.getNumber())) {
      hideIndicator();
      setBackgroundResource(R.drawable.button_border_answer_hightlight);
    } else if (QuestionTypes.isUnanswered(item
        .getNumber())) {
      hideIndicator();
      setBackgroundResource(R.drawable.button_border_answer);
    }
  }

  private void showBlankState() {
    statusIcon.setImageResource(R.drawable.mark);
    setBackgroundResource(R.drawable.button_border_answer);
  }

  private void clearIcon() {
    // Resource id 0 clears the image.
    statusIcon.setImageResource(0);
    setBackgroundResource(R.drawable.button_border_answer);
  }

  private void hideIndicator() {
    dividerView.setVisibility(View.GONE);
    statusIcon.setVisibility(View.GONE);
  }

  private void showIndicator() {
    dividerView.setVisibility(View.VISIBLE);
    statusIcon.setVisibility(View.VISIBLE);
  }

  private void showWrongIcon() {
    statusIcon.setImageResource(R.drawable.wrong);
    setBackgroundResource(R.drawable.button_border_answer);
  }

  private void setAnswerItemIndex(AnswerItemBase itemBase) {

    QuestionArray question = itemBase.getAnswer();

    if (question != null) {

      // The label is the question index, plus the child index in angle brackets when it is above
      // zero: index 3 with child 2 gives 3<2>, and with child 0 gives 3. A null question leaves
      // the old label text.
      label = question.getQuestionIndex() + "";

      if (question.getChildIndex() > 0) {
        label += "<" + question.getChildIndex() + ">";
      }
      labelView.setText(label);
    }
  }

  public void bindItemAt(AnswerCardAdapter adapter, int position) {
    AnswerItemBase itemBase = adapter.getItemData(position);
    bindItem(itemBase);
  }

  /**
   * Any item that is not a StatusAnswerItem is cast to ExamAnswerItem, so a plain AnswerItemBase
   * throws ClassCastException.
   */
  public void bindItem(AnswerItemBase itemBase) {
    setAnswerItemIndex(itemBase);

    if (itemBase instanceof StatusAnswerItem) {
      bindStatusItem((StatusAnswerItem) itemBase);
    } else {
      bindExamItem((ExamAnswerItem) itemBase);
    }
  }
}
