/*
 * Plain subclass of the Tencent X5 WebView with the two constructors needed to create it from code
 * or from an XML layout.
 */
package com.obdera.classroom.cdelplayer.paper;

import android.content.Context;
import android.util.AttributeSet;
import com.tencent.smtt.sdk.WebView;

/**
 * The web view the handout is drawn in (the X5 web view, as BasePaper configures it).
 */
public class PaperWebView extends WebView {

    public PaperWebView(Context context) {
        super(context);
    }

    public PaperWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
