/*
 * Shows course lessons as "第N节" rows in item_class_2. The selected row is checked and coloured
 * title_bar_bg_color; all other rows are black with the check hidden. Selection defaults to the
 * first row. setSelectedIndex redraws the list, while setLessons only swaps the list reference, so
 * callers need notifyDataSetChanged after it.
 */
package com.obdera.yuanjian.prepare.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.webcast.R;
import com.obdera.yuanjian.prepare.entity.gson.GsonCourse;

import java.util.ArrayList;
import java.util.List;

public class LessonListAdapter extends BaseAdapter {
	List<GsonCourse.CourseListEntity.ClassListEntity.LessonListEntity> lessons = new ArrayList<GsonCourse.CourseListEntity.ClassListEntity.LessonListEntity>();
	LayoutInflater inflater;
	Context context;
	private int selectedIndex = 0;

	public LessonListAdapter(Context context, List<GsonCourse.CourseListEntity.ClassListEntity.LessonListEntity> lessons) {
		this.context = context;
		this.lessons = lessons;
		inflater = LayoutInflater.from(context);
	}

	public void setLessons(List<GsonCourse.CourseListEntity.ClassListEntity.LessonListEntity> lessons) {
		this.lessons = lessons;
	}

	public void setSelectedIndex(int position) {
		this.selectedIndex = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return lessons.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the lesson entity.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_class_2, null);
			holder = new ViewHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_list_class_title);
			holder.checkView = (ImageView) convertView.findViewById(R.id.iv_check);
			holder.rootView = (LinearLayout) convertView.findViewById(R.id.ll_list_class);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Both branches set the colour and the check, so a recycled row does not keep an earlier
		// selection.
		if (selectedIndex == position) {
			holder.checkView.setVisibility(View.VISIBLE);
			holder.titleView.setTextColor(context.getResources().getColor(R.color.title_bar_bg_color));
		} else {
			holder.titleView.setTextColor(context.getResources().getColor(R.color.black));
			holder.checkView.setVisibility(View.INVISIBLE);
		}
		// For example, lesson index 3 shows as 第3节.
		holder.titleView.setText("第" + lessons.get(position).getLessonIndex() + "节");
		return convertView;
	}
	public static class ViewHolder {
		public 	TextView titleView;
		public 	ImageView checkView;
	 	public  LinearLayout rootView;
	}
}
