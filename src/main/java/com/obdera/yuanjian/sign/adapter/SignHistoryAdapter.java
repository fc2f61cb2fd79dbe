/*
 * Backs a list of teacher sign-in history rows. Callers empty it with clear, add pages with
 * appendHistories, and the list view pulls rows through getCount and getView. Each row is inflated
 * once and its five text views are cached in a holder stored as the view's tag. The row is then
 * refilled from the SignHistory at that position, with the sign time cut at its first dot and the
 * counts shown as signed over total.
 */
package com.obdera.yuanjian.sign.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.webcast.R;
import com.obdera.yuanjian.sign.entity.SignHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * 签到历史记录Adapter
 */

public class SignHistoryAdapter extends BaseAdapter {
    Context context;
    /**
     * Grows across appendHistories calls; only clear empties it.
     */
    private List<SignHistory> histories = new ArrayList<>();

    public SignHistoryAdapter(Context context) {
        this.context = context;
    }

    /**
     * Does not notify the view, so call appendHistories afterwards (even with an empty list) for
     * the screen to drop the old rows.
     */
    public void clear() {
        histories.clear();
    }

    public void appendHistories(List<SignHistory> histories) {
        // A null or empty page adds nothing but the view is still notified.
        if (histories != null && histories.size() > 0) {
            this.histories.addAll(histories);
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return histories.size();
    }

    @Override
    public Object getItem(int position) {
        return histories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HistoryViewHolder viewHolder = null;
        // A null convertView means no recycled row, so a new one is inflated and its views are
        // looked up once; recycled rows reuse the holder kept in their tag.
        if (convertView == null) {
            viewHolder = new HistoryViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sign_history, null);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.ish_date);
            viewHolder.signedView = (TextView) convertView.findViewById(R.id.ish_signed_num);
            viewHolder.totalView = (TextView) convertView.findViewById(R.id.ish_total_num);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.ish_title);
            viewHolder.lessonView = (TextView) convertView.findViewById(R.id.ish_section);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (HistoryViewHolder) convertView.getTag();
        }
        SignHistory history = histories.get(position);
        String signTime = history.signtime;
        // Drops everything from the first dot on, so "12:30:45.0" shows as "12:30:45"; a time with
        // no dot is shown unchanged.
        if (signTime.contains(".")) {
            int endIndex = signTime.indexOf(".");
            signTime = signTime.substring(0, endIndex);
        }
        viewHolder.timeView.setText(signTime);
        viewHolder.signedView.setText(history.signedCoun);
        // Read together with signedView, signedCoun "25" and classCoun "40" appear as "25/40".
        viewHolder.totalView.setText("/" + history.classCoun);
        viewHolder.titleView.setText(history.LessonTitle);
        // Wraps lessonNo in 第…节, so "3" is shown as 第3节.
        viewHolder.lessonView.setText("第" + history.lessonNo + "节");
        return convertView;
    }

    final class HistoryViewHolder {
        public TextView timeView;
        public TextView signedView;
        public TextView totalView;
        public TextView titleView;
        public TextView lessonView;
    }

}
