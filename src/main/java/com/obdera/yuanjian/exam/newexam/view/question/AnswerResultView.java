/*
 * Renders the review of an answered question: the correct answer, the user's answer and its
 * verdict, any answer images, and the analysis. The constructor inflates the layout and caches the
 * child views. bindResult then picks between an option layout and a no-option layout and colours
 * the verdict. It ends by resetting text sizes from the default dimension, so any size set earlier
 * through setTextSize is overwritten on each bind.
 */
package com.obdera.yuanjian.exam.newexam.view.question;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.log.Logger2;
import com.obdera.util.StringUtil;
import com.obdera.webcast.R;
import com.obdera.yuanjian.exam.newexam.data.entity.UserAnswer;
import com.obdera.yuanjian.exam.newexam.util.DisplayUtil;
import com.obdera.yuanjian.exam.newexam.util.QuestionTypes;
import com.obdera.yuanjian.faq.widget.MultiImageView;
import com.obdera.yuanjian.homework.entity.Question2;
import com.obdera.yuanjian.image.util.RichContentHelper;
import com.obdera.yuanjian.phone.ui.ModelApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 答题结果页面，包含正确答案，本人答案，答案解析，选项列表
 */
public class AnswerResultView extends LinearLayout {
    private CommonContentView correctAnswerView;
    private TextView userAnswerView;
    private TextView scoreView;
    private MultiImageView imageView;
    /**
     * Replaced by the answer's image list in bindResult. The preview click handler reads this
     * field when tapped, so it shows whichever list was bound last.
     */
    private List<String> imagePaths = new ArrayList<>();
    private RichContentHelper imageBrowser;
    private UserAnswer answer;
    private CommonContentView analysisView;
    private LinearLayout optionsContainer;
    private TextView resultLabel;
    /**
     * bindResult only ever sets this to true when a question has no options. The no-option layout
     * therefore carries over to later binds on the same view.
     */
    private boolean noOptions = false;
    private Context context;

    public AnswerResultView(Context mContext) {
        super(mContext);
        this.context = mContext;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_answer_result,
                this, true);
        correctAnswerView =
                (CommonContentView) findViewById(R.id.correct_answer);
        correctAnswerView.setTextColorValue(R.color.text_blue);
        userAnswerView = (TextView) findViewById(R.id.tv_user_answer);
        scoreView = (TextView) findViewById(R.id.score);
        imageView = (MultiImageView) findViewById(R.id.qes_ans_image);
        analysisView = (CommonContentView) findViewById(R.id.analysis);
        analysisView.setTextColorValue(R.color.text_green);
        optionsContainer =
                (LinearLayout) findViewById(R.id.option_list_container);
        resultLabel = (TextView) findViewById(R.id.result);
        // Built from the constructor's context. It pre-processes inline answer images and opens
        // the full-screen image preview.
        imageBrowser = new RichContentHelper(context);
    }

    /**
     * Reads the default option text size in pixels and hands it to setTextSize, so the same three
     * text areas are resized.
     */
    private void applyDefaultTextSize(Context context) {
        int defw = context.getResources().getDimensionPixelSize(
                R.dimen.answer_card_question_option_text_size);
        setTextSize(defw);
    }

    /**
     * Applies the size in raw pixels. Extra line spacing is derived from it through
     * DisplayUtil.scaleDimen with a multiplier of 1, so spacing grows with the text.
     */
    private void applyTextSize(TextView textView, int textSize) {
        float dw = DisplayUtil.scaleDimen(textSize);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setLineSpacing(dw, 1);
    }

    /**
     * Only the correct-answer, user-answer and analysis views are resized. The score and verdict
     * labels keep their layout sizes.
     */
    public void setTextSize(int textSize) {
        correctAnswerView.setContentTextSize(textSize);
        applyTextSize(userAnswerView, textSize);
        analysisView.setContentTextSize(textSize);
    }

    /**
     * The answer strings come from the question, not the UserAnswer. The UserAnswer only supplies
     * the judged result, the answer images and the input for inline-image processing.
     */
    public void bindResult(Question2 question, UserAnswer answer) {
        this.answer = answer;
        String answerValue = question.getAnswer();
        String userAnswerValue = question.getUserAnswer();
        int optionCount = question.getOptions().size();
        String prefix = "";
        // 没有选项时按主观题显示
        if (optionCount == 0) {
            // The line break pushes the answer below its label instead of running on after it.
            prefix = "<br>";
            noOptions = true;
            optionsContainer.setOrientation(LinearLayout.VERTICAL);
        }
        // A verdict label appears only for a saved answer whose type passes isTypeSevenOrNine.
        // Every other case just colours the user answer blue.
        if (answer != null && QuestionTypes.isTypeSevenOrNine(question.getQuesTypeId())) {
            // 如果是主观题,结果为0为未判断, 1 回答正确, 其他为回答错误
            if (answer.getAnswerResult() != 0) {
                boolean rightFlag = (answer.getAnswerResult() == 1) ? true : false;
                // 绑定结果
                String rightAnsStr = rightFlag ? "回答正确" : "回答错误";
                int color = rightFlag ? getResources().getColor(R.color.text_blue) : getResources().getColor(R.color.text_red);
                resultLabel.setVisibility(View.VISIBLE);
                resultLabel.setText(rightAnsStr);
                resultLabel.setTextColor(color);
                int textcolor = rightFlag ? getResources().getColor(R.color.text_blue) :
                        getResources().getColor(R.color.text_red);
                userAnswerView.setTextColor(textcolor);
                if (StringUtil.isNotEmptyOrNull(userAnswerValue)) {
                    // Turns closing-style line breaks into standard ones before the text reaches
                    // Html.fromHtml. This happens only once the answer has been judged.
                    userAnswerValue = userAnswerValue.replace("</br>", "<br/>");
                }
            } else {
                userAnswerView.setTextColor(getResources().getColor(R.color.text_blue));
            }
        } else {
            userAnswerView.setTextColor(getResources().getColor(R.color.text_blue));
        }
        // A stored literal string null counts as no answer, the same as a blank one. The
        // placeholder then gets its own colour.
        if ("null".equals(answerValue) || StringUtil.isBlank(answerValue)) {
            correctAnswerView.setHtmlContentWithColor("正确答案：" + "暂无", "#19c397");
        } else {
            correctAnswerView.setHtmlContentWithColor("正确答案：" + prefix + answerValue, "#80c900");
        }
        if ("null".equals(userAnswerValue) || StringUtil.isBlank(userAnswerValue)) {
            // With no user answer, both the answer row and the score row are hidden. The fallback
            // text is set but not visible.
            userAnswerView.setVisibility(GONE);
            userAnswerView.setText("你的答案：" + "无");
            scoreView.setVisibility(GONE);
        } else {
            userAnswerView.setVisibility(VISIBLE);
            if (noOptions) {
                // 如果是主观题
                Logger2.log("AAA", "userAnswer:" + userAnswerValue);
                // Inline image tags in the answer text hand the whole UserAnswer to
                // processExamImages. Answers without tags skip this step.
                if (answer != null && RichContentHelper
                        .containsImgTag(userAnswerValue)) {
                    imageBrowser.processExamImages(answer);
                }
                // Images come from the answer's own list, separate from any inline tags. An empty
                // list hides the image strip, while a null list leaves its visibility as it was.
                if (answer != null && answer.getAnswerList() != null) {
                    imagePaths = answer.getAnswerList();
                    if (imagePaths != null && imagePaths.size() > 0) {
                        imageView.setVisibility(View.VISIBLE);
                        imageView.setList(imagePaths);
                        imageView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                // Opens the preview at the tapped index within the current
                                // imagePaths list.
                                imageBrowser.openImagePreview(imagePaths, position);
                            }
                        });
                    } else {
                        imageView.setVisibility(View.GONE);
                    }
                }
                // The score is looked up by the question's own id, so a question with no saved
                // answer works too. The id must be numeric, or parseInt throws.
                Logger2.log("AAA", "EEE" + question.getId());
                if (ModelApplication.scoreCache.get(Integer.parseInt(question.getId()))
                        != null) {
                    scoreView.setVisibility(VISIBLE);
                } else {
                    scoreView.setVisibility(GONE);
                }


                // String.valueOf turns a missing cache entry into the text null, so the string
                // always builds.
                String content = "【你的得分】" + String.valueOf(
                        ModelApplication.scoreCache.get(
                                Integer.parseInt(question.getId()))) + "分";

                SpannableStringBuilder style = new SpannableStringBuilder(content);

                // The span covers indices 0 to 5, exactly the six characters of the bracketed
                // label, so the score number stays uncoloured.
                style.setSpan(new ForegroundColorSpan(Color.rgb(0x6e, 0xca, 0x40)), 0, 6,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                scoreView.setText(style);
                // The prefix is parsed as HTML too, so its line break puts the answer on its own
                // line after the label.
                userAnswerView.setText("你的答案：" + Html
                        .fromHtml(prefix + userAnswerValue));
                scoreView.setVisibility(GONE);
            } else {
                scoreView.setVisibility(GONE);
                // 显示答案和答案正误
                if (userAnswerValue.equals(answerValue)) {
                    userAnswerView
                            .setTextColor(getResources().getColor(R.color.text_blue));
                    userAnswerView
                            .setText("你的答案：" + Html
                                    .fromHtml(prefix + userAnswerValue + "  " + "回答正确"));
                } else {
                    userAnswerView.setTextColor(getResources().getColor(R.color.text_red));
                    userAnswerView
                            .setText("你的答案：" + Html.fromHtml(userAnswerValue + "  " + "回答错误"));
                }
            }

        }
        // The analysis follows the same null-string and blank rule as the correct answer.
        if ("null".equals(question.getAnalysis()) || StringUtil.isBlank(question.getAnalysis())) {
            analysisView.setHtmlContent("暂无");
        } else {
            analysisView.setHtmlContent(question.getAnalysis());
        }
        // Runs last so the default size applies to the content just set, overriding any earlier
        // setTextSize call.
        applyDefaultTextSize(getContext());
    }
}
