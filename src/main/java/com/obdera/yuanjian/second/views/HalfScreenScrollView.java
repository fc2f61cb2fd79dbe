/*
 * Caps a ScrollView's height at half the display height by swapping in an AT_MOST measure spec
 * before the normal ScrollView measuring runs.
 */
package com.obdera.yuanjian.second.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.ScrollView;

public class HalfScreenScrollView extends ScrollView {

    /**
     * Kept from the constructor so onMeasure can reach the window manager; it is cast to Activity
     * there.
     */
    private Context context;

    private void setContext(Context context) {
        this.context = context;
    }

    public HalfScreenScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setContext(context);
    }

    public HalfScreenScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = heightMeasureSpec;
        try {
            Display display = ((Activity) context).getWindowManager()
                    .getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            // For a display 1920 pixels tall this allows at most 960 pixels; under AT_MOST the
            // view is no taller than that, whatever its content.
            expandSpec = MeasureSpec.makeMeasureSpec(metrics.heightPixels / 2,
                    MeasureSpec.AT_MOST);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
