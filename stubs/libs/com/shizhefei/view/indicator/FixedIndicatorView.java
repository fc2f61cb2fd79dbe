// Stands for shizhefei ViewPagerIndicator's indicator.FixedIndicatorView (library not served): an
// Indicator whose tabs share the row's width equally.
package com.shizhefei.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

public class FixedIndicatorView extends LinearLayout implements Indicator {
    interface OnTabClick {
        void onTabClick(int position);
    }

    private OnTransitionTextListener transition;
    private ColorBar scrollBar;
    private OnTabClick onTabClick;
    private int selected;

    public FixedIndicatorView(Context context) {
        this(context, null);
    }

    public FixedIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
    }

    @Override
    public void setOnTransitionListener(OnTransitionTextListener onTransitionListener) {
        transition = onTransitionListener;
        select(selected);
    }

    @Override
    public void setScrollBar(ColorBar scrollBar) {
        this.scrollBar = scrollBar;
        invalidate();
    }

    void setOnTabClick(OnTabClick onTabClick) {
        this.onTabClick = onTabClick;
    }

    /** Rebuilds the tabs from the adapter, reusing the old tab views as convert views. */
    void setTabs(IndicatorViewPager.IndicatorPagerAdapter adapter) {
        int count = adapter.tabCount();
        View[] old = new View[getChildCount()];
        for (int i = 0; i < old.length; i++) {
            old[i] = getChildAt(i);
        }
        removeAllViews();
        for (int i = 0; i < count; i++) {
            View tab = adapter.tabView(i, i < old.length ? old[i] : null, this);
            if (tab.getParent() instanceof ViewGroup) {
                ((ViewGroup) tab.getParent()).removeView(tab);
            }
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTabClick != null) {
                        onTabClick.onTabClick(position);
                    }
                }
            });
            addView(tab, tabLayoutParams());
        }
        select(Math.min(selected, Math.max(count - 1, 0)));
    }

    LayoutParams tabLayoutParams() {
        return new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
    }

    void select(int position) {
        selected = position;
        for (int i = 0; i < getChildCount(); i++) {
            View tab = getChildAt(i);
            tab.setSelected(i == position);
            if (transition != null) {
                transition.apply(tab, i == position);
            }
        }
        invalidate();
    }

    int getSelected() {
        return selected;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View tab = getChildAt(selected);
        if (scrollBar != null && tab != null) {
            scrollBar.draw(canvas, tab.getLeft(), tab.getRight(), getHeight());
        }
    }
}
