/*
 * Shows a list of time ranges, each stored as a string of two second counts separated by a comma,
 * and displays each as two formatted times joined by "至". setItems replaces the backing list and
 * redraws the rows.
 */
package com.obdera.yuanjian.course.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.util.TimeUtil;
import com.obdera.webcast.R;

import java.util.ArrayList;

public class RangeAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private ArrayList<String> items = new ArrayList<String>();

	public RangeAdapter(Activity activity, ArrayList<String> items) {
		this.inflater = activity.getLayoutInflater();
		this.items = items;

	}

	/**
	 * Swaps in a new list; a null list makes getCount report zero rows.
	 */
	public void setItems(ArrayList<String> items) {
		this.items = items;
		notifyDataSetChanged();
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

	private class RangeViewHolder {
		TextView rangeText;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		RangeViewHolder holder = null;
		if (v == null) {
			holder = new RangeViewHolder();
			v = inflater.inflate(R.layout.learn_range, null);
			holder.rangeText = (TextView) v.findViewById(R.id.rangText);
			v.setTag(holder);
		} else {
			holder = (RangeViewHolder) v.getTag();
		}
		String range = items.get(position);
		// Only strings with a comma after the first character are displayed; for any other string,
		// no text is set. For example, "90,185" splits into "90" and "185", and each part goes
		// through TimeUtil.formatSecondsToTime. Only the first comma splits the string, so any
		// further commas stay in the end part. A part that is not a whole number makes
		// Integer.valueOf throw NumberFormatException.
		if (range != null && range.length() > 0) {
			if (range.indexOf(",") > 0) {
				String first = range
						.subSequence(0, range.indexOf(",")).toString();
				String end = range.substring(range.indexOf(",") + 1);
				String firstStr = TimeUtil.formatSecondsToTime(Integer.valueOf(first));
				String endStr = TimeUtil.formatSecondsToTime(Integer.valueOf(end));
				holder.rangeText.setText(firstStr + "至" + endStr);
			}
		}
		return v;
	}
}
