/*
 * Adapts a list of class entries to rows that show each entry's class name centred in a TextView.
 * getView recycles rows: the first time a row is built it stores a holder in the view's tag, and
 * later calls read the holder back from that tag.
 */
package com.obdera.yuanjian.education.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.education.bean.StudentClassInfo;

import java.util.List;

public class ClassNameAdapter extends BaseAdapter {
	/**
	 * Caches the label lookup so a recycled row skips findViewById.
	 */
	private class ClassViewHolder {
		TextView label;
	}

	@Override
	public int getCount() {
		// A null or empty list both give zero rows, so getItem and getView are never asked for a
		// position.
		if (classes == null || classes.size() == 0) {
			return 0;
		} else {
			return classes.size();
		}
	}

	@Override
	public Object getItem(int position) {
		return classes.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row has id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ClassViewHolder vh = null;
		// A null convertView means there is no recycled row, so one is inflated and its holder is
		// attached as the tag that the else branch reads back.
		if (convertView == null) {
			vh = new ClassViewHolder();
			convertView = inflater.inflate(R.layout.course_gridview_item, null);
			vh.label = (TextView) convertView.findViewById(R.id.course_item);
			vh.label.setGravity(Gravity.CENTER);
			convertView.setTag(vh);
		} else {
			vh = (ClassViewHolder) convertView.getTag();
		}

		// Every element must be a StudentClassInfo.ClassListInfo, or this cast throws
		// ClassCastException.
		StudentClassInfo.ClassListInfo info = (StudentClassInfo.ClassListInfo) classes.get(position);
		vh.label.setText(info.getClassName());

		return convertView;
	}


	private Context context;

	/**
	 * An unbounded wildcard list, so type checking happens only at the cast in getView.
	 */
	private List<?> classes;

	private LayoutInflater inflater;

	public ClassNameAdapter(Context context, List<?> classes) {
		this.context = context;
		this.classes = classes;
		inflater = LayoutInflater.from(context);
	}

}
