/*
 * Hooks ScrollController needs: frame scheduling through post and removeCallbacks, a Context for
 * its Scroller, and step and finish callbacks.
 */
package com.obdera.yuanjian.ts.view.handygridview.scroll;

import android.content.Context;

public interface ScrollHost {

    public void onScrollStep(int diffX, int diffY, int remainingX, int remainingY);

    public void onScrollFinished();

    public boolean post(Runnable r);

    public boolean removeCallbacks(Runnable r);

    public Context getContext();

}
