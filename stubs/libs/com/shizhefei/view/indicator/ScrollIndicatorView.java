// Stands for shizhefei ViewPagerIndicator's indicator.ScrollIndicatorView (library not served): an
// Indicator whose tabs keep their own width in a row.
package com.shizhefei.view.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * This row never scrolls, unlike the library's, which scrolls tabs into view.
 */
public class ScrollIndicatorView extends FixedIndicatorView {
    public ScrollIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    LayoutParams tabLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
