/*
 * RecyclerView adapter with one row per chapter and, inside each row, a view per homework. One
 * expanded chapter id is held by the adapter, and every bind recomputes the row's open state from
 * it. Binding rebuilds the homework views from scratch. Tapping a homework view reports its item
 * to OnWorkClickListener as a Homework entity.
 */
package com.obdera.yuanjian.second.homework.student;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.homework.entity.Homework;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.second.module.StudentHomeworkListBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class StudentHomeworkAdapter extends BaseQuickAdapter<StudentHomeworkListBean.ChapterItem, BaseViewHolder> {

	private LayoutInflater inflater;
	private Drawable expandedIcon, collapsedIcon;
	private int selectedBackground, normalBackground;
	private OnWorkClickListener clickListener;
	/**
	 * Starts at 0 and is set to -1 after a collapse; only the row whose chapter id equals it is
	 * drawn open.
	 */
	private int expandedChapterId;

	public interface OnWorkClickListener {
		void onWorkClick(int flag, String workName, String showAnswer,
		                 Homework homework, int isRecord, String rightRate);
	}

	@Override
	protected void convert(final BaseViewHolder helper, final StudentHomeworkListBean.ChapterItem chapter) {
		// The chapter's stored open flag is overwritten from expandedChapterId on each bind, so
		// the adapter field is what decides.
		if (chapter.getChapterID() == expandedChapterId) {
			chapter.setOpen(true);
		} else {
			chapter.setOpen(false);
		}
		helper.setText(R.id.chapter_name, chapter.getChapterName());
		LinearLayout work_items_layout = (LinearLayout) helper.getView(R.id.work_items_layout);
		// Holders are recycled, so homework views from an earlier chapter must be removed before
		// adding this one's.
		work_items_layout.removeAllViews();

		helper.setVisible(R.id.work_items_layout, chapter.isOpen());
		helper.setBackgroundColor(R.id.item_layout,
				chapter.isOpen() ? selectedBackground : normalBackground);
		helper.setImageDrawable(R.id.arrow_icon,
				chapter.isOpen() ? expandedIcon : collapsedIcon);
		helper.getView(R.id.item_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (chapter.isOpen()) {
					chapter.setOpen(false);
					// Collapsing only needs this row redrawn, since no other row is open.
					expandedChapterId = -1;
					notifyItemChanged(helper.getLayoutPosition());
				} else {
					expandedChapterId = chapter.getChapterID();
					// Opening rebinds every row so the chapter that was open before redraws as
					// closed.
					notifyDataSetChanged();
				}
			}
		});

		View view;
		for(StudentHomeworkListBean.HomeworkItem work : chapter.getWorkList()) {
			view = inflater.inflate(R.layout.student_homework_list_item, null);
			// The tag carries the item so the listener reads the tapped item back from the view.
			view.setTag(work);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					StudentHomeworkListBean.HomeworkItem item = (StudentHomeworkListBean.HomeworkItem) v.getTag();
					clickListener.onWorkClick(item.getFlag(), item.getWorkName(), item.getShowAnswer(),
							toHomeworkEntity(item), item.getIsRecord(), item.getRightRate());
				}
			});
			TextView dueDate = (TextView) view.findViewById(R.id.item_due_date);
			String closeDate = work.getCloseDate();
			// The last three characters are dropped, so a value ending "10:30:00" shows ending
			// "10:30"; closeDate must be non-null and at least three characters long.
			dueDate.setText("截止:" + closeDate.substring(0, closeDate.length() - 3));
			TextView status = (TextView) view.findViewById(R.id.item_work_status);
			ImageView dot = (ImageView) view.findViewById(R.id.read_dot);
			// Flag 0 is ended and 1 is in progress; other values leave the status and dot as
			// inflated.
			switch (work.getFlag()) {
				case 0: {
					status.setText("已\n结\n束");
					status.setBackgroundResource(R.drawable.homework_status_end);
					dot.setVisibility(View.GONE);
					break;
				}
				case 1: {
					status.setText("进\n行\n中");
					status.setBackgroundResource(R.drawable.homework_status_on);

					// The unread dot shows only for a non-teacher whose homework is unread (isRead
					// 0).
					if(!PageExtra.isTeacher()) {
						if (work.getIsRead() == 0) {
							dot.setVisibility(View.VISIBLE);
						}else {
							dot.setVisibility(View.GONE);
						}
					} else {
						dot.setVisibility(View.GONE);
					}

					break;
				}
			}

			TextView record = (TextView) view.findViewById(R.id.questions_status);
			// isRecord 0 is not done and 1 is done; other values leave the label as inflated.
			switch (work.getIsRecord()) {
				case 0: {
					record.setText("未做");
					record.setBackgroundResource(R.drawable.c_unanswer);
					break;
				}
				case 1: {
					record.setText("已做");
					record.setBackgroundResource(R.drawable.c_answered);
					break;
				}
			}

			TextView workName = (TextView) view.findViewById(R.id.item_work_name);
			workName.setText(work.getWorkName());
			work_items_layout.addView(view);
		}
	}

	protected StudentHomeworkAdapter(android.content.Context context, OnWorkClickListener clickListener) {
		super(R.layout.item_student_homework_chapter);
		inflater = LayoutInflater.from(context);
		this.clickListener = clickListener;
	}

	private Homework toHomeworkEntity(StudentHomeworkListBean.HomeworkItem item) {
		Homework homework = new Homework();
		homework.setWorkName(item.getWorkName());
		homework.setWorkId(item.getWorkID());
		homework.setQuestionNum(item.getQuesNum());
		homework.setCwId(item.getCwID());
		homework.setCloseDate(item.getCloseDate());
		homework.setChapterId(item.getChapterID());
		homework.setClassId(item.getClassID());
		// queFlag is isRecord shifted by one, so not done (0) gives 1 and done (1) gives 2.
		homework.setQueFlag(item.getIsRecord() + 1);

		return homework;
	}
}
