/*
 * Shows a checklist of courses whose tick icon follows each bean's isXsselect flag. Tapping a row
 * flips that flag on the bean and recounts the selected beans across the whole list. It then
 * writes "title（已选n/total）" into a TextView supplied by the caller and redraws. The list is shared
 * with the caller, so the selection lives on the beans and the caller reads it from there.
 */
package com.obdera.yuanjian.ts.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.webcast.R;
import com.obdera.yuanjian.base.bean.CourseAndClasBen;

import java.util.List;

public class CourseSelectAdapter extends BaseAdapter
{

	List<CourseAndClasBen> courses;
	
	Context context;
	
	String title;

	TextView countView;
	
	public CourseSelectAdapter(Context context,List<CourseAndClasBen> courses,TextView countView,String title) {
		this.context=context;
		// Kept by reference, so taps that change a bean's flag are visible to the code that passed
		// the list in.
		this.courses=courses;
		this.title=title;
		this.countView=countView;
	}

	@Override
	public int getCount()
	{
		return courses.size();
	}

	@Override
	public Object getItem(int position)
	{
		return courses.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		final CourseViewHolder holder;
		
		if (convertView==null) {
			holder=new CourseViewHolder();
			convertView=View.inflate(context, R.layout.item_coursesel, null);
			holder.bindViews(convertView);
			convertView.setTag(holder);
			
		}else {
			holder=(CourseViewHolder) convertView.getTag();
		}
		final CourseAndClasBen course=courses.get(position);
		
		// Both branches set the icon, because a recycled row would otherwise keep the previous
		// course's tick.
		if (course.isXsselect()) {
			holder.checkIcon.setImageResource(R.drawable.checkbox_yes);
		}else {
			holder.checkIcon.setImageResource(R.drawable.checkbox_no);
		}
		
		holder.nameView.setText(course.getFullname());
		
		holder.container.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				if (course.isXsselect()) {
					course.setXsselect(false);
				}else{
					course.setXsselect(true);
				}
				// The count is rebuilt from scratch after each toggle: with 5 courses of which 2
				// are ticked, the header reads title followed by "（已选2/5）".
				int selCount=0;
				
				for (int i = 0; i < courses.size(); i++)
				{
					if (courses.get(i).isXsselect()) {
						selCount++;
					}
				}
				
				
				countView.setText(title+"（已选"+selCount+"/"+courses.size()+"）");
				// Redrawing updates the tapped row's icon, which was bound before the flag
				// changed.
				notifyDataSetChanged();
			}
		});
		
		return convertView;
	}
	
	/**
	 * Plain field holder; bindViews must run before the fields are read.
	 */
	public class CourseViewHolder{
	 
		LinearLayout container;
		ImageView checkIcon;
		TextView nameView;
		
		public void bindViews(View containerView) {
			container=(LinearLayout) containerView.findViewById(R.id.contentArea);
			checkIcon=(ImageView) containerView.findViewById(R.id.iv_content);
			nameView=(TextView) containerView.findViewById(R.id.nameView);
		}
	}

}
