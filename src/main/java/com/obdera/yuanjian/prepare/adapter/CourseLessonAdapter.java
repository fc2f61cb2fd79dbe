/*
 * Lists lesson slots in item_class_2 rows titled "第N节". The selected row gets a check and green
 * text, and the slot whose lessonID equals currentLessonId is greyed and titled "当前节次". In mode
 * "0", rows are also coloured by activation: grey when prepareID is empty, black otherwise. Text
 * colour is set in the order activation, selection, current lesson, so each later rule overrides
 * an earlier one. setSelectedIndex refreshes the list; setLessons does not, so callers must notify
 * after it.
 */
package com.obdera.yuanjian.prepare.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.webcast.R;
import com.obdera.yuanjian.ts.bean.CourseLessonListBean;

import java.util.ArrayList;
import java.util.List;

public class CourseLessonAdapter extends BaseAdapter {
	List<CourseLessonListBean.ClassDetail.LessonDetail> lessons = new ArrayList<CourseLessonListBean.ClassDetail.LessonDetail>();
	LayoutInflater inflater;
	Context context;
	private String currentLessonId;
	private String mode;
	/**
	 * Starts at 0, so the first row is checked until setSelectedIndex is called.
	 */
	private int selectedIndex = 0;

	public CourseLessonAdapter(Context context, List<CourseLessonListBean.ClassDetail.LessonDetail> lessons, String mode, String
			currentLessonId) {
		this.context = context;
		this.lessons = lessons;
		this.mode = mode;
		this.currentLessonId = currentLessonId;
		inflater = LayoutInflater.from(context);
	}

	public void setLessons(List<CourseLessonListBean.ClassDetail.LessonDetail> lessons) {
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
		// Returns the position rather than the lesson bean.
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
		CourseLessonListBean.ClassDetail.LessonDetail lessonDetail = lessons.get(position);

		// Mode is compared as a string, and only "0" applies the activation colours.
		if ("0".equals(mode)) {
			if (TextUtils.isEmpty(lessonDetail.prepareID)) {
				// 待激活的课时
				holder.titleView.setTextColor(context.getResources().getColor(R.color.common_gb_text_gray));
			} else {
				// 已激活的课时
				holder.titleView.setTextColor(context.getResources().getColor(R.color.black));
			}

		}
		if (selectedIndex == position) {
			holder.checkView.setVisibility(View.VISIBLE);
			holder.titleView.setTextColor(context.getResources().getColor(R.color.common_gb_green));
		} else {
			holder.checkView.setVisibility(View.INVISIBLE);
		}
		//当前节，置灰
		if (currentLessonId.equals(lessonDetail.lessonID)) {
			holder.titleView.setTextColor(context.getResources().getColor(R.color.common_gb_text_gray));
			holder.titleView.setText("当前节次");
			holder.checkView.setVisibility(View.INVISIBLE);
		} else {
			holder.titleView.setText("第" + lessonDetail.lessonIndex + "节");
		}
		return convertView;
	}

	public static class ViewHolder {
		public TextView titleView;
		public ImageView checkView;
		public LinearLayout rootView;
	}
}
