/*
 * Binds each ProgressVO to a row with an option name, a progress bar and a percentage text, and
 * reuses rows through a ViewHolder stored as the view's tag. The list is held by reference, so
 * after changing it the owner must call notifyDataSetChanged before the list view redraws.
 */
package com.obdera.webcast.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdera.webcast.R;
import com.obdera.webcast.vo.ProgressVO;

import java.util.List;

/** The answer statistics: one bar per option with its share. */
public class MyResultAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private final List<ProgressVO> data;

	public MyResultAdapter(Context context, List<ProgressVO> data) {
		this.inflater = LayoutInflater.from(context);
		this.data = data;
	}

	@Override
	public int getCount() {
		// A null list shows no rows, but getItem and getView still need a non-null list.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.result_option_item, parent, false);
			holder = new ViewHolder();
			holder.optionName = (TextView) convertView.findViewById(R.id.result_option_name);
			holder.optionBar = (ProgressBar) convertView.findViewById(R.id.result_option_bar);
			holder.optionPecent = (TextView) convertView.findViewById(R.id.result_option_pecent);
			convertView.setTag(holder);
		} else {
			// A recycled row already carries its holder, so the three findViewById lookups run
			// only once per row view.
			holder = (ViewHolder) convertView.getTag();
		}
		ProgressVO vo = data.get(position);
		holder.optionName.setText(vo.getOptionName());
		// The bar's scale is fixed at 100, so getOptionValue is read as a percentage, e.g. 35
		// fills about a third.
		holder.optionBar.setMax(100);
		holder.optionBar.setProgress(vo.getOptionValue());
		holder.optionPecent.setText(vo.getOptionPecent());
		return convertView;
	}

	static final class ViewHolder {
		TextView optionName;
		ProgressBar optionBar;
		TextView optionPecent;
	}
}
