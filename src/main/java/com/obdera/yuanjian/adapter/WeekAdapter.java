/*
 * Shows a list of WeekInfo date ranges. The week whose start and end dates contain today is
 * labelled 本周 in green with a selected background; every other week shows its name in gray. Dates
 * are compared to the day by formatting today and parsing it back through the same yyyy-MM-dd
 * pattern. If clickable is true when rows are built, tapping a label records its position and
 * passes the WeekInfo to the registered listener.
 */
package com.obdera.yuanjian.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.simplelib.cache.DateUtil;
import com.obdera.webcast.R;
import com.obdera.yuanjian.course.WeekInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class WeekAdapter extends BaseAdapter {

    /**
     * Shared by all instances and used only from getView. SimpleDateFormat is not thread-safe, so
     * parsing must stay on one thread, here the UI thread.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    private List<WeekInfo> items;

    private LayoutInflater inflater;

    private Context context;

    /**
     * Read in getView, so it must be set before rows are drawn for click handlers to be attached.
     */
    public boolean clickable = false;

    private int selectedIndex;

    protected OnItemClickListener listener;

    public interface OnItemClickListener {
        public abstract void onItemClick(WeekInfo item);
    }

    public WeekAdapter(List<WeekInfo> items, Activity context) {
        this.inflater = context.getLayoutInflater();
        this.items = items;
        this.context = context;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    @Override
    public int getCount() {
        return items.size();
    }


    @Override
    public Object getItem(int position) {
        if (position < items.size()) {
            return items.get(position);
        } else {
            return null;
        }
    }


    @Override
    public long getItemId(int position) {
        if (position < items.size()) {
            return position;
        } else {
            return 0;
        }
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DateViewHolder holder = null;
        View view = null;
        if (convertView == null) {
            holder = new DateViewHolder();
            view = inflater.inflate(R.layout.sp_week_item_gb, null);
            holder.label = (TextView) view.findViewById(R.id.day);
            view.setTag(holder);
        } else {
            holder = (DateViewHolder) convertView.getTag();
            view = convertView;
        }
        final WeekInfo date = items.get(position);
        try {
            // Formatting today and parsing it back drops the time of day, so a week that ends
            // today still counts as current. This parse succeeds only if DateUtil.formatDate emits
            // the yyyy-MM-dd pattern.
            Date curDate = dateFormat.parse(DateUtil.formatDate(new Date()));
            Date startDate = dateFormat.parse(date.getStartTime());
            // 结束日期只在开始日期不晚于今天时才解析
            if ((startDate.before(curDate) || startDate.equals(curDate))
                    && (curDate.before(dateFormat.parse(date.getEndTime()))
                    || curDate.equals(dateFormat.parse(date.getEndTime())))) {
                // Both ends are inclusive: if today equals either the start date or the end date,
                // this branch is still taken.
                holder.label.setText("本周");
                holder.label.setTextColor(context.getResources().getColor(R.color.common_gb_green));
                holder.label.setBackgroundResource(R.drawable.spinner_selected_dropdown_background_gb);
            } else {
                holder.label.setTextColor(context.getResources().getColor(R.color.common_gb_black_text_66));
                holder.label.setText(date.getWeekName());
                holder.label.setBackgroundResource(R.drawable.spinner_dropdown_selector_gb);
            }
        } catch (ParseException e) {
            // On a malformed date the label is left untouched, so a recycled row keeps its
            // previous text, color and background.
            e.printStackTrace();
        }

        if (clickable) {
            holder.label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a listener a tap does nothing, and selectedIndex is not updated
                    // either.
                    if (null != listener) {
                        selectedIndex = position;
                        listener.onItemClick(date);
                    }
                }
            });
        }

        return view;
    }

}
