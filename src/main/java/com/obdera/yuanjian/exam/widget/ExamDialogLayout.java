/*
 * Builds in code the view tree for the exam mode dialog: a white vertical LinearLayout holding,
 * from top to bottom, a footer row with exit and confirm buttons, a thin divider, an answer-mode
 * row and a recite-mode row. The constructor creates the root and init fills it, so the rows
 * appear in the order init builds them. The widgets are public fields and also have getters, so
 * the dialog can recolour the mode texts and swap the icons after construction. Sizes are scaled
 * through ScreenUtil, either by getScaledSize or by dpToPx, which uses ScreenUtil.scaleX.
 */
package com.obdera.yuanjian.exam.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.util.ScreenUtil;
import com.obdera.webcast.R;

public class ExamDialogLayout {
    private LinearLayout rootLayout;
    private int padding = ScreenUtil.getScaledSize(50);
    /**
     * Unscaled spacing around the mode rows' contents; it goes through ScreenUtil.getScaledSize
     * each time it is used.
     */
    public int gap = 25;

    public ImageView answerModeIcon;

    public ImageView reciteModeIcon;

    Context context;
    public TextView reciteModeText;
    public TextView answerModeText;
    public TextView confirmText;
    public TextView exitText;

    public ExamDialogLayout(Context context) {
        rootLayout = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setBackgroundColor(Color.WHITE);
        rootLayout.setLayoutParams(layoutParams);
        // Must run after rootLayout is set, since every build step appends to it.
        init(context);
    }

    @SuppressLint("NewApi")
    private void buildAnswerModeRow(Context ctx) {
        answerModeIcon = new ImageView(ctx);

        LinearLayout row = new LinearLayout(ctx);
        LinearLayout.LayoutParams parparam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // 0 is the left-to-right layout direction, used to resolve these params' start and end
        // margins.
        parparam.setLayoutDirection(0);
        parparam.gravity = Gravity.CENTER_HORIZONTAL;
        row.setLayoutParams(parparam);
        answerModeText = new TextView(ctx);
        answerModeText.setGravity(Gravity.CENTER);
        // Starts in a different colour from the recite text; ExamBottomDialog's setters change
        // both later.
        answerModeText.setTextColor(ctx.getResources().getColor(
                R.color.c_test_submit_text));
        answerModeText.setTextSize(16);
        answerModeText.setText("答题模式");
        answerModeText.setPadding(ScreenUtil.getScaledSize(15), 0, 0, 0);
        // One params object is shared by the icon and the text, so both get the same margins, and
        // any later change to it affects both views.
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // This row has margins above and below, while the recite row under it has only a bottom
        // margin, so the space between the two rows is one gap, not two.
        p.bottomMargin=ScreenUtil.getScaledSize(gap);
        p.topMargin=ScreenUtil.getScaledSize(gap);
        answerModeIcon.setLayoutParams(p);
        answerModeText.setLayoutParams(p);
        row.addView(answerModeIcon);
        row.addView(answerModeText);
        rootLayout.addView(row);
    }

    private void buildDivider(Context ctx) {
        View divider = new View(ctx);
        // Full width and 1 pixel high; the height is in raw pixels and is not scaled.
        divider.setBackgroundColor(Color.parseColor("#32d2dc"));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 1);
        divider.setLayoutParams(params);
        rootLayout.addView(divider);
    }

    @SuppressLint("NewApi")
    private void buildReciteModeRow(Context ctx) {
        reciteModeIcon = new ImageView(ctx);
        LinearLayout row = new LinearLayout(ctx);
        LinearLayout.LayoutParams parparam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        parparam.setLayoutDirection(0);

        parparam.gravity = Gravity.CENTER_HORIZONTAL;
        row.setLayoutParams(parparam);

        reciteModeText = new TextView(ctx);
        reciteModeText.setGravity(Gravity.CENTER);
        reciteModeText.setTextColor(ctx.getResources().getColor(
                R.color.c_title_bar_bg_color));
        reciteModeText.setTextSize(16);
        reciteModeText.setText("背题模式");
        reciteModeText.setPadding(ScreenUtil.getScaledSize(15), 0, 0, 0);
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        p.bottomMargin=ScreenUtil.getScaledSize(gap);
        reciteModeIcon.setLayoutParams(p);
        reciteModeText.setLayoutParams(p);

        row.addView(reciteModeIcon);
        row.addView(reciteModeText);
        rootLayout.addView(row);
    }

    public ImageView getAnswerModeIcon() {
        return answerModeIcon;
    }

    public TextView getAnswerModeText() {
        return answerModeText;
    }

    /**
     * Multiplies by ScreenUtil.scaleX and truncates toward zero: 15 with a scale of 1.5 gives 22.
     */
    public int dpToPx(int mpx) {
        int px = (int) (mpx * ScreenUtil.scaleX);
        return px;
    }

    public TextView getReciteModeText() {
        return reciteModeText;
    }

    public ImageView getReciteModeIcon() {
        return reciteModeIcon;
    }

    public View getRootView() {
        return rootLayout;
    }

    /**
     * Exit and confirm sit in one RelativeLayout; their left and right positions come from the
     * align rules, not from the order they are added.
     */
    protected void buildFooter(Context context) {
        RelativeLayout row = new RelativeLayout(context);

        exitText=new TextView(context);
        exitText.setGravity(Gravity.CENTER);
        exitText.setTextColor(context.getResources().getColor(
                R.color.c_title_bar_bg_color));
        exitText.setText("退出");
        exitText.setTextSize(17);
        // The padding uses dpToPx, while the mode rows use ScreenUtil.getScaledSize.
        exitText.setPadding(dpToPx(15), dpToPx(15), dpToPx(15), dpToPx(15));
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        p.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        exitText.setLayoutParams(p);

        confirmText = new TextView(context);
        confirmText.setGravity(Gravity.CENTER);
        confirmText.setTextColor(context.getResources().getColor(
                R.color.c_title_bar_bg_color));
        confirmText.setText("确定");
        confirmText.setTextSize(17);
        confirmText.setPadding(dpToPx(15), dpToPx(15), dpToPx(15), dpToPx(15));
        RelativeLayout.LayoutParams q = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        q.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        confirmText.setLayoutParams(q);

        row.addView(confirmText);
        row.addView(exitText);
        rootLayout.addView(row);
    }

    /**
     * The call order here is the on-screen order: footer first, then the divider, then the two
     * mode rows. The context is also kept in the context field.
     */
    public void init(final Context context) {
        this.context = context;
        buildFooter(context);
        buildDivider(context);
        buildAnswerModeRow(context);
        buildReciteModeRow(context);
    }
}
