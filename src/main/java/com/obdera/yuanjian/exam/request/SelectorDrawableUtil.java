/*
 * Builds StateListDrawable selectors from drawable resource ids and sets them on an ImageView.
 * buildSelector resolves each id, treating -1 as no drawable, and registers states from most to
 * least specific; setSelectorImage reuses the pressed image for the focused state.
 */
package com.obdera.yuanjian.exam.request;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.ImageView;

public class SelectorDrawableUtil {


    public static void setSelectorImage(Context context, ImageView imageView, int normalDrawable, int pressDrawable) {
        Drawable drawable = SelectorDrawableUtil.buildSelector(context, normalDrawable, pressDrawable, pressDrawable);
        imageView.setImageDrawable(drawable);
    }


    /**
     * A StateListDrawable uses the first state set that the view's state matches, so the two-state
     * entries must precede the single-state ones, and the empty set, which matches anything, comes
     * last. E.g. an enabled view that is both focused and pressed shows the focused image.
     */
    public static StateListDrawable buildSelector(Context context, int normalDrawable, int pressDrawable, int focuseDrawable) {
        StateListDrawable bg = new StateListDrawable();
        //配置默认的背景
        Drawable nDrawable = normalDrawable == -1 ? null : context.getResources().getDrawable(normalDrawable);
        //配置按下的背景
        Drawable pDrawable = pressDrawable == -1 ? null : context.getResources().getDrawable(pressDrawable);
        //配置获得焦点的背景
        Drawable fDrawable = focuseDrawable == -1 ? null : context.getResources().getDrawable(focuseDrawable);
        // 　　　　可用并获得焦点时的状态
        bg.addState(new int[]{android.R.attr.state_enabled,
                android.R.attr.state_focused}, fDrawable);

        // 　　　　可用并按下时的状态
        bg.addState(new int[]{android.R.attr.state_pressed,
                android.R.attr.state_enabled}, pDrawable);

        // 　　　　获得焦点时的状态
        bg.addState(new int[]{android.R.attr.state_focused}, fDrawable);

        // 　　　　按下时的状态
        bg.addState(new int[]{android.R.attr.state_pressed}, pDrawable);

        // 　　　　可用时的背景
        bg.addState(new int[]{android.R.attr.state_enabled}, nDrawable);

        // 　　　　默认时的背景
        bg.addState(new int[]{}, nDrawable);
        return bg;
    }
}
