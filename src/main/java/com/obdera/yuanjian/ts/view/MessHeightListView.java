/*
 * Measures as a ListView whose width is forced to one fifth of the default display width plus its
 * own horizontal padding, while the height spec from the parent passes through unchanged.
 */
package com.obdera.yuanjian.ts.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

public class MessHeightListView extends ListView {
    private Context context;

    public MessHeightListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    // Fixed width: a fifth of the screen width plus horizontal padding
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // "window" is the window-service name, used to read the default display's width.
        WindowManager wm = (WindowManager) this.context.getSystemService("window");
        int pipeCount = 5;
        // On a display 1080 pixels wide this gives 216 plus the left and right padding.
        int width = wm.getDefaultDisplay().getWidth() / pipeCount + getPaddingLeft() + getPaddingRight();
        // EXACTLY makes the list take this width whatever width spec the parent offered.
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), heightMeasureSpec);
    }

    public MessHeightListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }
}
