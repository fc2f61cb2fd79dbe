/*
 * Uses ItemTouchHelper's drag detection as a long-press hook. getMovementFlags grants up and down
 * drag to every row except the footer, onMove refuses each move so the row stays put, and
 * onSelectedChanged turns the start of a drag into showing the adapter's item menu on that row.
 */
package com.obdera.yuanjian.second.faq.faqboard;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Rings the row the finger holds on the 答疑板 list; rows are neither moved nor swiped away.
 */
class FaqItemTouchCallback extends ItemTouchHelper.Callback {

    private final FaqBoardAdapter adapter;

    FaqItemTouchCallback(FaqBoardAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Only question rows can be held (not the load-more footer).
        return viewHolder.getItemViewType() == FaqBoardAdapter.LOADING_VIEW ? 0
                : makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                          RecyclerView.ViewHolder target) {
        // Returning false keeps the held row in place, so the drag only serves to trigger the menu
        // below.
        return false;
    }

    /**
     * Never reached, because getMovementFlags grants no swipe directions.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // ItemTouchHelper also calls this with a null holder and the idle state when the finger
        // lifts. The null check and the drag-state test make only the start of a hold show the
        // menu.
        if (viewHolder != null && actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            adapter.getItemMenu().show(viewHolder.itemView);
        }
    }
}
