/*
 * Inflates a label-and-value row and, after its first layout pass, moves the value text so it
 * starts just right of the title. InfoItemData carries the label and value strings that
 * ItemListHolder writes into these two views.
 */
package com.obdera.yuanjian.phone.ui.widget.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.frame.extra.ItemViewHolder;
import com.obdera.webcast.R;

public class InfoItemHolder extends ItemViewHolder<Object, Object> {
    public TextView titleText;
    public TextView valueText;

    public InfoItemHolder(Context context) {
        super(View.inflate(context, R.layout.item_layout, null));

        titleText = (TextView) itemView.findViewById(R.id.item_title);
        valueText = (TextView) itemView.findViewById(R.id.item_value);
        valueText.setTag(false);


        // The title's width is only known after measuring, so the margin is set on the first
        // global layout. The listener then removes itself, so this runs once.
        valueText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                RelativeLayout.LayoutParams valueLp = (RelativeLayout.LayoutParams)valueText.getLayoutParams();
                RelativeLayout.LayoutParams titleLp = (RelativeLayout.LayoutParams)titleText.getLayoutParams();

                // Example: title margins of 10 and 5 with a measured title width of 80 give the
                // value a left margin of 95 pixels.
                valueLp.leftMargin = titleLp.leftMargin + titleLp.rightMargin + titleText.getMeasuredWidth();
                valueText.setLayoutParams(valueLp);

                valueText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });


    }




    public static class InfoItemData {
        public String label;
        public String value;

        public InfoItemData(String label, String value) {
            this.label = label;
            this.value = value;
        }
    }

}
