/*
 * Binds a list of school entries to a ListView and shows each school's name in an
 * item_select_school row. Rows are recycled through a ViewHolder kept in each row's tag.
 */
package com.obdera.yuanjian.phone.adapter;

import com.obdera.yuanjian.R;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.yuanjian.phone.entity.SelectSchoolInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 学校列表页Adapter
 */
public class SchoolListAdapter extends BaseAdapter{
	LayoutInflater inflater;
 	List<SelectSchoolInfo.SchoolListBean> schools = new ArrayList<>();
	/**
	 * Holds cached per-row view references. position is rewritten on every bind, so it matches the
	 * entry the row currently shows.
	 */
	public static class ViewHolder {
		int position;
		TextView nameView;//学校名
 	}

 	Context context;

	private Resources resources;
	public SchoolListAdapter(Context context,List<SelectSchoolInfo.SchoolListBean> schoolsList){
		this.context = context;
		this.schools = schoolsList;
		inflater = LayoutInflater.from(context);
		resources = this.context.getResources();
	}
	/**
	 * Only swaps the list reference. Callers must call notifyDataSetChanged afterwards for the
	 * ListView to redraw.
	 */
	public void setSchools(List<SelectSchoolInfo.SchoolListBean> schools){
		this.schools = schools;
	}

	@Override
	public int getCount() {
		return schools.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the school entry, so callers that need the bean must
		// index schools themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A row is inflated only when no recycled view is offered. A recycled row reuses the
		// holder from its tag, which avoids repeating findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_select_school, null);
			holder = new ViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.name_view);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.position = position;
		SelectSchoolInfo.SchoolListBean schoolListBean = schools.get(position);
		holder.nameView.setText(schoolListBean.getSchoolName());
		return convertView;
	}
}
