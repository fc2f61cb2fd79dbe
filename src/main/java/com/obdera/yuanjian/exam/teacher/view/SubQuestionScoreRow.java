/*
 * Builds one child-question row with a numbered title, a score input and plus and minus buttons.
 * Every change of the input is reported to a MarkChangeListener with the child's ID. The
 * constructor inflates the layout into this LinearLayout and wires the views. Its last step writes
 * the child's loaded score into the input, which fires the watcher and reports the starting mark.
 * The buttons never call the listener directly: they rewrite the text and let the watcher report.
 */
package com.obdera.yuanjian.exam.teacher.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.webcast.R;
import com.obdera.yuanjian.second.module.ExamQuestionsBean;
import com.obdera.yuanjian.exam.CommonUtil;

public class SubQuestionScoreRow extends LinearLayout {

    private Context context;
    private MarkChangeListener listener;
    /**
     * Unrounded value last parsed from the input; the buttons step from it.
     */
    private float currentMark = 0;


    private ImageView decreaseButton;
    private DecimalEditText scoreInput;
    private ImageView increaseButton;
    private TextView titleText;
    private ExamQuestionsBean.QuestionListBean question;
    private int serialNum;

    /**
     * serialNum is used only for the title. The listener is called inside this constructor, so it
     * has to be non-null on entry.
     */
    public SubQuestionScoreRow(Context context, int serialNum,
                               ExamQuestionsBean.QuestionListBean question,
                               MarkChangeListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.question = question;
        this.serialNum = serialNum;
        // Attaching to this view makes the layout's views children of this row, so the
        // findViewById calls in initViews find them.
        LayoutInflater.from(context).inflate(R.layout.layout_sub_question_score_row, this, true);
        initViews();
    }

    public interface MarkChangeListener {
        void onMarkChanged(int id, float mark);
    }

    private void initViews() {
        // 获取XML布局中的控件引用

        decreaseButton = (ImageView) findViewById(R.id.decrease_button);
        scoreInput = (DecimalEditText) findViewById(R.id.score_input);
        increaseButton = (ImageView) findViewById(R.id.increase_button);
        titleText = (TextView) findViewById(R.id.title);
        // The number goes into the bracketed title; for example, 3 gives "（3）小题".
        String title = String.format("（%s）小题", serialNum + "");
        titleText.setText(title);
        // 设置点击事件监听器


        increaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new mark reaches the listener through the watcher once setMarkNumber
                // rewrites the text.
                ++currentMark;
                setMarkNumber(currentMark);
            }
        });

        decreaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The minus button works only while the mark is above 0, so a mark of 0.4 steps to
                // 0 and 0 stays put.
                if (currentMark > 0) {
                    currentMark = Math.max(0, currentMark - 1);
                    setMarkNumber(currentMark);
                }
            }
        });

        scoreInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (!TextUtils.isEmpty(charSequence.toString())) {
                    // Empty text counts as 0.
                    currentMark = Float.parseFloat(charSequence.toString());
                } else {
                    currentMark = 0;
                }
                // Reports the value rounded by CommonUtil.roundFloat, while currentMark keeps the
                // parsed value.
                listener.onMarkChanged(question.getQuestionID(), CommonUtil.roundFloat(currentMark));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Must run after the watcher is attached so the initial mark is reported. Unlike
        // setMarkNumber, it writes the raw float string without CommonUtil.formatDecimal.
        scoreInput.setText("" + question.getScore());
    }

    /**
     * Does nothing before the views are bound; otherwise the watcher reports the new text.
     */
    private void setMarkNumber(float mark) {
        if (scoreInput != null) {
            String markText = CommonUtil.formatDecimal(mark);
            scoreInput.setText(markText + "");
        }
    }
}
