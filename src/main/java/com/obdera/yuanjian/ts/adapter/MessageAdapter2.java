/*
 * Lists notices by their full name, colouring each title by its read flag. The list is the
 * caller's own, or a new empty one when null is passed. Rows are recycled through
 * MessageItemHolder, which binds the title view once per inflated row.
 */
package com.obdera.yuanjian.ts.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.webcast.R;
import com.obdera.yuanjian.base.bean.MessageInfoBen;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知布告的Adapter，已读条目标题显示为绿色
 */
public class MessageAdapter2 extends BaseAdapter {
    Context context;
    List<MessageInfoBen> messages;

    public MessageAdapter2(Context context, List<MessageInfoBen> messages) {
        this.context = context;
        // Replacing null with an empty list lets getCount return 0 instead of throwing.
        if (messages == null) {
            this.messages = new ArrayList<MessageInfoBen>();
        } else {
            this.messages = messages;
        }
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int pos) {
        return messages.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        View v = null;
        MessageItemHolder holder = null;
        if (convertView == null) {
            holder = new MessageItemHolder();
            v = View.inflate(context, R.layout.layout_message_item2, null);
            holder.bindViews(v);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (MessageItemHolder) v.getTag();
        }
        final MessageInfoBen msg = messages.get(pos);
        // Only the exact string "1" counts as read and gives green; null or any other value gives
        // grey, and calling equals on the literal avoids a null pointer. Both branches set a
        // colour because a recycled row keeps its last one.
        if ("1".equals(msg.getIsRead())) {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.common_gb_green));
        } else {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.common_gb_black_text_66));
        }
        holder.titleView.setText(msg.getFullname());
        return v;
    }

    /**
     * Holds the title view found under the inflated row; bindViews must run before titleView is
     * used.
     */
    public class MessageItemHolder {
        TextView titleView;

        public void bindViews(View ancestorView) {
            titleView = (TextView) ancestorView.findViewById(R.id.tv_msg_title);
        }
    }
}
