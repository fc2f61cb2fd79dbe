/*
 * Score panel of the answer card. It inflates one layout into itself and fills the views either
 * from an ExamResultBean or from static fields of ModelApplication. setIsShowTopDesc uses
 * ModelApplication.syncDone to choose between the synced summary block (topDescLayout) and the
 * local result panel. setResult fills the score and comment only while resultPanel is visible, so
 * the visibility call must come first for the score to be bound.
 */
package com.obdera.yuanjian.exam.newexam.view.answercard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.webcast.R;
import com.obdera.yuanjian.exam.newexam.data.entity.ExamResultBean;
import com.obdera.yuanjian.exam.newexam.util.AppUtil;
import com.obdera.yuanjian.phone.ui.ModelApplication;

import java.text.DecimalFormat;

/**
 * 答题卡的成绩面板
 */
public class AnswerCardExamResultView extends LinearLayout {
  private RelativeLayout resultPanel;
  private RelativeLayout topDescLayout;
  private ImageView resultImage;
  private TextView scoreText;
  private TextView commentText;
  private TextView levelText;
  private TextView correctCountText;
  private TextView totalCountText;
  private TextView rateText;
  private TextView topScoreText;// 同步完成后的成绩
  private TextView timeText;// 考试用时
  private TextView objectiveScoreText;// 客观题得分
  private TextView subjectiveScoreText;// 主观题得分
  private TextView correctRateText;// 正确率
  private LinearLayout contentLayout;

  public AnswerCardExamResultView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews(context);
  }

  private void initViews(Context context) {
    LayoutInflater inflater = LayoutInflater.from(context);
    // Passing this as root attaches the inflated views to this view, which lets the findViewById
    // calls below find them.
    inflater.inflate(R.layout.include_exam_complete_result, this);
    resultPanel = (RelativeLayout) findViewById(R.id.result_panel);
    topDescLayout = (RelativeLayout) findViewById(R.id.top_desc);
    resultImage = (ImageView) findViewById(R.id.image_note_status);
    scoreText = (TextView) findViewById(R.id.exam_score_text);
    commentText = (TextView) findViewById(R.id.exam_score_content_comment);

    levelText = (TextView) findViewById(R.id.text_note_status);
    correctCountText = (TextView) findViewById(R.id.exam_correct_count_text);
    totalCountText = (TextView) findViewById(R.id.exam_total_count_text);
    rateText = (TextView) findViewById(R.id.exam_rate_text);

    topScoreText = (TextView) findViewById(R.id.top_score_tv);
    timeText = (TextView) findViewById(R.id.time_tv);
    objectiveScoreText = (TextView) findViewById(R.id.objective_score_tv);
    subjectiveScoreText = (TextView) findViewById(R.id.subjective_score_tv);
    correctRateText = (TextView) findViewById(R.id.correct_rate_tv);

    contentLayout = (LinearLayout) findViewById(R.id.ll_content);

  }

  /**
   * 填充用时/正确数/错误数/正确率
   */
  private void bindSummary(ExamResultBean esr) {
    // 设置答题结果
    levelText.setText(AppUtil.formatDuration(esr.getSpendTimeSecond()));
    // levelText receives the formatted spend time, and totalCountText receives the wrong-answer
    // count.
    correctCountText.setText(esr.getRightAnswerCount() + "");
    totalCountText.setText(esr.getWrongAnswerCount() + "");
    // Integer arithmetic truncates: 7 right of 9 gives 700 / 9 = 77, shown as 77%.
    // getTotalQuesCount must not be zero, or the division throws ArithmeticException.
    rateText.setText(esr.getRightAnswerCount() * 100 / esr.getTotalQuesCount() + "%");
  }

  /**
   * 根据分数填充分数和评语
   */
  private void bindScoreLevel(ExamResultBean esr) {
    try {
      float examScore;
      try {
        // If getExamScore throws NumberFormatException, the method returns and the score, image
        // and comment keep their previous content.
        examScore = esr.getExamScore();
      } catch (NumberFormatException e1) {
        e1.printStackTrace();
        return;
      }

      double sc = examScore;
      // True only for odd multiples of 0.5. 87.5 / 0.5 = 175 and 175 % 2 = 1, so 87.5分 is shown;
      // 88 gives 176 % 2 = 0 and shows 88分. Any other fraction, such as 87.3 (174.6 % 2 = 0.6),
      // takes the else branch and is truncated to 87分.
      if (sc / 0.5 % 2 == 1) {
        scoreText.setText(examScore + "分");
      } else {
        scoreText.setText((int) examScore + "分");
      }
      // 根据成绩刷新成绩单面板
      if (examScore <= 55) {
        resultImage.setImageResource(R.drawable.answer_card_score_55_icon);
        commentText.setText("路漫漫其修远兮，锲而不舍金石可镂！");
      } else if (examScore <= 70 && examScore > 55) {
        resultImage.setImageResource(R.drawable.answer_card_score_70_icon);
        commentText.setText("革命尚未成功，同志仍需努力");
      } else if (examScore > 70 && examScore <= 85) {
        commentText.setText("come on! 鱼跃龙门指日可待！");
        resultImage.setImageResource(R.drawable.answer_card_score_85_icon);
      } else {
        commentText.setText("这么厉害，难道是文曲星下凡么！");
        resultImage.setImageResource(R.drawable.answer_card_score_86_icon);
      }
    } catch (NumberFormatException e) {
      e.printStackTrace();
    }

  }

  public void setResult(ExamResultBean examResultBean) {
    if (resultPanel.getVisibility() == View.VISIBLE) {
      bindScoreLevel(examResultBean);
    }
    bindSummary(examResultBean);
  }

  /**
   * 考试成绩布局的显示与隐藏(同步完成，显示试题解析布局)
   */
  public void setIsShowTopDesc(boolean isShow) {
    if (isShow) { // 显示试卷解析报告布局
      // After sync, the summary replaces both resultPanel and contentLayout. It prints the static
      // values as they stand: screenWidthRatio as the score, screenHeightRatio and scaleY as the
      // objective and subjective scores, and scaleX as the rate.
      if (ModelApplication.syncDone) {
        topDescLayout.setVisibility(View.VISIBLE);
        resultPanel.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
        topScoreText.setText(ModelApplication.screenWidthRatio + "\n分数");
        // scaleZ is divided by 60 and shown with at most one decimal: 754 gives 12.566…, shown as
        // 12.6; 120 gives 2.0, shown as 2 because "#" drops a zero fraction.
        double min = ModelApplication.scaleZ / 60.0;
        DecimalFormat df = new DecimalFormat("#.#");
        timeText.setText("考试用时：" + df.format(min) + "分钟");
        objectiveScoreText.setText("客观题得分：" + ModelApplication.screenHeightRatio + "分");
        subjectiveScoreText.setText("主观题得分：" + ModelApplication.scaleY + "分");
        correctRateText.setText("正确率：" + ModelApplication.scaleX + "%");
      } else {
        topDescLayout.setVisibility(View.GONE);
        resultPanel.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.VISIBLE);
      }

    } else { // 显示答题卡布局
      // In answer-card mode the result panel is always hidden and contentLayout is left as it was.
      // The summary block still shows once syncDone is set.
      if (ModelApplication.syncDone) {
        topDescLayout.setVisibility(View.VISIBLE);
      } else {
        topDescLayout.setVisibility(View.GONE);
      }
      resultPanel.setVisibility(View.GONE);
    }
  }

}
