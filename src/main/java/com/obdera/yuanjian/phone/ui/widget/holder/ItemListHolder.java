/*
 * Builds a vertical LinearLayout in code and fills it with InfoItemHolder rows, one per
 * label-value pair in list order. It returns that layout as the item view instead of an inflated
 * one. The static createRootLayout is also used by the form holders to make their root container.
 * Rows from successive add calls are appended after the existing children.
 */
package com.obdera.yuanjian.phone.ui.widget.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obdera.frame.extra.ItemViewHolder;
import com.obdera.webcast.R;

import java.util.List;

public class ItemListHolder extends ItemViewHolder<Object, Object> {

    LinearLayout layout;
    Context context;



    public ItemListHolder(Context context){
        super(null);
        layout = createRootLayout(context);
        this.context = context;
    }


    /**
     * Returns the layout built in code, since the constructor passes no view to the superclass.
     */
    @Override
    public View getItemView() {
        return layout;
    }


    /**
     * The index counts every child added so far, across both add methods. The holder is read from
     * the child's tag, so this depends on the row view carrying one.
     */
    public InfoItemHolder getItemHolder(int index) {
        View view = layout.getChildAt(index);
        return (InfoItemHolder)view.getTag();
    }

    public void addItems(List<InfoItemHolder.InfoItemData> itemDatas) {

        // Null or empty input adds nothing and leaves the layout unchanged.
        if(itemDatas == null || itemDatas.isEmpty()) {
            return;
        }

        int size = itemDatas.size();

        for(int i = 0; i < size; i++) {
            InfoItemHolder.InfoItemData itemData = itemDatas.get(i);
            InfoItemHolder itemHolder = new InfoItemHolder(context);
            View itemView = itemHolder.getItemView();
            layout.addView(itemView);

            itemHolder.titleText.setText(itemData.label);
            itemHolder.valueText.setText(itemData.value);


            // Only the last row's divider has its left margin set to zero. Earlier dividers keep
            // the margin defined in item_layout.
            if(i == size-1) {
                View line = itemView.findViewById(R.id.line);

                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) line.getLayoutParams();
                lp.leftMargin = 0;

            }

        }
    }

    public void addItemsWithMargin(List<InfoItemHolder.InfoItemData> itemDatas, int bottom) {
        if(itemDatas == null || itemDatas.isEmpty()) {
            return;
        }

        int size = itemDatas.size();

        for(int i = 0; i < size; i++) {
            InfoItemHolder.InfoItemData itemData = itemDatas.get(i);
            InfoItemHolder itemHolder = new InfoItemHolder(context);
            View itemView = itemHolder.getItemView();

            // Each row gets its own wrap-content params with only a bottom gap of the given size.
            // Unlike addItems, no divider margin is changed.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 0, 0, bottom);
            itemView.setLayoutParams(lp);

            layout.addView(itemView);

            itemHolder.titleText.setText(itemData.label);
            itemHolder.valueText.setText(itemData.value);


        }
    }


    public static LinearLayout createRootLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layout.setOrientation(LinearLayout.VERTICAL);
        return layout;


    }
}
