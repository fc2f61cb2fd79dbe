/*
 * Fills a pop-up selection list with item names and shows the selected item's title in green and
 * the rest in dark grey. The selected tag is read once from AppPreferences when the adapter is
 * created, and saveSelectedTag updates both the field and the stored preference. Rows are recycled
 * through TeaPopItemHolder.
 */
package com.obdera.yuanjian.ts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.webcast.R;
import com.obdera.yuanjian.session.AppPreferences;
import com.obdera.yuanjian.taskutil.SelectionConstants;
import com.obdera.yuanjian.ts.bean.TeaCoursePopBean;

import java.util.List;

public class TeaPopAdapter extends BaseAdapter {

    /**
     * Read once when the adapter is constructed; later changes reach it only through
     * saveSelectedTag.
     */
    private String selectedTag = AppPreferences.getInstance3().getString("PopSelected", "");// 选择弹窗选中条目标识
    private List<TeaCoursePopBean> items;
    private Context context;

    public TeaPopAdapter(Context context, List<TeaCoursePopBean> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Updates the in-memory tag and persists it; rows already on screen are not redrawn here, and
     * they pick up the new tag the next time getView runs.
     */
    public void saveSelectedTag(String tag) {
        selectedTag = tag;
        AppPreferences.getInstance3().putString(SelectionConstants.popSelected, tag);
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
    public View getView(int pos, View convertView, ViewGroup parent) {
        View v = null;
        TeaPopItemHolder holder = null;
        if (convertView == null) {
            holder = new TeaPopItemHolder();
            v = LayoutInflater.from(context).inflate(R.layout.layout_tea_pop_item, null);
            holder.titleView = (TextView) v.findViewById(R.id.tea_pop_item_title);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (TeaPopItemHolder) v.getTag();
        }
        // Comparison is by tag, not by position, so the highlight follows the item if the list
        // order changes; a null item tag never matches. Both branches set a colour because
        // recycled rows keep their old one.
        if (selectedTag.equals(items.get(pos).tag)) {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.common_gb_green));
        } else {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.common_gb_black_text_33));
        }
        holder.titleView.setText(items.get(pos).name);
        return v;
    }

    class TeaPopItemHolder {
        public TextView titleView;
    }
}
