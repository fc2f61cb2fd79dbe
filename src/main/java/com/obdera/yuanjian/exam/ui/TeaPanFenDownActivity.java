/*
 * Shows the details of one question passed in by TeaPanFenActivity: stem, correct answer,
 * analysis, knowledge point and page number. All values arrive as intent extras and are laid out
 * once in findViews; afterwards only the stem's visibility changes, toggled by a text button.
 * Labels and the knowledge-point name are coloured with ForegroundColorSpan over fixed character
 * ranges.
 */
package com.obdera.yuanjian.exam.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.util.StringUtil;
import com.obdera.frame.activity.BaseActivity;
import com.obdera.webcast.R;

public class TeaPanFenDownActivity extends BaseActivity {

    private ImageView backButton;
    private TextView questionText, toggleButton, answerText, numText, analysisText, remarkText,
        pointText;

    @Override
    protected void findViews() {
        backButton = (ImageView) findViewById(R.id.back);
        questionText = (TextView) findViewById(R.id.tv_question);
        answerText = (TextView) findViewById(R.id.tv_answer);
        numText = (TextView) findViewById(R.id.tv_page_num);
        remarkText = (TextView) findViewById(R.id.tv_remark);
        analysisText = (TextView) findViewById(R.id.tv_analysis);
        toggleButton = (TextView) findViewById(R.id.tv_toggle_answer_and_hide);
        pointText = (TextView) findViewById(R.id.knowledge_point_text);
        // Reads the keys TeaPanFenActivity puts: content, analysis, rightAnswer, num and
        // pointName.
        String content = getIntent().getExtras().getString("content");
        String analysis = getIntent().getExtras().getString("analysis");
        String rightAnswer = getIntent().getExtras().getString("rightAnswer");
        String num = getIntent().getExtras().getString("num");
        String pointName = getIntent().getExtras().getString("pointName");
        // A blank right answer leaves answerText as the layout defines it, while a blank analysis
        // or point name hides its view.
        if (StringUtil.isNotEmptyOrNull(rightAnswer)) {
            // Concatenating the Spanned from Html.fromHtml keeps only its plain text, so tags are
            // stripped and any HTML styling is lost.
            String answer = "【正确答案】：" + Html.fromHtml(rightAnswer);
            SpannableStringBuilder style = new SpannableStringBuilder(answer);
            // Range 0 to 7 covers exactly the seven-character label in front of the answer.
            style.setSpan(new ForegroundColorSpan(Color.rgb(110, 202, 64)), 0, 7,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            answerText.setText(style);
        }
        if (StringUtil.isNotEmptyOrNull(analysis)) {
            analysisText.setVisibility(View.VISIBLE);
            String answerXi = "【答案解析】：" + Html.fromHtml(analysis);
            SpannableStringBuilder style = new SpannableStringBuilder(answerXi);
            // Same seven-character label span as the right answer.
            style.setSpan(new ForegroundColorSpan(Color.rgb(110, 202, 64)), 0, 7,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            analysisText.setText(style);
        } else {
            analysisText.setVisibility(View.GONE);
        }
        if (StringUtil.isNotEmptyOrNull(pointName)) {
            pointText.setVisibility(View.VISIBLE);
            String point0 = "该题针对“" + pointName + "”知识点进行考核";
            SpannableStringBuilder style = new SpannableStringBuilder(point0);
            // From index 4 to length minus 7 spans the opening quote, the name and the closing
            // quote: a two-character name gives text 15 long and the span 4 to 8.
            style.setSpan(new ForegroundColorSpan(Color.rgb(110, 202, 64)), 4,
                point0.length() - 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            pointText.setText(style);
        } else {
            pointText.setVisibility(View.GONE);
        }
        // The stem is set as plain text, not parsed as HTML like the answer and analysis.
        questionText.setText(content);
        SpannableStringBuilder style = new SpannableStringBuilder(num);
        // Colours only the first character of num, which is the whole page number when it is a
        // single digit.
        style.setSpan(new ForegroundColorSpan(Color.rgb(110, 202, 64)), 0, 1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        numText.setText(style);
        // The stem starts visible, matching the hide label set on the next line.
        questionText.setVisibility(View.VISIBLE);
        toggleButton.setText("隐藏题干");
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_tea_pan_fen_down);
    }

    @Override
    protected void setListeners() {
        backButton.setOnClickListener(this);
        toggleButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewID = v.getId();
        if (R.id.back == viewID) {// 返回
            finish();
            // This closing animation pairs with the opening one used when this screen was started.
            TeaPanFenDownActivity.this.overridePendingTransition(R.anim.second_close_enter,
                R.anim.second_close_exit);
        } else if (R.id.tv_toggle_answer_and_hide == viewID) {// 显示/隐藏题干
            // Flips the stem's visibility and keeps the button label naming the next action.
            if (View.VISIBLE == questionText.getVisibility()) {
                questionText.setVisibility(View.GONE);
                toggleButton.setText("显示题干");
            } else {
                questionText.setVisibility(View.VISIBLE);
                toggleButton.setText("隐藏题干");
            }
        }
    }

    @Override
    protected void init() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void release() {

    }
}
