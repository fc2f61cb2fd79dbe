/*
 * Binds a list of chapters, points or question-type items to a selectable row, choosing the
 * handling by each item's runtime class. The selected id for each kind is kept in a public static
 * field shared by every instance. A row shows the selected icon when its id equals the matching
 * field. Rows are recycled through a view holder kept in the view's tag.
 */
package com.obdera.yuanjian.scene.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.scene.model.Chapter;
import com.obdera.yuanjian.scene.model.PointData;
import com.obdera.yuanjian.scene.model.QuestionTypeItem;

import java.util.List;

public class SceneListAdapter<T> extends BaseAdapter {
	private List<T> items;
	private Context context;
	/**
	 * These start as empty strings so that setCheckIcon can call equals on them; a null value here
	 * would make that call throw.
	 */
	public static String selectedSceneId = "";
	public static String selectedChapterId = "";
	public static String selectedPointId = "";

	public SceneListAdapter(Context context, List<T> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return null == items ? 0 : items.size();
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
		SceneViewHolder sceneViewHolder = null;
		if (null == convertView) {
			convertView = View.inflate(context, R.layout.item_lv_pointdata,
					null);
			sceneViewHolder = new SceneViewHolder();
			sceneViewHolder.titleView = (TextView) convertView
					.findViewById(R.id.tv_title);
			sceneViewHolder.subtitleView = (TextView) convertView
					.findViewById(R.id.tv_subtitle);
			sceneViewHolder.iconView = (ImageView) convertView
					.findViewById(R.id.iv_select);
			convertView.setTag(sceneViewHolder);
		} else {
			sceneViewHolder = (SceneViewHolder) convertView.getTag();
		}
		// An item of any other class leaves the title empty and keeps whatever icon the recycled
		// view already had.
		T item = items.get(position);
		String name = "";
		// 如果是章，做对应处理
		if (item instanceof Chapter) {
			sceneViewHolder.subtitleView.setVisibility(View.GONE);
			Chapter chapter = (Chapter) item;
			name = chapter.getChapterName();
			setCheckIcon(selectedChapterId, chapter.getChapterId(),
					sceneViewHolder.iconView);
		} else if (item instanceof PointData) {
			sceneViewHolder.subtitleView.setVisibility(View.VISIBLE);
			PointData pointData = (PointData) item;
			name = pointData.getPointName();
			setCheckIcon(selectedPointId, pointData.getPointId(),
					sceneViewHolder.iconView);

			// 如果是点，做对应的处理
			if (position == 0) {
				sceneViewHolder.subtitleView.setVisibility(View.GONE);
			} else {
				sceneViewHolder.subtitleView.setVisibility(View.VISIBLE);
				sceneViewHolder.subtitleView.setText("已布置"
						+ pointData.getArrangedCount() + "   未布置"
						+ pointData.getNoArrangedCount());
			}
		}else if(item instanceof QuestionTypeItem){
			sceneViewHolder.subtitleView.setVisibility(View.GONE);
			QuestionTypeItem pointData = (QuestionTypeItem) item;
			name = pointData.getName();
			setCheckIcon(selectedSceneId, pointData.getId(),
					sceneViewHolder.iconView);
		}
		sceneViewHolder.titleView.setText(name);
		return convertView;

	}

	private void setCheckIcon(String selectedId, String id,
			ImageView imageView) {
		// Compares string values; a null id matches nothing.
		if (selectedId.equals(id)) {
			imageView.setImageResource(R.drawable.select_bg_point);
		} else {
			imageView.setImageResource(R.drawable.unselect_bg_scene);
		}

	}

	class SceneViewHolder {
		ImageView iconView;
		TextView subtitleView;
		TextView titleView;

	}

}
