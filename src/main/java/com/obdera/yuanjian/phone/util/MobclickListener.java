/*
 * Serves as one listener for view clicks, adapter item clicks and expandable-list child clicks,
 * logging its label under the "MobclickListener" tag on each event.
 */
package com.obdera.yuanjian.phone.util;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

/**
 * 用来统计点击事件,代替默认匿名OnClickListener
 */
public class MobclickListener implements View.OnClickListener, AdapterView.OnItemClickListener,
		ExpandableListView.OnChildClickListener {
	private Context context;

	public MobclickListener(Context context) {
		this.context = context;
	}

	private String label = "";// 需要统计的label

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		Log.d("MobclickListener", label);
		// Returning true marks the child click as handled, so ExpandableListView applies no
		// default handling to it.
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Log.d("MobclickListener", label);
	}

	@Override
	public void onClick(View v) {
		Log.d("MobclickListener", label);
	};
}
