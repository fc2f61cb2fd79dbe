/*
 * Handles taps on a student row's more icon. When the adapter has a child-action listener, it
 * builds an ActionPopup whose callback refers back to this object for the adapter and positions.
 * It then shows the popup next to the tapped icon. The positions and holder are fixed for the row
 * as it was bound.
 */
package com.obdera.yuanjian.education.adapter;

import android.view.Gravity;
import android.view.View;

import com.obdera.yuanjian.prepare.util.ResourceOpenHelper;
import com.obdera.yuanjian.prepare.view.ActionPopup;

class ChildMoreClickListener implements View.OnClickListener {

    final AddGroupManagerAdapter adapter;
    final int groupPosition;
    final int childPosition;
    final AddGroupManagerAdapter.ChildViewHolder holder;

    ChildMoreClickListener(AddGroupManagerAdapter adapter, int groupPosition, int childPosition, AddGroupManagerAdapter.ChildViewHolder holder) {
        this.adapter = adapter;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // With no child-action listener set, the tap does nothing, so ChildMenuCallback never
        // reaches a null listener.
        if(adapter.childActionListener != null) {
            ActionPopup popup = new ActionPopup(adapter.context);
            popup.setCallback(new ChildMenuCallback(this));

            if (!popup.isShowing()) {
                int[] location = ResourceOpenHelper.getPopupPosition(holder.studentMoreIv, popup.getContentView());
                // The position from getPopupPosition is shifted left by the icon's width minus 20
                // px and up by the icon's height, then down by an eighth of the popup's height; a
                // 48 px icon moves it 28 px left.
                popup.showAtLocation(holder.studentMoreIv, Gravity.START | Gravity.TOP, location[0] - (holder.studentMoreIv.getWidth() - 20), location[1] - holder.studentMoreIv.getHeight() + popup.getHeight() / 8);
            }
        }
    }
}
