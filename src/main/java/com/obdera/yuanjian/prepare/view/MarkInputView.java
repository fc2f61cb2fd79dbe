/*
 * Compound view for entering a mark count and a per-mark score; it shows their product as a total
 * and reports each change to a MarkListener along with the view's type string. Plus and minus
 * buttons change the count in steps of 1 and the score in steps of 1.0, and write the new value
 * into the matching edit text. The TextWatchers on those edit texts then parse the text back into
 * the count and score fields, update the total and notify the listener. So the edit texts, not the
 * buttons, are where the fields are finally set and change events are raised.
 */
package com.obdera.yuanjian.prepare.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.frame.widget.ToastUtil;
import com.obdera.webcast.R;
import com.obdera.yuanjian.exam.teacher.view.DecimalEditText;
import com.obdera.yuanjian.exam.teacher.view.ScoreSettingDialog;
import com.obdera.yuanjian.exam.CommonUtil;

public class MarkInputView extends LinearLayout {
    private MarkListener listener;
    private ImageView subtractButton;
    private ImageView addButton;
    private TextView totalView;
    private EditText numberEdit;
    private ImageView subtractScoreButton;
    private ImageView addScoreButton;
    private ImageView judgeButton;

    private int count = 0;// 标记次数
    private double score = 0;// 标记分数
    public TextView titleView;
    public TextView remarkView;
    private DecimalEditText scoreEdit;


    public MarkInputView(Context context, final String title, final String type) {
        super(context);
        setupViews(context, title, type);
    }

    public void setListener(MarkListener listener, MarkInputView markInputView) {
        this.listener = listener;
    }

    public interface MarkListener {
        void onMarkChanged(int count, double score, String type);

        void onRemarkClick(String type);
    }

    private void setupViews(final Context context, final String title, final String type) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_marking, this, true);
        subtractButton = (ImageView) findViewById(R.id.minus);
        numberEdit = (EditText) findViewById(R.id.number);
        totalView = (TextView) findViewById(R.id.total);
        addButton = (ImageView) findViewById(R.id.plus);
        titleView = (TextView) findViewById(R.id.title);
        remarkView = (TextView) findViewById(R.id.remark);
        subtractScoreButton = (ImageView) findViewById(R.id.minus_scroe);
        scoreEdit = (DecimalEditText) findViewById(R.id.score);
		scoreEdit.setPOINT_LENGHT(1);
        addScoreButton = (ImageView) findViewById(R.id.plus_score);
        judgeButton = (ImageView) findViewById(R.id.bt_judge);

        // The judge button is made visible only for types "5" and "3"; for other types it keeps
        // whatever visibility the layout gives it.
        if("5".equals(type)){
            judgeButton.setVisibility(View.VISIBLE);
        }else if("3".equals(type)){
		    judgeButton.setVisibility(View.VISIBLE);
        }
        titleView.setText(title);

        subtractButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button never takes the count below 0; at 0 the click does nothing.
                if (count > 0) {
                    count--;
                    setMarkNumber(count);
                }
            }
        });

        subtractScoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (score > 0) {
                    // Clamps at 0, so a score of 0.5 drops to 0 rather than -0.5.
                    score = Math.max(0, score - 1);
                    setMarkNumberScore(score);
                }
            }
        });

        addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                count++;
                setMarkNumber(count);
            }
        });
        addScoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no upper bound: each click adds 1.0, so 2.5 becomes 3.5.
                score+=1;
                setMarkNumberScore(score);
            }
        });

        remarkView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRemarkClick(type);
            }
        });

        judgeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // For type "3" a score must be set before the score-setting dialog opens; type "5"
                // opens it even at score 0.
                if("3".equals(type) && score == 0){
                    ToastUtil.showToast(context,"请先设置判断题分值");
                    return;
                }

                new ScoreSettingDialog(context,type,score).show();
            }
        });

        numberEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Empty text counts as 0; non-empty text is parsed as a whole int.
                if (!TextUtils.isEmpty(s) && s.length() != 0) {
                    int mCount = Integer.parseInt(s.toString());
                    MarkInputView.this.count = mCount;
                } else {
                    MarkInputView.this.count = 0;

                }

                // The total is count times score, so 3 marks at 2.5 give 7.5, which is then
                // formatted by CommonUtil.
                totalView.setText(CommonUtil.formatNumber(CommonUtil.multiplyPrecise(MarkInputView.this.count, score)));
                if (listener != null) {
                    // type + "" turns a null type into the string "null" rather than passing null.
                    listener.onMarkChanged(MarkInputView.this.count, score, type + "");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        scoreEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (!TextUtils.isEmpty(s) && s.length() != 0) {
                    // The text is parsed as a float and widened to double, so the stored score
                    // carries float precision; 0.1 becomes about 0.10000000149.
                    score = Float.parseFloat(s.toString());
                } else {
                    score = 0;

                }

                totalView.setText(CommonUtil.formatNumber(CommonUtil.multiplyPrecise(MarkInputView.this.count, score)));
                if (listener != null) {
                    listener.onMarkChanged(MarkInputView.this.count, score, type + "");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }


    /**
     * Setting the text fires numberEdit's watcher, which re-reads the count, refreshes the total
     * and notifies the listener.
     */
    private void setMarkNumber(int n) {
        if (numberEdit != null) {
            numberEdit.setText(String.valueOf(n));
        }
    }


    /**
     * Writes into scoreEdit, which fires its TextWatcher and so updates score, the total and the
     * listener from the formatted value.
     */
    private void setMarkNumberScore(double n) {
        if (numberEdit != null) {
        	
            scoreEdit.setText(CommonUtil.formatNumber(n));
        }
    }
}
