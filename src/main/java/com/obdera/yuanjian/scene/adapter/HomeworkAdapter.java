/*
 * Binds a list of ActionItemTag entries to homework rows, each showing the content as its title, a
 * status label and icon chosen from the status code, and a join count. Rows are inflated once and
 * then recycled through a view holder kept in the view's tag. Tapping a row's action icon passes
 * that row's status, answer and content to the listener set through setItemClickListener.
 */
package com.obdera.yuanjian.scene.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.util.ScreenUtil;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.scene.model.ActionItemTag;
import com.obdera.yuanjian.exam.request.SelectorDrawableUtil;

import java.util.List;

public class HomeworkAdapter extends BaseAdapter {
	private Context context;
	private List<ActionItemTag> items;

	public HomeworkAdapter(List<ActionItemTag> items, Context context) {
		this.context = context;
		this.items = items;

	}

	/**
	 * Optional; while it is null, taps on the action icon do nothing.
	 */
	private ItemClickListener listener;

	public interface ItemClickListener {
		public void onItemClick(String status, String answer, String content);
	}

	public void setItemClickListener(ItemClickListener itemClickListener) {
		this.listener = itemClickListener;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HomeworkViewHolder holder = null;
		// Only a fresh view is inflated and has its child views looked up; a recycled view gets
		// back the holder stored in its tag here.
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.item_lv_scene_homework, null);
			holder = new HomeworkViewHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.tvTitle);
			holder.statusView = (TextView) convertView
					.findViewById(R.id.tv_status);
			holder.countView = (TextView) convertView
					.findViewById(R.id.tv_count);
			holder.actionIcon = (ImageView) convertView
					.findViewById(R.id.btnAction);
			holder.statusIcon = (ImageView) convertView
					.findViewById(R.id.ivAnswerStatus);
			convertView.setTag(holder);
		} else {
			holder = (HomeworkViewHolder) convertView.getTag();

		}
		ScreenUtil.expandTouchArea(holder.actionIcon, 20, 40, 40, 40);
		SelectorDrawableUtil.setSelectorImage(context, holder.actionIcon,
				R.drawable.btn_select_more_teacher,
				R.drawable.btn_select_more_old_teacher);
		final ActionItemTag item = items.get(position);
		holder.titleView.setText(item.getContent());
		// A new listener is attached on every bind, so a tap reports the item this recycled row
		// shows now, not the one it showed before.
		holder.actionIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != listener) {
					listener.onItemClick(item.getStatus(), item.getAnswer(),
							item.getContent());
				}
			}
		});
		int statusIconResid = 0;
		String statusString = "";
		// Status "0", "1" and "2" each pick a label and an icon; any other value keeps the empty
		// label and resource id 0. A null status would throw, because a switch on a String calls
		// hashCode.
		switch (item.getStatus()) {
		case "0":
			statusString = "已推送";
			statusIconResid = R.drawable.icon_column_push;
			break;
		case "1":
			statusString = "未推送";
			statusIconResid = R.drawable.icon_column_unpush;
			break;
		case "2":
			statusString = "正在进行";
			statusIconResid = R.drawable.icon_column_going;
			break;
		default:
			break;
		}

		holder.statusIcon.setImageResource(statusIconResid);
		holder.statusView.setText(statusString);
		// A total of exactly "0" shows "--" in place of numbers; otherwise the two counts are
		// joined, e.g. join 12 and total 30 give "12/30" before the suffix.
		if ("0".equals(item.getTotalCount())) {
			holder.countView.setText("--人参与");
		} else {
			holder.countView.setText(item.getJoinCount() + "/"
					+ item.getTotalCount() + "人参与");
		}

		return convertView;
	}

	class HomeworkViewHolder {
		TextView titleView, statusView, countView;
		ImageView actionIcon, statusIcon;

	}
}
