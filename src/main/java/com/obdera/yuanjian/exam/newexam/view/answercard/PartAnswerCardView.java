/*
 * Lays out every item of an AnswerCardAdapter as a fixed grid: horizontal row layouts stacked
 * vertically, not a scrolling list. setAdapter clears existing children and sizes items from the
 * screen width. It then asks the adapter for one new view per position, with no recycling, and
 * places the views row by row.
 */
package com.obdera.yuanjian.exam.newexam.view.answercard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.obdera.util.AppInfo;
import com.obdera.yuanjian.exam.newexam.util.DisplayUtil;

public class PartAnswerCardView extends LinearLayout {

    /**
     * Sizes are fixed at construction, and the grid spans the full screen width rather than this
     * view's measured width.
     */
    private final int screenWidth;
    private final int horizontalPadding;
    private final int verticalPadding;

    private AnswerCardAdapter adapter;

    public PartAnswerCardView(Context context) {
        super(context);
        screenWidth = AppInfo.getScreenWidth(getContext());
        horizontalPadding = DisplayUtil.dipToPx(getContext(), 10.0F);
        verticalPadding = DisplayUtil.dipToPx(getContext(), 5.0F);
        setOrientation(VERTICAL);
    }

    public PartAnswerCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        screenWidth = AppInfo.getScreenWidth(getContext());
        horizontalPadding = DisplayUtil.dipToPx(getContext(), 10.0F);
        verticalPadding = DisplayUtil.dipToPx(getContext(), 5.0F);
        setOrientation(VERTICAL);
    }

    public void setAdapter(AnswerCardAdapter adapter) {
        this.adapter = adapter;

        removeAllViews();

        int countOfQuestion = adapter.getCount();
        int columnCount = adapter.getColumnCount();
        // Rounds up, so 12 questions in 5 columns gives 2 full rows plus 1 row for the remaining
        // 2, which is 3 rows.
        int rowCount = countOfQuestion % columnCount == 0 ? countOfQuestion / columnCount : countOfQuestion / columnCount + 1;
        //单个题的布局宽度
        int singleQuestionWidth = (screenWidth - 2 * horizontalPadding) / (1 + columnCount);
        //单个题之间的间隔宽度
        int viewPadding = (screenWidth - 2 * horizontalPadding - columnCount * singleQuestionWidth) / (columnCount - 1);

        // Example with a 1080px screen, 30px side padding and 5 columns: each item is (1080 - 60)
        // / 6 = 170px wide. The leftover 170px, one item's width, is split by integer division
        // into 4 gaps of 42px.
        for (int i = 0; i < rowCount; i++) {
            LinearLayout rowLayout = new LinearLayout(getContext());
            rowLayout.setOrientation(HORIZONTAL);
            rowLayout.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
            for (int j = 0; j < columnCount; j++) {
                int questionIndex = computeIndex(i, j, columnCount);
                // The last row stops once the index passes the final question, so it is shorter
                // rather than padded.
                if (questionIndex + 1 > countOfQuestion) {
                    break;
                }

                View questionItem = adapter.getView(questionIndex, null, rowLayout);
                LayoutParams layoutParams = new LayoutParams(singleQuestionWidth, LayoutParams.WRAP_CONTENT);
                // Every column but the last gets a right margin, so gaps appear only between
                // items.
                if ((j + 1) % columnCount != 0) {
                    layoutParams.setMargins(0, 0, viewPadding, 0);
                }

                rowLayout.addView(questionItem, layoutParams);
            }
            addView(rowLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private int computeIndex(int i, int j, int columnCount) {
        return i * columnCount + j;
    }

}
