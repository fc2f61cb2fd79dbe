/*
 * Lists strings and shows a check icon on the one row whose index equals selectedPosition.
 * setSelectedPosition stores the index and redraws the list. getView sets the icon's visibility on
 * every bind, so a recycled row never keeps an old mark.
 */
package com.obdera.yuanjian.golessons.adapter;

import com.obdera.yuanjian.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class SingleChoiceAdapter extends BaseAdapter {
    private Context context;
    private List<String> items;
    /**
     * Starts at 2, so the third row is marked until setSelectedPosition is called. An index
     * outside the list marks no row.
     */
    private int selectedPosition = 2;
    private View cachedView;

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public SingleChoiceAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ItemViewHolder holder;
        // Views are inflated and looked up once, then reused through the tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.user_item_lv_choosecard, null);
            cachedView = view;
            holder = new ItemViewHolder();
            holder.iconView = (ImageView) view.findViewById(R.id.icon_view);
            holder.titleView = (TextView) view.findViewById(R.id.title_view);
            view.setTag(holder);
        } else {
            holder = (ItemViewHolder) view.getTag();
        }

        final ItemViewHolder finalHolder = holder;
        holder.titleView.setText(items.get(position));

        if (selectedPosition == position) {
            finalHolder.iconView.setVisibility(View.VISIBLE);
        } else {
            finalHolder.iconView.setVisibility(View.GONE);
        }

        return view;
    }

    class ItemViewHolder {
        TextView titleView;
        ImageView iconView;
    }
}
