// Stands for shizhefei ViewPagerIndicator's indicator.transition.OnTransitionTextListener (library not
// served): gives the selected and the other tabs' text their colours and sizes (sp).
package com.shizhefei.view.indicator.transition;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class OnTransitionTextListener {
    private Integer selectColor;
    private Integer unSelectColor;
    private float selectSize;
    private float unSelectSize;

    public OnTransitionTextListener setColor(int selectColor, int unSelectColor) {
        this.selectColor = selectColor;
        this.unSelectColor = unSelectColor;
        return this;
    }

    public OnTransitionTextListener setSize(float selectSize, float unSelectSize) {
        this.selectSize = selectSize;
        this.unSelectSize = unSelectSize;
        return this;
    }

    /** Styles the tab (or the first TextView inside it). */
    public void apply(View tab, boolean selected) {
        // This sets the final colour and size at once, while the library blends them as the pager
        // scrolls between pages.
        TextView text = findText(tab);
        if (text == null) {
            return;
        }
        if (selectColor != null) {
            text.setTextColor(selected ? selectColor : unSelectColor);
        }
        if (selectSize > 0) {
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? selectSize : unSelectSize);
        }
    }

    private static TextView findText(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
