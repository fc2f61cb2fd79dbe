/*
 * Notified when an item is pressed to start a drag and when it is released.
 */
package com.obdera.yuanjian.ts.view.handygridview.callback;

import android.view.View;

public interface DragListener {

    public abstract void onItemPressed(View selectedItemView, int position);

    public abstract void onItemReleased(View releasedItem, int adapterIndex);

}
