/*
 * Adds grid gaps between RecyclerView items by setting each item's offsets from its column, so
 * every column gets the same total horizontal offset and columns keep equal widths.
 */
package com.obdera.yuanjian.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 *RecyclerView添加gridview  item间距
 */

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;
    private boolean includeEdge;

    //spanCount是列数，spacing是间隔
    //includeEdge设置边缘是否有间隔
    public GridSpacingDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;

        // Example with spanCount 3 and spacing 12. With includeEdge, the (left, right) offsets are
        // (12,4), (8,8) and (4,12), each summing 16; without it they are (0,8), (4,4) and (8,0),
        // each summing 8. Integer division truncates when spacing is not a multiple of spanCount.
        if (includeEdge) {
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;

            // With edges only the first row gets a top gap and every row gets a bottom one.
            // Without edges, every row but the first gets a top gap instead.
            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}
