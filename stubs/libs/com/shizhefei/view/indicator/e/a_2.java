// Stands for shizhefei ViewPagerIndicator's indicator.transition.OnTransitionTextListener under its
// obfuscated name e.a_2 (c = setColor, d = setSize).
package com.shizhefei.view.indicator.e;

import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

public class a_2 extends OnTransitionTextListener {
    public a_2 c(int selectColor, int unSelectColor) {
        setColor(selectColor, unSelectColor);
        return this;
    }

    public a_2 d(float selectSize, float unSelectSize) {
        setSize(selectSize, unSelectSize);
        return this;
    }
}
