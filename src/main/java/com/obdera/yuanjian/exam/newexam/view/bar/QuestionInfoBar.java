/*
 * Shows the section heading for the current question. It looks up the question's cached record in
 * PaperCache and formats the parent section's serial number, type name, question count and score.
 * A missing record or any exception leaves both texts as they were. setTexts sets both texts
 * directly, without the cache.
 */
package com.obdera.yuanjian.exam.newexam.view.bar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.exam.PaperCache;
import com.obdera.yuanjian.homework.entity.QuestionArray;
import com.obdera.yuanjian.phone.entity.PageExtra;

import java.util.Map;

/**
 * 新考试的题目信息条
 * <p/>
 * 显示当前题目所属大题的题型、题数与分值
 */
public class QuestionInfoBar extends RelativeLayout {

    private TextView infoText;
    private TextView titleText;

    public QuestionInfoBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.gbexam_info_bar, this, true);
        infoText = (TextView) findViewById(R.id.tv_question_info);
        titleText = (TextView) findViewById(R.id.tv_question_type);
    }

    public void updateInfo(String title, QuestionArray questionArray) {
        Map<String, String> questionMap = null;
        try
        {
            // The cache key gets a "GBExam" and user id prefix only when PaperCache.enabled is
            // false; the flag must match the one used when the questions were stored.
            if (PaperCache.enabled)
                questionMap = PaperCache.getInstance().findQuestion(PaperCache.lastKey, questionArray.getQuestionId());
            else
                questionMap = PaperCache.getInstance().findQuestion("GBExam" + PageExtra.getUid() + PaperCache.lastKey, questionArray.getQuestionId());

            if (questionMap != null) {
                titleText.setText(title);
                // With showSerialNum "3", parent_quesNum "10" and parent_quesTypeScore "20", the
                // text reads 3、<type name>(10题,20分); a missing key is printed as "null" by string
                // concatenation.
                infoText.setText(questionMap.get("showSerialNum") + "、" + questionMap.get("parent_quesTypeName") + "("
                        + questionMap.get("parent_quesNum") + "题,"
                        + questionMap.get("parent_quesTypeScore") + "分)");
            }
        }
        catch (Exception e)
        {
            // Errors, such as a null questionArray or a failing cache lookup, are only printed as
            // a stack trace, so the bar keeps its previous text.
            e.printStackTrace();
        }
    }

    /**
     * Takes info first and then title, unlike updateInfo, which takes the title first.
     */
    public void setTexts(String info, String title) {
        infoText.setText(info);
        titleText.setText(title);
    }
}
