/*
 * Builds a two-level list from a PointListBean: each chapter that has points becomes a clickable
 * title row above a container of clickable point rows. Chapters act as an accordion. Tapping a
 * title opens that chapter and closes every other, and tapping the open title again closes it.
 * Tapping a point selects it, and tapping the same point again clears the selection. ChapterGroup
 * and PointItem keep references to their views and redraw them from the shared expandedChapterId
 * and selectedPoint fields. Callers read the result through getSelectedPoint and
 * getSelectedChapter.
 */
package com.obdera.yuanjian.second.faq.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.second.module.PointListBean;

import java.util.ArrayList;
import java.util.List;

public class PointListLayout extends LinearLayout {
	/**
	 * One group per chapter that has points, in bean order; rebuilt by each addChapters call and
	 * walked by both click handlers.
	 */
	private List<ChapterGroup> chapterGroups;
	/**
	 * expandedChapterId is null before the first chapter tap and "" after a collapse, and both
	 * match no tag; selectedChapter copies expandedChapterId at the moment a point is chosen.
	 */
	private String expandedChapterId, selectedChapter, selectedPoint;

	/**
	 * Holds one chapter's title view, its point container and the point items inside it, so the
	 * whole chapter can be redrawn from the shared fields.
	 */
	private class ChapterGroup {
		TextView titleView;
		LinearLayout container;
		String chapterId;
		List<PointItem> points;

		private ChapterGroup(TextView titleView, LinearLayout container, List<PointItem> points) {
			this.titleView = titleView;
			// The id is read from the title's tag, so addChapters must set the tag before building
			// the group.
			chapterId = (String) titleView.getTag();
			this.container = container;
			this.points = points;
		}

		private void updateState() {
			// Exactly the group whose tag equals expandedChapterId is shown; with "" or null every
			// group collapses.
			boolean isSelected = titleView.getTag().equals(expandedChapterId);
			if (isSelected) {
				// Point taps only refresh the chapter that is open at the time, so a chapter being
				// opened may hold stale highlights; refreshing it first brings them in line with
				// selectedPoint.
				refreshPoints();
			}
			container.setVisibility(isSelected ? VISIBLE : GONE);
			titleView.setCompoundDrawablesWithIntrinsicBounds(
					isSelected ? expandedIcon : collapsedIcon, null, null, null);
		}

		private void refreshPoints() {
			if (points != null && points.size() > 0) {
				for (PointItem point : points) {
					point.refresh();
				}
			}
		}
	}

	private class PointItem {
		String pointId;
		TextView nameView;
		ImageView iconView;

		private PointItem(String pointId, TextView nameView, ImageView iconView) {
			this.pointId = pointId;
			this.nameView = nameView;
			this.iconView = iconView;
		}

		/**
		 * The matching point gets the selected colour and a visible marker; INVISIBLE rather than
		 * GONE keeps the marker's space, so row layout does not shift when selection moves.
		 */
		private void refresh() {
			boolean isSelected = pointId.equals(selectedPoint);
			nameView.setTextColor(isSelected ? selectedColor : normalColor);
			iconView.setVisibility(isSelected ? VISIBLE : INVISIBLE);
		}
	}

	private LayoutInflater inflater;
	private int normalColor, selectedColor;
	private Drawable expandedIcon, collapsedIcon;

	public PointListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initResources(context);
	}

	public PointListLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initResources(context);
	}

	public String getSelectedChapter() {
		return selectedChapter;
	}

	/**
	 * bean must not be null; null or empty chapter data leaves the layout with no rows.
	 */
	public void setPointListBean(PointListBean bean) {
		removeAllViews();

		if (bean.getChapterData() != null && bean.getChapterData().size() > 0) {
			addChapters(bean.getChapterData());
		}

		requestLayout();
	}

	/**
	 * Shared by both constructors, so colours and arrow drawables are resolved once per view.
	 */
	private void initResources(Context context) {
		inflater = LayoutInflater.from(context);
		normalColor = context.getResources().getColor(R.color.text_light_gray_2);
		selectedColor = context.getResources().getColor(R.color.colorPrimary);
		expandedIcon = context.getResources().getDrawable(R.drawable.j_arrow_faq_down);
		collapsedIcon = context.getResources().getDrawable(R.drawable.j_arrow_faq_right);
	}

	private void addChapters(List<PointListBean.ChapterDataBean> data) {
		chapterGroups = new ArrayList<>();

		View chapterLayout;
		TextView chapterNameText;
		LinearLayout chapterDetailLayout;
		ChapterGroup group;

		for (PointListBean.ChapterDataBean datum : data) {
			// Chapters with null or empty point data get no row and no ChapterGroup, so they can
			// never be expanded or selected from.
			if (datum.getPointData() != null && datum.getPointData().size() > 0) {
				chapterLayout = inflater.inflate(R.layout.layout_faq_point_list_chapter_item, null);
				chapterNameText = (TextView) chapterLayout.findViewById(R.id.chapter_name);
				chapterDetailLayout = (LinearLayout) chapterLayout.findViewById(R.id.chapter_detail_layout);
				chapterNameText.setText(datum.getChapterName());
				// The tag carries the chapter id that the click listener and ChapterGroup read
				// back.
				chapterNameText.setTag(datum.getChapterID());
				chapterNameText.setOnClickListener(chapterClickListener);

				List<PointItem> points = addPoints(datum.getPointData(), chapterDetailLayout);

				group = new ChapterGroup(chapterNameText, chapterDetailLayout, points);
				chapterGroups.add(group);
				addView(chapterLayout);
			}
		}
	}

	private OnClickListener chapterClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			toggleChapter((String) v.getTag());
		}
	};

	/**
	 * Example: with "A" open, tapping "A" sets "" and closes all; tapping "B" sets "B", opening B
	 * and closing A, since every group is redrawn.
	 */
	private void toggleChapter(String id) {
		if (id.equals(expandedChapterId)) {
			expandedChapterId = "";
		} else {
			expandedChapterId = id;
		}
		for (ChapterGroup group : chapterGroups) {
			group.updateState();
		}
	}

	private List<PointItem> addPoints(List<PointListBean.ChapterDataBean.PointDataBean> data, LinearLayout container) {
		List<PointItem> pointItems = new ArrayList<>();

		View pointLayout;
		TextView pointNameText;
		ImageView pointIcon;

		for (PointListBean.ChapterDataBean.PointDataBean datum : data) {
			pointLayout = inflater.inflate(R.layout.layout_faq_point_list_point_item, null);
			pointNameText = (TextView) pointLayout.findViewById(R.id.point_name);
			pointIcon = (ImageView) pointLayout.findViewById(R.id.point_icon);
			// The point id travels in the tag so one shared listener can serve every point row.
			pointNameText.setTag(datum.getPointID());
			pointNameText.setText(datum.getPointName());
			pointNameText.setOnClickListener(pointClickListener);
			container.addView(pointLayout);
			pointItems.add(new PointItem(datum.getPointID(), pointNameText, pointIcon));
		}

		return pointItems;
	}

	private OnClickListener pointClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			selectPoint((String) v.getTag());
		}
	};

	/**
	 * Example: selecting "p1" and then "p1" again clears both the point and the chapter to "";
	 * selecting "p2" instead records "p2" with whichever chapter is open at that tap.
	 */
	private void selectPoint(String id) {
		if (id.equals(selectedPoint)) {
			selectedPoint = "";
			selectedChapter = "";
		} else {
			selectedPoint = id;
			selectedChapter = expandedChapterId;
		}

		// Only the expanded chapter shows its points, so only it needs refreshing
		for (ChapterGroup group : chapterGroups) {
			if (group.chapterId.equals(expandedChapterId)) {
				group.refreshPoints();
			}
		}
	}

	public String getSelectedPoint() {
		return selectedPoint;
	}
}
