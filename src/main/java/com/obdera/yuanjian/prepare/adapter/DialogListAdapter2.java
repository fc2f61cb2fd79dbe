/*
 * Binds a list of DialogListBean names to item_dailog_list_2 rows, colouring the chosen row green
 * and the others in the title-bar text colour. Selection starts at -1, so no row is highlighted
 * until setSelectedIndex stores a position and redraws the list.
 */
package com.obdera.yuanjian.prepare.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.webcast.R;
import com.obdera.yuanjian.prepare.entity.DialogListBean;

import java.util.List;

public class DialogListAdapter2 extends BaseAdapter {
	private List<DialogListBean> items;
	private Context context;
	LayoutInflater inflater;
	/**
	 * -1 matches no position, so nothing is highlighted at first.
	 */
	private int selectedIndex=-1;
	public DialogListAdapter2(Context context, List<DialogListBean> items) {
		this.items = items;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	public void setSelectedIndex(int position) {
		this.selectedIndex = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the bean itself rather than the position.
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView==null) {
			convertView = inflater.inflate(R.layout.item_dailog_list_2, null);
			holder = new ViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_list_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Both branches set a colour, so a recycled row does not stay green after it is
		// deselected.
		if (selectedIndex == position) {
			holder.nameView.setTextColor(context.getResources().getColor(R.color.common_gb_green));
		} else {
			holder.nameView.setTextColor(context.getResources().getColor(R.color.common_gb_titlebar_textcolor));
		}
		holder.nameView.setText(items.get(position).name);
		return convertView;
	}
	class ViewHolder {
		TextView nameView;
	}
}
