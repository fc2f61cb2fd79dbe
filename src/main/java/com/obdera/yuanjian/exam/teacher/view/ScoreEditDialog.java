/*
 * Edits the score of one question, or of each child of a parent question, and submits every score
 * together as a map from question ID to score. loadScores runs in the constructor and seeds both
 * scores and originalScores with the question first and its children after. In onCreate, a plain
 * question gets one input whose watcher writes straight into scores. A parent question instead
 * gets one SubQuestionScoreRow per child and keeps its own entry as the sum of the children.
 * Confirm submits only when no entry is 0 and at least one entry differs from originalScores.
 */
package com.obdera.yuanjian.exam.teacher.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.frame.widget.ToastUtil;
import com.obdera.webcast.R;
import com.obdera.yuanjian.second.module.ExamQuestionsBean;
import com.obdera.yuanjian.exam.CommonUtil;

import java.util.LinkedHashMap;
import java.util.Map;

public class ScoreEditDialog extends Dialog {

    private ScoreSubmitListener listener;
    private ImageView decreaseButton;
    private DecimalEditText scoreInput;
    private ImageView increaseButton;
    private TextView cancelButton;
    private TextView confirmButton;
    private CheckBox checkBox;
    private LinearLayout subQuestionContainer;
    private LinearLayout scoreRow;
    /**
     * Follows the text of scoreInput through its watcher; the plus and minus buttons step from
     * this value.
     */
    private float currentScore = 0;
    private ExamQuestionsBean.QuestionListBean question;
    /**
     * Live scores keyed by question ID. Insertion order puts the parent first and the children in
     * list order, and this same instance is passed to the listener.
     */
    private LinkedHashMap<Integer, Float> scores = new LinkedHashMap<>();
    /**
     * Scores as loaded, compared entry by entry on confirm. loadScores fills both maps with the
     * same keys, so each lookup here finds a value.
     */
    private LinkedHashMap<Integer, Float> originalScores = new LinkedHashMap<>();
    /**
     * ID of the question itself, used in the parent path to tell the summed entry apart from the
     * child entries.
     */
    private int questionId = 0;
    private RelativeLayout parentPanel;
    private TextView totalScoreText;
    private boolean hasZeroScore = false, hasChanged = false;
    private Context context;
    private int serialNum = 0;

    public ScoreEditDialog(Context context, ExamQuestionsBean.QuestionListBean question, ScoreSubmitListener listener) {
        super(context, R.style.MyDialog);
        this.listener = listener;
        this.question = question;
        this.context = context;
        loadScores();
    }

    /**
     * If two questions share an ID, the later put overwrites the earlier one, so the maps can hold
     * fewer entries than there are questions.
     */
    private void loadScores() {
        questionId = question.getQuestionID();
        scores.put(question.getQuestionID(), question.getScore());
        originalScores.put(question.getQuestionID(), question.getScore());

        if (question.isParentQuestion()) {
            for (int i = 0; i < question.getChildrenQuestion().size(); i++) {
                ExamQuestionsBean.QuestionListBean childrenQuestion = question.getChildrenQuestion().get(i);
                scores.put(childrenQuestion.getQuestionID(), childrenQuestion.getScore());
                originalScores.put(childrenQuestion.getQuestionID(), childrenQuestion.getScore());
            }
        }
    }

    /**
     * Setting the text fires the watcher, which updates currentScore and scores. scoreInput stays
     * null until onCreate has run.
     */
    private void setScoreText(float score) {
        if (scoreInput != null) {
            String scoreText = CommonUtil.formatDecimal(score);
            scoreInput.setText(scoreText);
        }
    }

    public interface ScoreSubmitListener {
        void onScoreSubmit(LinkedHashMap<Integer, Float> scores, String checked);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_score_edit);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        decreaseButton = (ImageView) findViewById(R.id.decrease_button);
        scoreInput = (DecimalEditText) findViewById(R.id.score_input);
        increaseButton = (ImageView) findViewById(R.id.increase_button);
        cancelButton = (TextView) findViewById(R.id.cancel_button);
        confirmButton = (TextView) findViewById(R.id.confirm_button);
        checkBox = (CheckBox) findViewById(R.id.checkbox);
        subQuestionContainer = (LinearLayout) findViewById(R.id.sub_question_container);
        scoreRow = (LinearLayout) findViewById(R.id.score_row);
        parentPanel = (RelativeLayout) findViewById(R.id.parent_question_panel);
        totalScoreText = (TextView) findViewById(R.id.total_score);

        scoreInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text counts as 0, so clearing the box makes confirm report a zero score.
                if (!TextUtils.isEmpty(s.toString())) {
                    currentScore = Float.parseFloat(s.toString());
                } else {
                    currentScore = 0;
                }
                // Stores the rounded value under the question's own ID on every text change;
                // currentScore keeps the unrounded value.
                scores.put(question.getQuestionID(), CommonUtil.roundFloat(currentScore));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // A parent question hides the single input and the checkbox. The hidden checkbox is still
        // read on confirm.
        if (question.isParentQuestion()) {
            subQuestionContainer.setVisibility(View.VISIBLE);
            scoreRow.setVisibility(View.GONE);
            parentPanel.setVisibility(View.VISIBLE);
            checkBox.setVisibility(View.GONE);
            for (int i = 0; i < question.getChildrenQuestion().size(); i++) {
                final ExamQuestionsBean.QuestionListBean bean = question.getChildrenQuestion().get(i);
                // A showSerialNum of 0 falls back to the 1-based list position; for example, the
                // third child with no serial number is titled 3.
                if (bean.getShowSerialNum() == 0) {
                    serialNum = i + 1;
                } else {
                    serialNum = bean.getShowSerialNum();
                }
                SubQuestionScoreRow subQuestionScoreRow = new SubQuestionScoreRow(context, serialNum, bean, new SubQuestionScoreRow.MarkChangeListener() {
                    @Override
                    public void onMarkChanged(int questionID, float mark) {
                        scores.put(questionID, mark);
                        // the parent question's score is the sum of its children's scores
                        double total = 0;
                        // Skipping the parent's key keeps the old total out of the new one.
                        // Example: children at 2.5 and 3 give 5.5, which replaces the parent entry
                        // and the total text.
                        for (Map.Entry<Integer, Float> entry : scores.entrySet()) {
                            if (questionId != entry.getKey()) {
                                total = CommonUtil.addPrecise(total, entry.getValue());
                            }
                        }
                        total = CommonUtil.roundDouble(total);
                        scores.put(questionId, (float) total);
                        totalScoreText.setText(CommonUtil.formatNumber(total));
                    }
                });
                // Each row writes its initial text in its constructor, which fires onMarkChanged
                // before the row is added here. The total is therefore recomputed once per child
                // during this loop.
                subQuestionContainer.addView(subQuestionScoreRow);
            }
        } else {
            parentPanel.setVisibility(View.GONE);
            subQuestionContainer.setVisibility(View.GONE);
            scoreRow.setVisibility(View.VISIBLE);
            checkBox.setVisibility(View.VISIBLE);
            // Setting the text fires the watcher, so currentScore and scores start from the loaded
            // score as formatted by CommonUtil.formatDecimal.
            scoreInput.setText(CommonUtil.formatDecimal(question.getScore()));
        }

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any entry equal to 0 blocks submission, including the parent's summed entry when
                // every child is 0.
                hasZeroScore = false;
                for (Map.Entry<Integer, Float> entry : scores.entrySet()) {
                    if (entry.getValue() == 0) {
                        hasZeroScore = true;
                        break;
                    }
                }
                if (!hasZeroScore) {
                    for (Map.Entry<Integer, Float> entry : scores.entrySet()) {
                        // Compares primitive float values rather than Float objects, so equal
                        // scores boxed separately count as unchanged.
                        if (originalScores.get(entry.getKey()).floatValue() != entry.getValue().floatValue()) {
                            hasChanged = true;
                            break;
                        }
                    }
                    // Dismisses before calling the listener, which receives the live scores map
                    // itself and "1" or "0" for the checkbox.
                    if (hasChanged) {
                        dismiss();
                        listener.onScoreSubmit(scores, checkBox.isChecked() ? "1" : "0");
                    } else {
                        ToastUtil.showToast(context, "未修改分数");
                    }
                } else {
                    ToastUtil.showToast(context, "分数不能为0");
                }
            }
        });

        decreaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps down only from 1 or more, so this button never takes the score below 0;
                // for example, 0.5 stays 0.5.
                if (currentScore >= 1) {
                    --currentScore;
                    setScoreText(currentScore);
                }
            }
        });

        increaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The watcher stores the new value in scores once setScoreText rewrites the input.
                ++currentScore;
                setScoreText(currentScore);
            }
        });


    }
}
