/*
 * Shows a full-screen, dialog-styled notice of how many coins the teacher awarded, taken from the
 * "coinsNum" extra, and closes when the confirm button is pressed.
 */
package com.obdera.yuanjian.golessons.ui.randomask;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.obdera.yuanjian.R;

/**
 * 学生答案
 *
 */

public class AnswerResultDialogActivity extends Activity {
    private TextView resultText;
    private Button confirmButton;
    private String coinsCount;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_answer_result);
        // Makes the window fill the screen in both directions instead of keeping the size the
        // layout would give it.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        coinsCount = getIntent().getStringExtra("coinsNum");

        resultText = (TextView) findViewById(R.id.result_text);
        confirmButton = (Button) findViewById(R.id.confirm_next_button);
        // For an extra of "3" the text reads 老师奖励你3个金豆; if the extra is missing, String.format
        // writes "null" in its place.
        String rewardText = String.format("老师奖励你%s个金豆", coinsCount);
        resultText.setText(rewardText);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
