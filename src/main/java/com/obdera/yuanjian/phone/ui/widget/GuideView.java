/*
 * Lays out a full-size image and an optional bottom-centred image button in a frame. The button is
 * created on the first setButton call. The click listener is stored, so it reaches the button
 * whether it is set before or after that call.
 */
package com.obdera.yuanjian.phone.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * One page of the first-run guide: a picture filling the page and, on the last page, an enter
 * button near the bottom.
 */
public class GuideView extends FrameLayout {

    private final ImageView middleView;
    private ImageView button;
    private View.OnClickListener buttonClickListener;

    public GuideView(Context context) {
        super(context);
        middleView = new ImageView(context);
        middleView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(middleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMiddleView(int resId) {
        middleView.setImageResource(resId);
    }

    public void setButton(int resId) {
        if (button == null) {
            button = new ImageView(getContext());
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            // 60 dp above the bottom edge, converted to pixels for the screen density.
            params.bottomMargin = (int) (60 * getResources().getDisplayMetrics().density);
            addView(button, params);
            // Applies a listener set earlier; it is still null if none was set.
            button.setOnClickListener(buttonClickListener);
        }
        // Later calls only swap the picture of the existing button.
        button.setImageResource(resId);
    }

    public void setOnButtonClickListener(View.OnClickListener listener) {
        this.buttonClickListener = listener;
        if (button != null) {
            button.setOnClickListener(listener);
        }
    }
}
