package com.obdera.yuanjian.ts.view.handygridview.listener;

import android.view.View;

/**
 * Told when the grid picks up an item for dragging and when it lets it go.
 */
public interface ItemCapturedListener {
    void onItemCaptured(View view, int position);

    void onItemReleased(View view, int position);
}
