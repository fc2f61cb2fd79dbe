/*
 * Shows a bottom dialog that switches questions between answer mode and recite mode, with the
 * choice stored as the isExaming preference. Each option tap writes the preference at once and
 * restyles both options. Only the confirm button applies the stored choice to the pager adapter,
 * the action bar and the mode label, and then it closes the dialog. The helper keeps no state of
 * its own, so one shared instance serves every caller.
 */
package com.obdera.yuanjian.exam.newexam.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.obdera.webcast.R;
import com.obdera.yuanjian.session.AppPreferences;
import com.obdera.yuanjian.exam.newexam.adapter.QuestionPagerAdapter;
import com.obdera.yuanjian.exam.newexam.view.bar.QuestionActionBar;
import com.obdera.yuanjian.exam.newexam.widget.FilterableViewPager;
import com.obdera.yuanjian.exam.widget.ExamBottomDialog;

/**
 * 答案模式切换对话框
 */
public class AnswerCardModeDialogHelper {
    /**
     * volatile makes the double-checked lazy creation in getInstance publish a fully built
     * instance to other threads.
     */
    private static volatile AnswerCardModeDialogHelper instance;

    private AnswerCardModeDialogHelper() {}

    public static AnswerCardModeDialogHelper getInstance() {
        if (instance == null) {
            synchronized (AnswerCardModeDialogHelper.class) {
                if (instance == null) {
                    instance = new AnswerCardModeDialogHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 显示答案模式切换对话框
     *
     * @param context      Activity上下文
     * @param pagerAdapter 题目适配器（用于更新显示模式）
     * @param bottomSet    底部操作栏（用于更新按钮显示）
     * @param modeText     模式提示文本
     * @param viewPager    题目ViewPager（用于获取当前题目位置）
     */
    public void showModeDialog(Context context,
                               QuestionPagerAdapter pagerAdapter,
                               QuestionActionBar bottomSet,
                               TextView modeText,
                               FilterableViewPager viewPager) {
        // The dialog is shown before it is styled. Its first highlight follows the stored
        // isExaming flag: the active option gets the checked icon and the highlight colour.
        ExamBottomDialog customDialog = new ExamBottomDialog(context);
        customDialog.show();
        boolean isExaming = AppPreferences.getInstance3().isExaming();
        if (isExaming) {
            customDialog.setReciteModeTextColor(Color.parseColor("#676562"));
            customDialog.setAnswerModeTextColor(Color.parseColor("#eea31f"));
            customDialog.setAnswerModeIconResource(R.drawable.icon_answer_checked);
            customDialog.setReciteModeIconResource(R.drawable.icon_recite_default);
        } else {
            customDialog.setAnswerModeTextColor(Color.parseColor("#676562"));
            customDialog.setReciteModeTextColor(Color.parseColor("#eea31f"));
            customDialog.setReciteModeIconResource(R.drawable.icon_recite_checked);
            customDialog.setAnswerModeIconResource(R.drawable.icon_answer_default);
        }

        customDialog.getAnswerModeText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The choice is stored right away, not on confirm; the confirm handler reads this
                // preference back and keeps no local copy of the choice.
                AppPreferences.getInstance3().setExaming(true);
                customDialog.setAnswerModeTextColor(Color.parseColor("#eea31f"));
                customDialog.setReciteModeTextColor(Color.parseColor("#676562"));
                customDialog.setAnswerModeIconResource(R.drawable.icon_answer_checked);
                customDialog.setReciteModeIconResource(R.drawable.icon_recite_default);
            }
        });

        customDialog.getReciteModeText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPreferences.getInstance3().setExaming(false);
                customDialog.setAnswerModeTextColor(Color.parseColor("#676562"));
                customDialog.setReciteModeTextColor(Color.parseColor("#eea31f"));
                customDialog.setReciteModeIconResource(R.drawable.icon_recite_checked);
                customDialog.setAnswerModeIconResource(R.drawable.icon_answer_default);
            }
        });

        customDialog.getConfirmText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands the adapter the page the user is on before the mode index changes.
                pagerAdapter.setPageOffset(viewPager.getCurrentItem());
                if (AppPreferences.getInstance3().isExaming()) {
                    // Answer mode uses index 256 and shows the previous button and the mode label;
                    // recite mode uses 257 and hides both.
                    pagerAdapter.setCurrentIndex(256);
                    bottomSet.showPrevious();
                    modeText.setVisibility(View.VISIBLE);
                } else {
                    pagerAdapter.setCurrentIndex(257);
                    bottomSet.hidePrevious();
                    modeText.setVisibility(View.GONE);
                }
                // Only confirm closes the dialog here; option taps leave it open.
                customDialog.dismiss();
            }
        });
    }
}
