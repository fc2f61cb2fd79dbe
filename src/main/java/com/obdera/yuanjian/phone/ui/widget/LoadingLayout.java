/*
 * Adds a centred ProgressBar to a frame and toggles the visibility of the whole frame. The
 * start/stop and show/hide methods are aliases of showLoading and hideLoading. Because the frame
 * is clickable, it swallows touches on the content it covers while visible.
 */
package com.obdera.yuanjian.phone.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Full-area "loading" frame: a centred spinner over the content, shown while a page loads.
 */
public class LoadingLayout extends FrameLayout {

    private ProgressBar progressBar;

    public LoadingLayout(Context context) {
        super(context);
        init(context);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        progressBar = new ProgressBar(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        addView(progressBar, params);
        // clicks do not fall through to the page below while loading
        setClickable(true);
    }

    public void showLoading() {
        setVisibility(VISIBLE);
        // The spinner's visibility is restored as well, because hideLoading sets it to GONE.
        progressBar.setVisibility(VISIBLE);
    }

    public void hideLoading() {
        progressBar.setVisibility(GONE);
        // GONE removes the frame from layout, so the content below receives touches again.
        setVisibility(GONE);
    }

    public void startLoading() {
        showLoading();
    }

    public void stopLoading() {
        hideLoading();
    }

    public void show() {
        showLoading();
    }

    public void hide() {
        hideLoading();
    }
}
