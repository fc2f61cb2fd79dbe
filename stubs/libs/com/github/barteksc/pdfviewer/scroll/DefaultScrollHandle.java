// Stands for AndroidPdfViewer's scroll.DefaultScrollHandle: a label at the view's edge that shows the
// current page number.
package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

/**
 * A TextView here, while the library's handle is a RelativeLayout that implements ScrollHandle.
 */
public class DefaultScrollHandle extends TextView {
    public DefaultScrollHandle(Context context) {
        super(context);
        setBackgroundColor(0xCC333333);
        setTextColor(Color.WHITE);
        int pad = (int) (6 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad / 2, pad, pad / 2);
    }

    public void setPageNum(int pageNum) {
        setText(String.valueOf(pageNum));
    }
}
