/*
 * Supplies ListView rows for a list of ClassInfo entries, each showing the class name, an arrow,
 * and a check icon on the one selected row. Callers swap the data with setItems and move the check
 * with setSelectedPosition. Neither method calls notifyDataSetChanged, so the caller must request
 * a redraw before the change shows.
 */
package com.obdera.yuanjian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.webcast.R;
import com.obdera.yuanjian.course.ClassInfo;

import java.util.ArrayList;
import java.util.List;

public class ChapterListAdapter extends BaseAdapter {
    /**
     * Replaced wholesale by the constructor and by setItems. getCount and getView read it
     * directly, so it must be non-null before the list first lays out.
     */
    List<ClassInfo> items = new ArrayList<ClassInfo>();
    LayoutInflater inflater;
    Context context;
    /**
     * Starts at 0, so the first row is checked until a caller picks another position.
     */
    private int selectedPosition = 0;

    public ChapterListAdapter(Context context, List<ClassInfo> items) {
        super();
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    public void setItems(List<ClassInfo> items) {
        this.items = items;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {

        // Returns the position index itself rather than the ClassInfo, so callers that need the
        // entry must index the list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder = null;
        View view = null;
        // Only new rows are inflated and have their children looked up; recycled rows reuse the
        // holder stored in the view's tag.
        if (convertView == null) {
            view = inflater.inflate(R.layout.lv_menu_chapter_right_gb, null);
            holder = new ItemViewHolder();
            holder.title = (TextView) view.findViewById(R.id.lv_menu_title);
            holder.checkIcon = (ImageView) view.findViewById(R.id.iv_select);
            holder.arrowIcon = (ImageView) view.findViewById(R.id.iv_indicator);
            holder.container = (LinearLayout) view.findViewById(R.id.ll_menu_item_container);
            // Set once, when the row is inflated. No later branch hides the arrow, so recycled
            // rows keep it visible.
            holder.arrowIcon.setVisibility(View.VISIBLE);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ItemViewHolder) convertView.getTag();
        }


        // INVISIBLE rather than GONE keeps the check icon's space, so titles stay aligned whether
        // or not a row is selected.
        if (selectedPosition == position) {
            holder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            holder.checkIcon.setVisibility(View.INVISIBLE);
        }
        holder.title.setText(items.get(position).getClassName());
        holder.title.setTextSize(16);
        return view;
    }

    public static class ItemViewHolder {
        public TextView title;
        public ImageView checkIcon;
        public ImageView arrowIcon;
        public LinearLayout container;

    }
}
