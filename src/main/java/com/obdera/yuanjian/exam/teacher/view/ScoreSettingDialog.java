/*
 * Dialog for editing one of two scoring settings, chosen by type. Type "3" edits the 倒扣分 value
 * with plus and minus buttons and a text field. Type "5" edits the 容错分 yes/no flag stored as
 * isSplitScore. Both values are read from AppPreferences.getInstance3() in onCreate, and on
 * confirm only the one for the current type is written back. The text watcher, buttons and radio
 * group all update the shared score and splitFlag fields, which confirm reads. For type "3",
 * confirm rejects a score above maxScore, the score passed to the constructor.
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
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obdera.frame.widget.ToastUtil;
import com.obdera.webcast.R;
import com.obdera.yuanjian.session.AppPreferences;
import com.obdera.yuanjian.exam.CommonUtil;

/**
 * 倒扣分、容错分设置
 */
public class ScoreSettingDialog extends Dialog {
    private ImageView plusButton;
    private ImageView minusButton;
    private RadioGroup splitGroup;

    private LinearLayout reduceLayout;
    private LinearLayout splitLayout;

    private TextView titleText;
    private TextView reduceHint;
    private TextView splitHint;
    private TextView cancelText;
    private TextView confirmText;

    private RadioButton splitYes;
    private RadioButton splitNo;

    private DecimalEditText scoreEdit;

    private Context context;

    private String type;

    /**
     * Working value, replaced in onCreate by the stored reduceScore.
     */
    private double score = 0;
    /**
     * Upper bound checked on confirm, only for type "3".
     */
    private double maxScore;

    /**
     * "1" for yes and "0" for no, mirroring the stored isSplitScore.
     */
    private String splitFlag = "1";

    public ScoreSettingDialog(Context context, String type, double score) {
        super(context, R.style.DialogStyle);
        this.context = context;
        this.type = type;
        this.maxScore = score;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_score_setting);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        minusButton = (ImageView) findViewById(R.id.iv_minus);
        scoreEdit = (DecimalEditText) findViewById(R.id.et_score);

        titleText = (TextView) findViewById(R.id.tv_title);
        scoreEdit.setPOINT_LENGHT(1);

        plusButton = (ImageView) findViewById(R.id.iv_plus);
        reduceLayout = (LinearLayout) findViewById(R.id.ll_reduce_score);
        reduceHint = (TextView) findViewById(R.id.tv_reduce_hint);
        cancelText = (TextView) findViewById(R.id.tv_cancel);
        confirmText = (TextView) findViewById(R.id.tv_confirm);
        splitLayout = (LinearLayout) findViewById(R.id.ll_score_split);
        splitGroup = (RadioGroup) findViewById(R.id.rg_score_group);
        splitHint = (TextView) findViewById(R.id.tv_score_hint);
        splitYes = (RadioButton) findViewById(R.id.rb_yes);
        splitNo = (RadioButton) findViewById(R.id.rb_no);

        // Both settings are loaded whatever the type, with defaults "0" and "1" when nothing is
        // stored.
        String reduceScore = AppPreferences.getInstance3().getString("reduceScore", "0");
        String isSplitScore = AppPreferences.getInstance3().getString("isSplitScore", "1");
        score = Double.parseDouble(reduceScore);
        // Any stored value other than "0" counts as yes.
        if ("0".equals(isSplitScore)) {
            splitFlag = "0";
            splitNo.setChecked(true);
        } else {
            splitYes.setChecked(true);
        }

        // Set before the watcher is attached, so score still comes from the parse above.
        scoreEdit.setText(CommonUtil.formatNumber(score));
        // Any other type leaves the layout's default title and visibility.
        if ("5".equals(type)) {
            titleText.setText("设置容错分");
            splitLayout.setVisibility(View.VISIBLE);
            splitHint.setVisibility(View.VISIBLE);
            reduceLayout.setVisibility(View.GONE);
            reduceHint.setVisibility(View.GONE);
        } else if ("3".equals(type)) {
            titleText.setText("设置倒扣分");
            splitLayout.setVisibility(View.GONE);
            splitHint.setVisibility(View.GONE);
            reduceLayout.setVisibility(View.VISIBLE);
            reduceHint.setVisibility(View.VISIBLE);
        }

        splitGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.rb_yes:
                        splitFlag = "1";
                        break;
                    case R.id.rb_no:
                        splitFlag = "0";
                        break;
                }
            }
        });

        scoreEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text counts as 0; otherwise each edit re-parses the text, e.g. "2." gives
                // 2.0.
                if (TextUtils.isEmpty(s.toString())) {
                    score = 0;
                } else {
                    score = Double.parseDouble(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
        });

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with maxScore 5, a score of 5.5 shows the toast and keeps the dialog
                // open, while 5 passes.
                if (score > maxScore && "3".equals(type)) {
                    ToastUtil.show(context, "倒扣分不能大于题目分数");
                    return;
                }

                dismiss();

                // Only the setting shown for the current type is saved.
                if ("5".equals(type)) {
                    AppPreferences.getInstance3().putString("isSplitScore", splitFlag);
                } else if ("3".equals(type)) {
                    // Stored through formatNumber, the same format read back and parsed in
                    // onCreate.
                    AppPreferences.getInstance3().putString("reduceScore", CommonUtil.formatNumber(score));
                }
            }
        });

        minusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps down by 1 only while the score is positive.
                if (score > 0) {
                    score -= 1;
                    updateScoreText(score);
                }
            }
        });

        plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no upper clamp here; a value over maxScore is caught on confirm.
                score += 1;
                updateScoreText(score);
            }
        });
    }

    /**
     * setText fires the text watcher, which re-parses the text into the score field.
     */
    private void updateScoreText(double score) {
        if (scoreEdit != null) {
            scoreEdit.setText(CommonUtil.formatNumber(score));
        }
    }
}
