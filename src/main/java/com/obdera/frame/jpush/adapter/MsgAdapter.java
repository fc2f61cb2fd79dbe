/*
 * Binds a list of MsgInfo push messages to rows inflated from ResLayout.notice_item, showing the
 * title and push date, with read titles drawn in a lighter gray than unread ones. The adapter
 * keeps the caller's list reference, so the caller changes that list and then notifies the adapter
 * itself.
 */
package com.obdera.frame.jpush.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.ResId;
import com.obdera.ResLayout;
import com.obdera.frame.jpush.bean.MsgInfo;

import java.util.List;

/**
 * 推送消息列表: 标题和推送时间, 已读的标题为灰色
 */
public class MsgAdapter extends BaseAdapter {

	private final Context context;
	private final List<MsgInfo> list;

	public MsgAdapter(Context context, List<MsgInfo> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list shows as empty, but getItem still needs a non-null list.
		return list == null ? 0 : list.size();
	}

	@Override
	public MsgInfo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled, so a new row is inflated only when no old view is passed in.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(ResLayout.notice_item, parent, false);
		}
		MsgInfo info = getItem(position);
		TextView title = (TextView) convertView.findViewById(ResId.notice_title);
		TextView time = (TextView) convertView.findViewById(ResId.notice_time);
		title.setText(info.getTitle());
		// The color is set on every bind, not only for read items, because a recycled row may
		// still carry the previous item's color.
		title.setTextColor(info.isRead() ? Color.parseColor("#999999") : Color.parseColor("#333333"));
		time.setText(info.getPushDate());
		return convertView;
	}
}
