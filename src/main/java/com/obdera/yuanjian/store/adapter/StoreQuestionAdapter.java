/*
 * Lists ResourceItem rows in an Android list, each row showing the item's time and status in two
 * text views. Each row view keeps its looked-up text views in a holder stored as its tag, so
 * recycled rows skip the findViewById calls. setItems swaps the backing list and triggers a
 * redraw.
 */
package com.obdera.yuanjian.store.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.result.model.ResourceItem;

import java.util.List;

/**
 * getItemId returns the position itself, so ids follow the current list order rather than the
 * items.
 */
public class StoreQuestionAdapter extends BaseAdapter{
	private List<ResourceItem> items;
	private Context context;
	public StoreQuestionAdapter(List<ResourceItem> items,
			Context context) {
		this.items = items;
		this.context = context;
	}
	
	/**
	 * Replaces the list reference rather than copying it, then notifyDataSetChanged makes the list
	 * view call getCount and getView again.
	 */
	public void setItems(List<ResourceItem> items)
	{
		this.items = items;
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return items.size();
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
		ItemViewHolder holder;
		View rowView = convertView;
		// A null convertView means nothing can be recycled, so a row is inflated and its holder
		// built. Otherwise the holder set as the tag earlier is reused.
		if (rowView == null) {
			holder = new ItemViewHolder();
			rowView = View.inflate(context, R.layout.download_list_item,
					null);
			holder.titleText = (TextView) rowView
					.findViewById(R.id.tv_resource_name);
			holder.subtitleText = (TextView) rowView
					.findViewById(R.id.tv_download_status);
			rowView.setTag(holder);
		} else {
			holder = (ItemViewHolder) rowView.getTag();
		}
		ResourceItem item = items.get(position);
		holder.titleText.setText(item.getTime());
		holder.subtitleText.setText(item.getStatus());
		return rowView;
	}
	
	class ItemViewHolder {
		TextView titleText;
		TextView subtitleText;
	}

}
