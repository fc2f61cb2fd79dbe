/*
 * Backs a list of history records whose layout depends on a type string fixed at construction.
 * getView inflates record_list_item once per recycled view and caches four text views in a
 * ViewHolder. It then binds the title, the time and one type-specific value.
 */
package com.obdera.yuanjian.l.a;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.l.c.RecordBean;

import java.util.ArrayList;
import java.util.List;

public class RecordAdapter extends BaseAdapter {
	/**
	 * Compared with equals on every inflate and bind, so it must not be null.
	 */
	private String type;
	private Context context;
	private List<RecordBean> items = new ArrayList<RecordBean>();

	public RecordAdapter(Context context, String type) {
		this.context = context;
		this.type = type;
	}

	/**
	 * Null or empty input does nothing. A false resetItems replaces the rows, and true appends
	 * them, before notifyDataSetChanged.
	 */
	public void setItems(List<RecordBean> items, boolean resetItems) {
		if (items != null && items.size() > 0) {
			if (!resetItems) {
				this.items.clear();
			}
			this.items.addAll(items);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.record_list_item, null);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.record_list_title);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.record_list_time);
			holder.scoreView = (TextView) convertView
					.findViewById(R.id.record_list_score);
			holder.accuracyView = (TextView) convertView
					.findViewById(R.id.record_ac);
			// Which value view to make visible is chosen only at inflate time. Every row of one
			// adapter shares the same type, so recycled rows already show the right view.
			if (type.equals("3")) {
				holder.accuracyView.setVisibility(View.VISIBLE);
			} else {
				holder.scoreView.setVisibility(View.VISIBLE);
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RecordBean item = items.get(position);
		holder.titleView.setText(item.getTitle());
		holder.timeView.setText(item.getCreateTime());
		// Worked cases: type "1" with count "12" shows "12 ", type "2" with score "85" shows
		// "85分", and type "3" with accuracy "90" shows "正确率90%".
		if (type.equals("1")) {
			holder.scoreView.setText(item.getCount() + " ");
		} else if (type.equals("2")) {
			holder.scoreView.setText(item.getScore() + "分");
		} else {
			holder.accuracyView.setText("正确率" + item.getAccuracy() + "%");
		}
		return convertView;
	}

	class ViewHolder {
		TextView titleView;
		TextView timeView;
		TextView scoreView;
		TextView accuracyView;
	}

}
