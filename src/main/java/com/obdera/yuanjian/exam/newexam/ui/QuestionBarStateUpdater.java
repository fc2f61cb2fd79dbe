/*
 * Chooses which buttons the question action bar shows, based on the question type and the display
 * mode. Types 2, 3, 4 and 6 each use one bar call for mode 256 and another for every other mode.
 * Types 5 and 9 always show previous and next, and any other type takes the default branch. The
 * updater keeps no state, so one shared instance serves all callers.
 */
package com.obdera.yuanjian.exam.newexam.ui;

import com.obdera.yuanjian.exam.newexam.view.bar.QuestionActionBar;

/**
 * 题目操作栏状态管理器
 * 负责根据题型和显示模式更新QuestionActionBar的显示状态
 */
public class QuestionBarStateUpdater {
    /**
     * volatile lets the double-checked lazy creation in getInstance publish a fully built
     * instance.
     */
    private static volatile QuestionBarStateUpdater instance;

    private QuestionBarStateUpdater() {}

    public static QuestionBarStateUpdater getInstance() {
        if (instance == null) {
            synchronized (QuestionBarStateUpdater.class) {
                if (instance == null) {
                    instance = new QuestionBarStateUpdater();
                }
            }
        }
        return instance;
    }

    /**
     * 根据题型和显示模式更新BottomSet状态
     *
     * @param bar          QuestionActionBar实例
     * @param questionType 题型
     * @param displayMode  显示模式
     * @param partCode     部分代码
     */
    public void updateBarState(QuestionActionBar bar, int questionType,
                               int displayMode, String partCode) {
        if (questionType == 3) {
            if (displayMode == 256) {
                bar.showExtendedActions();
            } else {
                bar.showNextOnlyHidingExtended();
            }
        } else if (questionType == 4) {
            if (displayMode == 256) {
                bar.showAllActions();
            } else {
                bar.showNextOnlyAlt();
            }
        } else if (questionType == 6) {
            if (displayMode == 256) {
                bar.showCollect();
            } else {
                bar.showCollectOnly();
            }
        } else if (questionType == 2) {
            if (displayMode == 256) {
                bar.showPreviousNextOnly();
            } else {
                bar.showNextOnly();
            }
        } else if (questionType == 5 ||
                  questionType == 9) {
            // The display mode is ignored for these two types.
            bar.showPreviousNext();
        } else {
            // 默认
            if (displayMode == 256) {
                // Only type 1 with part code "4" drops collect from the bar; calling equals on the
                // literal makes a null partCode fall through to the collect variant.
                if (questionType == 1 && "4".equals(partCode)) {
                    bar.showPreviousNextOnly();
                } else {
                    bar.showPreviousNextCollect();
                }
            } else {
                if (questionType == 1 && "4".equals(partCode)) {
                    bar.showNextOnly();
                } else {
                    bar.showNextAndCollect();
                }
            }
        }
    }
}
