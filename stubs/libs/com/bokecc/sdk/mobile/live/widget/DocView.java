// Stands for the bokecc live SDK's widget.DocView (closed SDK): the view that shows the live room's
// document pages. The stand-in room sends no pages, so it stays blank.
package com.bokecc.sdk.mobile.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class DocView extends View {
    public DocView(Context context) {
        super(context);
    }

    public DocView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Clears what was drawn on the document; the stand-in draws nothing. */
    public void clearDrawInfo() {
        invalidate();
    }
}
