/*
 * Lists class reminders as ClockRecord rows, each with a title built from the lead time in minutes
 * and an on/off switch. Tapping the switch flips the record's open state between 1 and 2 and shows
 * a toast. It then saves the record through SyllabusDao and asks the list to redraw, so the row
 * background matches the new state.
 */
package com.obdera.yuanjian.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.webcast.R;
import com.obdera.yuanjian.course.ClockRecord;
import com.obdera.yuanjian.syllabus.db.SyllabusDao;

import java.util.List;

public class ReminderAdapter extends BaseAdapter {

    private List<ClockRecord> items;
    private Activity activity;
    private LayoutInflater inflater;

    public ReminderAdapter(Activity activity, List<ClockRecord> items) {
        this.inflater = activity.getLayoutInflater();
        this.activity = activity;
        this.items = items;

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // A position at or beyond the list size yields null instead of an exception.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every call inflates a new row and ignores convertView, so each row gets its own holder
        // and a click listener bound to exactly its own ClockRecord.
        final ReminderViewHolder holder = new ReminderViewHolder();
        convertView = inflater.inflate(R.layout.reminder_item_gb, null);
        holder.title = (TextView) convertView.findViewById(R.id.reminder_title);
        holder.switchIcon = (ImageView) convertView.findViewById(R.id.reminder_switch);
        convertView.setTag(holder);
        final ClockRecord clock = items.get(position);
        // A time of 10 gives 上课前10分钟提醒.
        holder.title.setText("上课前" + clock.getTime() + "分钟提醒");
        if (clock.getIsOpen() == 1) {//1为开启
            holder.switchIcon.setBackgroundResource(R.drawable.selectbutton_yes);
        } else {
            holder.switchIcon.setBackgroundResource(R.drawable.selectbutton_no);
        }
        holder.switchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any state other than 1 counts as closed, so a click moves it to 1. From 1, a
                // click moves it to 2.
                if (clock.getIsOpen() == 1) {
                    clock.setIsOpen(2);// 2为关闭
                    holder.switchIcon.setImageResource(R.drawable.selectbutton_no);
                    Toast.makeText(activity, "闹钟已关闭", Toast.LENGTH_SHORT).show();
                } else {
                    clock.setIsOpen(1);
                    holder.switchIcon.setImageResource(R.drawable.selectbutton_yes);
                    Toast.makeText(activity, "闹钟已开启", Toast.LENGTH_SHORT).show();
                }
                // Saves only after the in-memory change. notifyDataSetChanged then rebuilds the
                // rows, so the background resource reflects the saved state.
                SyllabusDao.updateClock(clock);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    public class ReminderViewHolder {
        public TextView title;//闹钟标题
        public ImageView switchIcon;//闹钟开关
    }
}
