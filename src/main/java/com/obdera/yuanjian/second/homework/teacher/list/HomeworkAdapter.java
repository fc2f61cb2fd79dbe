/*
 * Binds each ChapterItem to a header row and a LinearLayout of homework rows that are inflated by
 * hand and rebuilt on every bind. Open state lives in collapsedChapters, keyed by chapter id, so
 * it survives the data being replaced with new objects for the same chapters; convert copies it
 * onto the item each time. Clicks on the header, the create button, a row and a row's more button
 * all go to the listener.
 */
package com.obdera.yuanjian.second.homework.teacher.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.second.module.TeacherHomeworkListBean.ChapterItem;
import com.obdera.yuanjian.second.module.TeacherHomeworkListBean.HomeworkItem;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Chapters of a class, each with its homework rows (open until its header is tapped) and a
 * button that builds a new homework for the chapter.
 */
public class HomeworkAdapter extends BaseQuickAdapter<ChapterItem, BaseViewHolder> {

    /** flag of a homework: 0 未发布, 1 未开始, 2 进行中, 3 已结束 */
    private static final String[] STATES = {"未发布", "未开始", "进行中", "已结束"};

    public interface HomeworkAdapterListener {
        void onMoreMenu(HomeworkItem hwItem, String classId, View anchor);

        /** chapter id, outer chapter id and chapter name of the chapter to build a homework for */
        void onCreateHomework(String paperId, String openDate, String closeDate);

        void onItemClick(HomeworkItem item, String groupId);
    }

    private LayoutInflater inflater;
    private HomeworkAdapterListener listener;
    /**
     * Chapter ids the user has closed. Any chapter not in the set is shown open, so new chapters
     * start open.
     */
    private Set<String> collapsedChapters = new HashSet<>();

    public HomeworkAdapter(List<ChapterItem> data, Context context, HomeworkAdapterListener listener) {
        super(R.layout.item_teacher_homework_chapter, data);
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ChapterItem chapter) {
        // Recomputed from the set on every bind, so the item's own open flag only mirrors it.
        chapter.setOpen(!collapsedChapters.contains(chapter.getChapterID()));
        helper.setText(R.id.chapter_name, chapter.getChapterName());
        helper.setImageResource(R.id.arrow_icon, chapter.isOpen() ? R.drawable.list_btn_shouqi_n : R.drawable.list_btn_zhankai_n);
        helper.getView(R.id.item_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles by updating the set, then rebinds only this row, which recomputes open,
                // the arrow and the rows' visibility.
                if (chapter.isOpen()) {
                    collapsedChapters.add(chapter.getChapterID());
                } else {
                    collapsedChapters.remove(chapter.getChapterID());
                }
                // Reads the holder's position at click time rather than bind time, because rows
                // can shift after binding.
                notifyItemChanged(helper.getLayoutPosition());
            }
        });
        helper.getView(R.id.create_homework).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCreateHomework(chapter.getChapterID(), chapter.getOutChapterID() + "", chapter.getChapterName());
            }
        });

        LinearLayout workLayout = helper.getView(R.id.work_items_layout);
        // Cleared first because the holder is recycled; otherwise the previous chapter's rows
        // would remain.
        workLayout.removeAllViews();
        // Rows are still built when the chapter is closed, just hidden.
        helper.setVisible(R.id.work_items_layout, chapter.isOpen());
        // A chapter without a work list shows only its header and create button.
        if (chapter.getWorkList() == null) {
            return;
        }
        for (final HomeworkItem work : chapter.getWorkList()) {
            // Each row is inflated detached and added at the end. A flag outside 0..3 leaves the
            // state text empty.
            View view = inflater.inflate(R.layout.item_teacher_homework_work, workLayout, false);
            ((TextView) view.findViewById(R.id.work_name)).setText(work.getWorkName());
            String info = work.getClassName() + "  已提交" + work.getSubmitNum() + "/" + work.getTotalNum();
            // The length check keeps substring from going negative. A close date ending "10:30:00"
            // shows as "10:30".
            if (work.getCloseDate() != null && work.getCloseDate().length() > 3) {
                // 去掉末尾的秒
                info += "  截止:" + work.getCloseDate().substring(0, work.getCloseDate().length() - 3);
            }
            ((TextView) view.findViewById(R.id.work_info)).setText(info);
            ((TextView) view.findViewById(R.id.work_state)).setText(
                    work.getFlag() >= 0 && work.getFlag() < STATES.length ? STATES[work.getFlag()] : "");
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row click passes the chapter's outer id, as a string, as the group id.
                    listener.onItemClick(work, chapter.getOutChapterID() + "");
                }
            });
            view.findViewById(R.id.work_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The more button passes the homework's class id and itself as the menu
                    // anchor.
                    listener.onMoreMenu(work, work.getClassID() + "", v);
                }
            });
            workLayout.addView(view);
        }
    }
}
