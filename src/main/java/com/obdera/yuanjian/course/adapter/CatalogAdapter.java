/*
 * Shows a course catalog in which each entry is either a VideoChapter, drawn as a chapter header,
 * or a Video, drawn as a lesson line. Both kinds share one row layout, and getView hides whichever
 * panel does not apply. setSelectedPosition stores a highlighted position and redraws the list,
 * and getView paints only the lesson row at that position in the selected color.
 */
package com.obdera.yuanjian.course.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.downloadinfo.DownloadItem;
import com.obdera.webcast.R;
import com.obdera.yuanjian.course.model.VideoChapter;
import com.obdera.yuanjian.course.model.Video;

import java.util.List;

/**
 * 视频列表适配器
 */
public class CatalogAdapter extends BaseAdapter {
	// 视频列表集合
	private List items;
	// 加载布局文件
	private LayoutInflater inflater;
	/** 没选中文字的颜色 */
	private int normalColor;
	/** 选中文字的颜色 */
	private int selectedColor;
	// 默认选择 -1为无
	private int selectedPosition = -1;

	/**
	 * 构造
	 * 
	 * @param activity
	 * @param items
	 */
	public CatalogAdapter(Activity activity, List items) {
		// The list is held by reference, so entries added to it later appear once the adapter is
		// notified.
		this.items = items;
		this.inflater = activity.getLayoutInflater();
		// Both colors are resolved once here, so getView does not look up resources for each row.
		normalColor = activity.getResources().getColor(R.color.black);
		selectedColor = activity.getResources().getColor(
				R.color.course_menu_item_text_color);
	}

	/**
	 * 设置选中时颜色
	 * 
	 * @param position
	 */
	public void setSelectedPosition(int position) {
		// Passing -1 clears the highlight, since no row position equals it; notifyDataSetChanged
		// makes the visible rows bind again with the new value.
		this.selectedPosition = position;
		this.notifyDataSetChanged();
	}

	/**
	 * 重写 getCount
	 * 
	 */
	@Override
	public int getCount() {
		// A null list counts as empty, so the list view draws no rows.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		// A position at or past the end gives null instead of throwing.
		if (position < items.size()) {
			return items.get(position);
		} else {
			return null;
		}

	}

	@Override
	public long getItemId(int position) {
		if (position < items.size()) {
			return position;
		} else {
			return 0;
		}

	}

	/**
	 * 重写 getView
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		CatalogViewHolder viewHolder = null;
		// A new row is inflated and its child views are looked up once, then cached in a holder;
		// recycled rows get that holder back from the tag.
		if (view == null) {
			viewHolder = new CatalogViewHolder();
			view = this.inflater.inflate(R.layout.course_menu_listitem_new_new,
					null);
			viewHolder.lessonText = (TextView) view
					.findViewById(R.id.lesson_text);
			viewHolder.chapterText = (TextView) view
					.findViewById(R.id.chapter_text);
			viewHolder.chapterLayout = (LinearLayout) view
					.findViewById(R.id.top_panel);
			viewHolder.lessonLayout = (LinearLayout) view
					.findViewById(R.id.lesson_layout);

			view.setTag(viewHolder);

		}
		if (view.getTag() instanceof CatalogViewHolder) {
			viewHolder = (CatalogViewHolder) view.getTag();
		}
		// Every entry that is not a VideoChapter is cast to Video, so the list must hold only
		// those two types.
		final Object item = items.get(position);
		if (item instanceof VideoChapter) {
			// 章节视图
			VideoChapter chapter = (VideoChapter) item;
			viewHolder.chapterText.setText(chapter.getChapterName());
			viewHolder.chapterText.setTextColor(normalColor);
			viewHolder.lessonLayout.setVisibility(View.GONE);
			viewHolder.chapterLayout.setVisibility(View.VISIBLE);

		} else {
			// 视频视图
			DownloadItem video = (Video) item;
			// Both panels' visibility is set on every bind, because a recycled row may last have
			// shown the other kind.
			viewHolder.chapterLayout.setVisibility(View.GONE);
			viewHolder.lessonLayout.setVisibility(View.VISIBLE);
			// 设置视频名称
			viewHolder.lessonText.setText(video.getVideoName());
			// 当前视频被选中时设置不同的颜色
			if (position == this.selectedPosition) {
				// 视频被选中时
				// 视频名字的文字颜色
				viewHolder.lessonText.setTextColor(selectedColor);
			} else {
				// The color is reset here so that a recycled row that was once the selected one
				// does not stay highlighted.
				viewHolder.lessonText.setTextColor(normalColor);
			}
		}
		return view;
	}

	/**
	 * 视图中的控件
	 */
	final class CatalogViewHolder {
		public TextView lessonText;
		public TextView chapterText;
		public LinearLayout lessonLayout;
		public LinearLayout chapterLayout;
	}
}
