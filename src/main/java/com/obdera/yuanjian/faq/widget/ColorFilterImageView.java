/*
 * Overrides the state-change hook to lay a colour filter over the image while pressed and drop it
 * otherwise.
 */
package com.obdera.yuanjian.faq.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image that darkens while it is pressed, so a tap on a thumbnail shows.
 */
public class ColorFilterImageView extends ImageView {

    public ColorFilterImageView(Context context) {
        this(context, null);
    }

    public ColorFilterImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clickable so the view takes the pressed state even with no click listener set.
        setClickable(true);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (isPressed()) {
            // SRC_ATOP tints only the pixels the image draws, leaving transparent areas clear.
            setColorFilter(Color.parseColor("#55000000"), PorterDuff.Mode.SRC_ATOP);
        } else {
            clearColorFilter();
        }
    }
}
