/*
 * Binds a list of Notice objects to list rows, showing each notice's title and time in an inflated
 * item layout. A newly inflated row gets a ViewHolder stored as its tag, and a recycled row gets
 * that holder back, so the view lookups by id happen once per row view. The constructor keeps the
 * caller's list reference, so later changes to that list show up in getCount and getView.
 */
package com.obdera.notice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.ResId;
import com.obdera.ResLayout;
import com.obdera.notice.model.Notice;

import java.util.List;

public class NoticeAdapter extends BaseAdapter{
	private Context context;
	private List<Notice> notices;
	public NoticeAdapter(Context context,List<Notice> notices){
		this.context = context;
		this.notices = notices;
	}

	@Override
	public int getCount() {
		return notices.size();
	}

	@Override
	public Object getItem(int position) {
		return notices.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so an item's id changes if items are inserted or removed
		// before it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(ResLayout.notice_item, null);
			holder = new ViewHolder();
			holder.titleView = (TextView) convertView.findViewById(ResId.notice_title);
			holder.timeView = (TextView) convertView.findViewById(ResId.notice_time);
			// Storing the holder as the tag lets the else branch reuse it when this view comes
			// back as convertView.
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.titleView.setText(notices.get(position).getTitle());
		holder.timeView.setText(notices.get(position).getTime());
		return convertView;
	}
	class ViewHolder{
		TextView titleView,timeView;
	}
}
