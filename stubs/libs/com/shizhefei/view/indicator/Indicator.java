// Stands for shizhefei ViewPagerIndicator's indicator.Indicator (library not served): a row of tabs
// that follows a ViewPager (see IndicatorViewPager); its tabs take the transition listener's
// colours and sizes, and the scroll bar marks the selected tab.
package com.shizhefei.view.indicator;

import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

public interface Indicator {
    void setOnTransitionListener(OnTransitionTextListener onTransitionListener);

    void setScrollBar(ColorBar scrollBar);
}
