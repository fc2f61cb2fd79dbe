// Stands for shizhefei ViewPagerIndicator's indicator.slidebar.ColorBar under its obfuscated name d.a_2
// (e = setWidth).
package com.shizhefei.view.indicator.d;

import android.content.Context;

import com.shizhefei.view.indicator.slidebar.ColorBar;

public class a_2 extends ColorBar {
    public a_2(Context context, int color, int height) {
        super(context, color, height);
    }

    public void e(int width) {
        setWidth(width);
    }
}
