/*
 * Both setters replace all four compound drawables, so setting one side clears any drawable on the
 * other sides.
 */
package com.obdera.yuanjian.log;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

/**
 * Puts a drawable at its own size beside a TextView's text, with the given padding (px).
 */
public class TextViewDrawableUtils {

    public static void setLeftDrawable(Context context, int drawableId, TextView textView, int padding) {
        Drawable drawable = load(context, drawableId);
        textView.setCompoundDrawables(drawable, null, null, null);
        textView.setCompoundDrawablePadding(padding);
    }

    public static void setRightDrawable(Context context, int drawableId, TextView textView, int padding) {
        Drawable drawable = load(context, drawableId);
        textView.setCompoundDrawables(null, null, drawable, null);
        textView.setCompoundDrawablePadding(padding);
    }

    /**
     * setCompoundDrawables draws with the drawable's own bounds, which start empty, so they are
     * set here; getMinimumWidth and getMinimumHeight fall back to 0 for drawables without a
     * natural size, which then draw nothing.
     */
    private static Drawable load(Context context, int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        return drawable;
    }
}
