/*
 * Lists a course's chapters and lessons, with study progress, media size and a circular download
 * control for each lesson. For each Video row, getView checks whether the lesson's DownloadIndex
 * (course id plus courseware name) is in the DownloadController's index list. If it is, the row
 * shows a percentage, and when the lesson belongs to TaskManager's current task the value comes
 * from the video itself. Otherwise the control is styled from the video's state. Clicks on the
 * download control and on the exercise icon go to the OnCourseActionListener set through
 * setListener.
 */
package com.obdera.yuanjian.course.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.download.down.DownloadController;
import com.obdera.download.down.DownloadIndex;
import com.obdera.download.down.DownloadTask;
import com.obdera.download.down.TaskManager;
import com.obdera.webcast.R;
import com.obdera.yuanjian.course.model.Video;
import com.obdera.yuanjian.course.model.VideoChapter;
import com.obdera.yuanjian.course.utils.CircleProgress;
import com.obdera.yuanjian.exam.entity.BtnTwoObj;
import com.obdera.yuanjian.phone.ui.ModelApplication;

import java.util.ArrayList;
import java.util.List;

public class CourseDownloadAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Activity activity;
	private DownloadController downloadManager;
	private ArrayList items;

	public CourseDownloadAdapter(Activity activity, ArrayList items,
								 DownloadController downloadManager) {
		this.inflater = activity.getLayoutInflater();
		this.downloadManager = downloadManager;
		this.items = items;
		this.activity = activity;
	}

	/**
	 * Turns downloaded bytes into a whole percentage by dividing by one hundredth of the file
	 * size, using integer math throughout. For example, a 1000-byte file with 250 bytes downloaded
	 * gives 250 / (1000 / 100) = 25. Files under 100 bytes, or a size of zero or less, give 0.
	 */
	private int computeProgress(Video video) {
		try {
			if (video.getFileSize() > 0) {
				return video.getFileSize() / 100 == 0 ? 0 : (video.getDownloadSize()
						/ (video.getFileSize() / 100));
			}
		} catch (ArithmeticException e) {
			e.printStackTrace();
			return 0;
		}

		return 0;
	}

	/**
	 * Set through setListener; the download button's click handler checks it for null before
	 * calling it.
	 */
	protected OnCourseActionListener listener;

	/**
	 * Callbacks from a lesson row, each given that row's Video: the download control fires
	 * onItemClick and the exercise icon fires onExerciseClick.
	 */
	public interface OnCourseActionListener {
		public void onItemClick(Video item);

		public void onExerciseClick(Video item);
	}

	public void setListener(OnCourseActionListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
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
	 * Caches the child views of one row layout, which holds both a chapter panel and a lesson
	 * panel.
	 */
	public class ViewHolder {
		public TextView lessonTitle;
		public ImageView typeIcon;
		public ImageView exerciseIcon;
		public TextView studyProgressText;
		public TextView chapterTitle;
		public LinearLayout lessonLayout;
		public LinearLayout chapterLayout;
		public RelativeLayout downloadButton;
		public TextView percentText;
		public CircleProgress circleProgress;
		public TextView statusText;

	}

	@Override
	public View getView(int position, View conver, ViewGroup parent) {
		View view = conver;
		ViewHolder viewHolder = null;

		// Inflation and view lookups happen only for a new row; a recycled row gets its holder
		// back from the tag.
		if (view == null) {
			viewHolder = new ViewHolder();
			view = this.inflater.inflate(R.layout.course_download_listitem,
					null);

			viewHolder.lessonTitle = (TextView) view
					.findViewById(R.id.lessonText);
			viewHolder.statusText = (TextView) view
					.findViewById(R.id.statusTv);
			viewHolder.chapterTitle = (TextView) view
					.findViewById(R.id.chapterText);
			viewHolder.studyProgressText = (TextView) view
					.findViewById(R.id.studyProgressText);
			viewHolder.typeIcon = (ImageView) view
					.findViewById(R.id.typeIcon);
			viewHolder.exerciseIcon = (ImageView) view
					.findViewById(R.id.exerciseIcon);
			viewHolder.chapterLayout = (LinearLayout) view
					.findViewById(R.id.chapterLayout);
			viewHolder.lessonLayout = (LinearLayout) view
					.findViewById(R.id.videoLayout);
			viewHolder.circleProgress = (CircleProgress) view
					.findViewById(R.id.cirProgress);
			viewHolder.downloadButton = (RelativeLayout) view
					.findViewById(R.id.downloadButton);
			viewHolder.percentText = (TextView) view
					.findViewById(R.id.percentText);

			view.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// Nothing is bound when the list is null or empty, and the row is returned as it is.
		if (items != null && !items.isEmpty() && items.size() >= position) {

			final Object item = items.get(position);
			if (item instanceof VideoChapter) {
				VideoChapter chapter = (VideoChapter) item;

				viewHolder.chapterLayout.setVisibility(View.VISIBLE);
				viewHolder.lessonLayout.setVisibility(View.GONE);

				// The title color below follows the chapter's open-start flag: only the string "1"
				// gives the dark color, and any other value, null included, greys the title out.
				viewHolder.chapterTitle.setText(chapter.getChapterName());

				/**
				 * 章节是否开学打开
				 */
				if ("1".equals(chapter.getOpenStart())) {
					viewHolder.chapterTitle.setTextColor(0xFF222222);
				} else {
					viewHolder.chapterTitle.setTextColor(0xFFB0B0B0);
				}
			} else {
				final Video video = (Video) item;
				viewHolder.chapterLayout.setVisibility(View.GONE);
				viewHolder.lessonLayout.setVisibility(View.VISIBLE);
				viewHolder.lessonTitle.setText(video.getVideoName());

				//如果文件大小大于0M 显示视频大小
				if (video.getFileSize() > 0) {
					// The size is shown in MiB to one decimal place: bytes are multiplied by 10,
					// divided by 1024*1024 and rounded, then divided by 10.0. For example,
					// 5,767,168 bytes gives 57,671,680 / 1,048,576 = 55, which is shown as "5.5M".
					// A play type of 0 labels the row as video, and any other value labels it as
					// audio.
					if (video.getPlayType() == 0) {
						viewHolder.studyProgressText.setText("已学"
								+ video.getLearnProgress()
								+ "%"
								+ " 　"
								+ "[视频]"
								+ (double) Math.round(video.getFileSize() * 10
								/ (1024 * 1024)) / 10 + "M");
					} else {
						viewHolder.studyProgressText.setText("已学"
								+ video.getLearnProgress()
								+ "%"
								+ " 　"
								+ "[音频]"
								+ (double) Math.round(video.getFileSize() * 10
								/ (1024 * 1024)) / 10 + "M");

					}

				} else {
					// Without a known size, only the learned percentage is shown.
					viewHolder.studyProgressText.setText("已学"
							+ video.getLearnProgress() + "%");
				}

				// The download control is reset on every bind to visible, with the pause
				// background and the status text hidden, so a recycled row does not keep another
				// lesson's state. The branches below then override these defaults.
				viewHolder.downloadButton.setVisibility(View.VISIBLE);
				viewHolder.circleProgress
						.setBackgroundResource(R.drawable.pause_dark);
				viewHolder.statusText.setVisibility(View.GONE);
				// The lookup and the current-task match below both rely on DownloadIndex equality
				// between this freshly built index and the stored ones.
				DownloadTask task = TaskManager
						.getCurrentTask();
				DownloadIndex index = new DownloadIndex(video.getCourseId2(),
						video.getCwareName());

				// Lessons found in the controller's index list always show a percentage; the
				// branches differ only in where the number comes from.
				if (downloadManager.getIndexList().contains(index)) {
					viewHolder.percentText.setVisibility(View.VISIBLE);
					viewHolder.percentText.setBackgroundResource(0);
					viewHolder.circleProgress
							.setBackgroundResource(R.drawable.pause_dark);
					// For the lesson the current task is running, the video's own progress value
					// is used, with computeProgress as the fallback when that value is 0. The main
					// and sub progress are set to the same number.
					if (task != null && task.getIndex().equals(index)) {
						if (video.getDownloadSize() > 0) {
							int pro = video.getProgress();
							if (pro == 0) {
								pro = computeProgress(video);
							}

							viewHolder.circleProgress
									.setMainProgress(pro);
							viewHolder.circleProgress
									.setSubProgress(pro);
							viewHolder.percentText.setText(pro + "%");
						} else {
							viewHolder.circleProgress
									.setMainProgress(0);
							viewHolder.circleProgress.setSubProgress(0);
							viewHolder.percentText.setText("0%");
						}
					} else {
						// For listed lessons that are not the current task, the percentage is
						// derived from the byte counts alone.
						if (video.getDownloadSize() > 0) {
							viewHolder.circleProgress
									.setMainProgress(computeProgress(video));
							viewHolder.circleProgress
									.setSubProgress(computeProgress(video));
							viewHolder.percentText
									.setText(computeProgress(video)
											+ "%");
						} else {
							viewHolder.circleProgress
									.setMainProgress(0);
							viewHolder.circleProgress.setSubProgress(0);
							viewHolder.percentText.setText("0%");
						}
					}

				} else {
					// Lessons not in the index list hide the percentage and show the download
					// selector, then the video's state picks a style; any state other than 0, 1 or
					// 4 keeps these defaults.
					viewHolder.percentText.setVisibility(View.GONE);
					viewHolder.circleProgress
							.setBackgroundResource(R.drawable.download2_selector);

					if (video.getState() == 0) {
						// 新下载
						viewHolder.circleProgress.setMainProgress(0);
						viewHolder.circleProgress.setSubProgress(0);
						viewHolder.percentText.setText("0%");
					} else if (video.getState() == 1) {
						// State 1 replaces the download control with the status text.
						viewHolder.downloadButton.setVisibility(View.GONE);
						viewHolder.statusText.setVisibility(View.VISIBLE);
					} else if (video.getState() == 4) {
						// State 4 shows the pause background and a pause icon in place of
						// percentage text, while the ring still reflects the bytes downloaded.
						viewHolder.circleProgress
								.setBackgroundResource(R.drawable.pause_dark);
						viewHolder.percentText.setVisibility(View.VISIBLE);
						viewHolder.percentText
								.setText("");
						viewHolder.percentText
								.setBackgroundResource(R.drawable.pause2_selector);
						if (video.getDownloadSize() > 0) {
							viewHolder.circleProgress
									.setMainProgress(computeProgress(video));
							viewHolder.circleProgress
									.setSubProgress(computeProgress(video));
						} else {
							viewHolder.circleProgress
									.setMainProgress(0);
							viewHolder.circleProgress.setSubProgress(0);
						}
					}
				}
				// The last-played lesson gets green title and progress text and a different type
				// icon. Every other row is reset to the default colors and icon, which recycled
				// rows need.
				if (video.isLastPlay()) {
					viewHolder.lessonTitle.setTextColor(activity.getResources()
							.getColor(R.color.common_gb_green));
					viewHolder.studyProgressText.setTextColor(activity.getResources()
							.getColor(R.color.common_gb_green));
					viewHolder.typeIcon.setImageResource(R.drawable.code_normal);
				} else {
					viewHolder.lessonTitle.setTextColor(0xFF222222);
					viewHolder.studyProgressText.setTextColor(Color.GRAY);
					viewHolder.typeIcon.setImageResource(R.drawable.video_normal);
				}

				// The exercise icon appears only when the shared cache returns a non-null list for
				// the key made of the courseware name, the letter "m" and the course id; the
				// list's contents are not checked.
				List<BtnTwoObj> btnTwoJsons = ModelApplication.btnTwoCache
						.get(video.getCwareName() + "m" + video.getCourseId2());
				if (btnTwoJsons != null) {
					viewHolder.exerciseIcon.setVisibility(View.VISIBLE);
				} else {
					viewHolder.exerciseIcon.setVisibility(View.GONE);
				}

				// Listeners are set again on every bind, so a recycled row's buttons act on the
				// Video now shown, which the anonymous classes capture as final.
				viewHolder.downloadButton
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								if (listener != null) {
									listener.onItemClick(video);
								}
							}
						});

				viewHolder.exerciseIcon
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								listener.onExerciseClick(video);
							}
						});
			}
		}
		return view;
	}
}
