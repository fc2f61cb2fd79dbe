/*
 * Builds a pressed/normal StateListDrawable. The first matching state set wins, so
 * pressed-and-enabled is added before enabled, and the empty set covers disabled views.
 */
package com.obdera.yuanjian.phone.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public class DrawableUtil {

    public static StateListDrawable createSelector(Drawable normalDrawable, Drawable pressDrawable){
        StateListDrawable state = new StateListDrawable();
        state.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, pressDrawable);
        state.addState(new int[]{android.R.attr.state_enabled}, normalDrawable);
        state.addState(new int[]{}, normalDrawable);
        return state;
    }

}
