/*
 * A cancelable dialog that shows a sign-in result: the constructor only stores three strings, and
 * onCreate inflates the layout, fills three text views from them, plays a scale animation on the
 * level text and closes when the score text is tapped.
 */
package com.obdera.yuanjian.daysign.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.obdera.yuanjian.R;

/**
 * 学生签到页面显示的dialog
 */

public class StudentSignDialog extends Dialog{

    /**
     * These views are assigned in onCreate after setContentView, so they are null until the dialog
     * is first created.
     */
    private TextView tvScore;
    private TextView tvTime;
    private TextView tvLevel;
    

    /**
     * These strings are kept as given and first read in onCreate.
     */
    private String scoreSign;
    private String timeSign;
    private String levelSign;

    public StudentSignDialog(Context context, String timeSign, String scoreSign, String levelSign) {
        super(context, R.style.AppTheme_Dialog);
        this.timeSign = timeSign;
        this.scoreSign = scoreSign;
        this.levelSign = levelSign;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.student_sign_dialog);
        Window mWindow = getWindow();
        mWindow.setGravity(Gravity.CENTER);
        // Sizes the window to its content on both axes, centered by the gravity set above.
        mWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        tvScore = (TextView) findViewById(R.id.dialog_score);
        tvTime = (TextView) findViewById(R.id.tv_day_sign);
        tvLevel = (TextView) findViewById(R.id.tv_day_level);

        String format = "明天签到可获%s经验值";
        String s = String.format(format, scoreSign);
        tvScore.setText(s);

        // Html.fromHtml turns the font tag into a colored span, so for timeSign "7" only the 7 in
        // 已连续打卡7天 is tinted.
        String html = "已连续打卡<font color= '#D2691E'>%s</font>天";
        String format1 = String.format(html, timeSign);
        tvTime.setText(Html.fromHtml(format1));
        tvLevel.setText(levelSign);

        //添加缩放动画
        ScaleAnimation scaleAnimation = new ScaleAnimation(2, 1, 2, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // The text starts at twice its size and shrinks to normal size over one second, about its
        // own center (pivot 0.5, 0.5 relative to itself).
        scaleAnimation.setDuration(1000);
        tvLevel.startAnimation(scaleAnimation);

        tvScore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the score text is one more way to close the dialog, alongside the back
                // key and the outside taps enabled above.
                StudentSignDialog.this.dismiss();
            }
        });

    }

}
