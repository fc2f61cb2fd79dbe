/*
 * Backs a list of mistake rows. setItems fills or extends an internal list and asks the view to
 * refresh. getView inflates an error_item row only when there is no view to reuse, and keeps its
 * two text views in a ViewHolder tag. Later calls only rebind the course-ware name and error
 * count.
 */
package com.obdera.yuanjian.l.a;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.l.c.MistakeBean;

import java.util.ArrayList;
import java.util.List;

public class MistakeAdapter extends BaseAdapter {
	private Context context;
	private List<MistakeBean> items = new ArrayList<MistakeBean>();

	public MistakeAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Null or empty input is ignored entirely, so the current rows stay and no refresh is sent.
	 * Otherwise, a false resetItems clears the list before adding, while true appends to the
	 * current rows.
	 */
	public void setItems(List<MistakeBean> items, boolean resetItems) {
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

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A recycled row already carries its ViewHolder as its tag, so lookups by id happen once
		// per inflated row.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.error_item, null);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.error_item_text);
			holder.errorView = (TextView) convertView
					.findViewById(R.id.error_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MistakeBean item = items.get(position);
		holder.titleView.setText(item.getSiteCwName());
		holder.errorView.setText(item.getErrorNum());
		return convertView;
	}

	class ViewHolder {
		TextView titleView;
		TextView errorView;
	}

}
