/*
 * Binds a list of CourseItem entries to timetable rows. Each row shows a period label, several
 * text fields and an optional flag icon, and its text color marks it as active or not. Rows are
 * recycled through a CourseViewHolder kept in each view's tag. Every field is set again on each
 * bind, so recycled rows keep no stale values unless the entry is null.
 */
package com.obdera.yuanjian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.webcast.R;
import com.obdera.yuanjian.course.CourseItem;

import java.util.ArrayList;
import java.util.List;

public class CourseListAdapter extends BaseAdapter {

	List<CourseItem> items = new ArrayList<CourseItem>();
	LayoutInflater inflater;
	Context context;

	public CourseListAdapter(Context context, List<CourseItem> items) {
		super();
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
	}


	@Override
	public int getCount() {
		return items.size();
	}


	@Override
	public Object getItem(int position) {

		// Returns the position itself, not the CourseItem.
		return position;
	}


	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CourseViewHolder holder = null;
		View view = null;
		// Only freshly inflated rows look up their child views; recycled rows take the holder from
		// the tag set below.
		if (convertView == null) {
			view = inflater.inflate(R.layout.timetable_course_item_gb, null);
			holder = new CourseViewHolder();
			holder.indexText = (TextView) view.findViewById(R.id.index_text);
			holder.nameText = (TextView) view.findViewById(R.id.name_text);
			holder.weekText = (TextView) view.findViewById(R.id.week_text);
			holder.teacherText = (TextView) view.findViewById(R.id.teacher_text);
			holder.timeText = (TextView) view.findViewById(R.id.time_text);
			holder.flagIcon=(ImageView) view.findViewById(R.id.flag_icon);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (CourseViewHolder) convertView.getTag();
		}

		CourseItem courseItem = items.get(position);
		// A null entry skips all binding, so a recycled row keeps whatever it last displayed.
		if (null != courseItem) {
			// Builds the period label around getLocation(), so a location of 3 reads 第3节.
			holder.indexText.setText("第" + courseItem.getLocation() + "节");
			holder.nameText.setText(courseItem.getSyllabusId());
			// Joins getTeachName() with getTeachIconUrl() inside full-width brackets ending in 周.
			// For example, values X and 5 give X（5周）.
			holder.weekText.setText(courseItem.getTeachName() + "（"
					+ courseItem.getTeachIconUrl() + "周）");
			holder.teacherText.setText(courseItem.getSchoolCourseName());
			holder.timeText.setText("上课时间："+courseItem.getSchoolCourseId());
			// Putting the literal first means a null room name is allowed here, and it hides the
			// flag.
			if("1".equals(courseItem.getRoomName())){
				holder.flagIcon.setVisibility(View.VISIBLE);
			}else{
				holder.flagIcon.setVisibility(View.GONE);
			}
			// Unlike the check above, this call needs a non-null lesson date. The value "1" paints
			// all five texts black and anything else paints them gray. Both branches set every
			// text, so a recycled row is fully repainted.
			if(courseItem.getLessonDate().equals("1")){
		    	holder.indexText.setTextColor(this.context.getResources().getColor(R.color.black));
		    	holder.nameText.setTextColor(this.context.getResources().getColor(R.color.black));
		    	holder.weekText.setTextColor(this.context.getResources().getColor(R.color.black));
		    	holder.teacherText.setTextColor(this.context.getResources().getColor(R.color.black));
		    	holder.timeText.setTextColor(this.context.getResources().getColor(R.color.black));
		    }else{
		    	holder.indexText.setTextColor(this.context.getResources().getColor(R.color.gray));
		    	holder.nameText.setTextColor(this.context.getResources().getColor(R.color.gray));
		    	holder.weekText.setTextColor(this.context.getResources().getColor(R.color.gray));
		    	holder.teacherText.setTextColor(this.context.getResources().getColor(R.color.gray));
		    	holder.timeText.setTextColor(this.context.getResources().getColor(R.color.gray));
		    }
			
		}
		return view;
	}

	public static class CourseViewHolder {
		public TextView indexText;
		public TextView nameText;
		public TextView weekText;
		public TextView teacherText;
		public ImageView flagIcon;
		public TextView timeText;
	}
}
