/*
 * Reports a swap between two adapter indexes and decides whether the item at a position may move.
 */
package com.obdera.yuanjian.ts.view.handygridview.scroll;

public interface ItemMoveListener {

    public void onItemSwapped(int fromAdapterIndex, int toAdapterIndex);

    public boolean canMove(int position);
}
