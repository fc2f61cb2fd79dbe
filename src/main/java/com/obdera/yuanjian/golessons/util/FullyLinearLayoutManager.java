/*
 * Sizes a RecyclerView to its content whenever at least one measure spec is not EXACTLY. onMeasure
 * clears the recycler, then measureChildAt fetches each item in turn, measures it with padding,
 * margins and decoration insets taken off, writes the result into childSize and recycles the view.
 * Sizes are summed along the orientation, and the loop stops once a bounded parent limit is
 * reached. childSize persists across items and passes; setDefaultChildSize seeds it so unmeasured
 * items still count. When built from a RecyclerView whose overscroll mode was IF_CONTENT_SCROLLS,
 * each measurement also switches that view's overscroll mode.
 */
package com.obdera.yuanjian.golessons.util;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.lang.reflect.Field;

public class FullyLinearLayoutManager extends LinearLayoutManager {

    /**
     * Null when built from a Context; the overscroll adjustment in onMeasure is then skipped.
     */
    private final RecyclerView recyclerView;

    /**
     * Static, so one failed field lookup turns reflection off for every instance in the process.
     */
    private static boolean reflectionEnabled = true;
    private static Field insetsDirtyField = null;

    /**
     * Last measured item size, index 0 width and index 1 height. It is kept between items and
     * between passes, and items that are not measured reuse it.
     */
    private final int[] childSize = new int[2];
    /**
     * Size along the scroll axis put into childSize before any item has been measured.
     */
    private int defaultSize = 100;
    private boolean skipMeasure;
    /**
     * Read from the view once at construction; later changes to the view's mode are not seen here.
     */
    private int overScrollMode = ViewCompat.OVER_SCROLL_ALWAYS;

    private final Rect tempRect = new Rect();

    public FullyLinearLayoutManager(Context context) {
        super(context);
        recyclerView = null;
    }

    public FullyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        recyclerView = null;
    }

    public FullyLinearLayoutManager(RecyclerView recyclerView) {
        super(recyclerView.getContext());
        this.recyclerView = recyclerView;
        overScrollMode = ViewCompat.getOverScrollMode(recyclerView);
    }

    public FullyLinearLayoutManager(RecyclerView recyclerView, int orientation, boolean reverseLayout) {
        super(recyclerView.getContext(), orientation, reverseLayout);
        this.recyclerView = recyclerView;
        overScrollMode = ViewCompat.getOverScrollMode(recyclerView);
    }

    private void skipChild(int position) {
    }

    /**
     * Seeds values only when both entries are zero, that is, before the first measurement or after
     * setOrientation reset them. The cross axis takes the known parent size: vertical with a width
     * of 720 gives {720, 100}.
     */
    private void setDefaultChildSize(int knowWidth, int knowHeight, boolean vertical) {
        if (childSize[0] == 0 && childSize[1] == 0) {
            if (vertical) {// vertical
                childSize[0] = knowWidth;
                childSize[1] = defaultSize;

            } else {//horizontal
                childSize[0] = defaultSize;
                childSize[1] = knowHeight;
            }
        }
    }

    /**
     * Sets the private mInsetsDirty flag of RecyclerView.LayoutParams by reflection. The Field is
     * looked up once and cached in a static. If it is missing or inaccessible, reflection is
     * switched off and every later call returns at once.
     */
    private static void markInsetsDirty(RecyclerView.LayoutParams lp) {
        if (!reflectionEnabled)
            return;

        try {
            if (insetsDirtyField == null) {
                insetsDirtyField = RecyclerView.LayoutParams.class.getDeclaredField("mInsetsDirty");
                insetsDirtyField.setAccessible(true);
            }
            insetsDirtyField.set(lp, true);

        } catch (NoSuchFieldException | IllegalAccessException e) {
            disableReflection();
        }
    }

    private static void disableReflection() {
        reflectionEnabled = false;
    }

    public static int getUnspecifiedSpec() {
        return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }

    @Override
    public void setOrientation(int orientation) {
        // LinearLayoutManager's constructor calls setOrientation before this class's field
        // initializers run, so childSize can still be null here. Zeroing it on a real change makes
        // setDefaultChildSize seed values for the new axis.
        if (childSize != null && getOrientation() != orientation) {
            childSize[0] = 0;
            childSize[1] = 0;
        }
        super.setOrientation(orientation);
    }

    /**
     * An out-of-range position returns without touching size, so the caller counts the previous
     * item's size again.
     */
    private void measureChildAt(RecyclerView.Recycler recycler, int index, int parentWidthSpec, int parentHeightSpec, int[] size) {
        View child;
        try {
            child = recycler.getViewForPosition(index);
        } catch (IndexOutOfBoundsException ignored) {
            return;
        }

        RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) child.getLayoutParams();

        final int parentHPadding = getPaddingLeft() + getPaddingRight();
        final int parentVPadding = getPaddingTop() + getPaddingBottom();

        final int childHMargin = p.leftMargin + p.rightMargin;
        final int childVMargin = p.topMargin + p.bottomMargin;

        markInsetsDirty(p);

        calculateItemDecorationsForChild(child, tempRect);

        int decoratedWidth = getLeftDecorationWidth(child) + getRightDecorationWidth(child);
        int decoratedHeight = getTopDecorationHeight(child) + getBottomDecorationHeight(child);

        // Available space excludes parent padding, child margins and decoration insets. The
        // canScroll flag tells getChildMeasureSpec which axis scrolls.
        int childWidthSpec = RecyclerView.LayoutManager.getChildMeasureSpec(parentWidthSpec, parentHPadding + childHMargin + decoratedWidth, p.width, canScrollHorizontally());
        int childHeightSpec = RecyclerView.LayoutManager.getChildMeasureSpec(parentHeightSpec, parentVPadding + childVMargin + decoratedHeight, p.height, canScrollVertically());
        child.measure(childWidthSpec, childHeightSpec);

        // Decorated sizes already include the insets; adding margins gives the full space each
        // item takes.
        size[0] = getDecoratedMeasuredWidth(child) + p.leftMargin + p.rightMargin;
        size[1] = getDecoratedMeasuredHeight(child) + p.bottomMargin + p.topMargin;

        markInsetsDirty(p);

        recycler.recycleView(child);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        final int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);
        final boolean hasWSize = widthMode != View.MeasureSpec.UNSPECIFIED;
        final boolean hasHSize = heightMode != View.MeasureSpec.UNSPECIFIED;
        final boolean exactWidth = widthMode == View.MeasureSpec.EXACTLY;
        final boolean exactHeight = heightMode == View.MeasureSpec.EXACTLY;
        final int unspecified = getUnspecifiedSpec();

        // With both dimensions fixed there is nothing to compute, so the stock measurement is
        // used.
        if (exactWidth && exactHeight) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }

        boolean vertical = getOrientation() == LinearLayoutManager.VERTICAL;
        setDefaultChildSize(widthSize, heightSize, vertical);

        // Drops scrap and cached views before items are fetched for measuring.
        recycler.clear();

        final int stateItemCount = state.getItemCount();
        final int adapterItemCount = getItemCount();

        int width = 0;
        int height = 0;

        // Example, vertical with height AT_MOST 500 and items 200 high: after the third item
        // height is 600, which is at least 500, so the loop stops. Padding is then added, and the
        // result is clamped to 500.
        for (int i = 0; i < adapterItemCount; i++) {
            if (vertical) {
                if (!skipMeasure) {
                    // Positions at or past the state's item count are not measured. skipChild has
                    // no body, so these items add the last childSize again.
                    if (i < stateItemCount)
                        measureChildAt(recycler, i, widthSize, unspecified, childSize);
                    else
                        skipChild(i);
                }

                height += childSize[1];
                if (i == 0)
                    width = childSize[0];

                // Once the content fills a bounded height, later items cannot change the clamped
                // result, so the loop stops early.
                if (hasHSize && height >= heightSize)
                    break;

            } else {
                if (!skipMeasure) {
                    if (i < stateItemCount)
                        measureChildAt(recycler, i, unspecified, heightSize, childSize);
                    else
                        skipChild(i);
                }

                width += childSize[0];
                if (i == 0)
                    height = childSize[1];

                if (hasWSize && width >= widthSize)
                    break;
            }
        }

        // A non-exact width is the first item's width plus horizontal padding, capped at widthSize
        // unless the mode is UNSPECIFIED.
        if (exactWidth)
            width = widthSize;
        else
            width += getPaddingLeft() + getPaddingRight();
        if (hasWSize)
            width = Math.min(width, widthSize);

        if (exactHeight)
            height = heightSize;
        else
            height += getPaddingTop() + getPaddingBottom();
        if (hasHSize)
            height = Math.min(height, heightSize);

        setMeasuredDimension(width, height);

        // Overscroll becomes NEVER when the content fits within the bound or no bound was given,
        // and ALWAYS when the content reaches the bound.
        if (recyclerView != null && overScrollMode == ViewCompat.OVER_SCROLL_IF_CONTENT_SCROLLS) {
            boolean b = vertical ? (!hasHSize || height < heightSize) : (!hasWSize || width < widthSize);
            ViewCompat.setOverScrollMode(recyclerView, b ? ViewCompat.OVER_SCROLL_NEVER : ViewCompat.OVER_SCROLL_ALWAYS);
        }
    }

}
