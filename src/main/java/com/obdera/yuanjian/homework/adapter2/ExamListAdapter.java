/*
 * Binds a list of teacher exam papers to list rows and routes each row's menu button into the
 * action flow. getView reuses row views through a holder stored in the view tag. It picks the
 * grade badge from the paper's grading state and the row look from its open status, then attaches
 * a PaperMoreClickListener that carries this adapter and the row's exam. Those listeners reach
 * back into the adapter's context and activity fields. showEditDialog leads to submitPrepareInfo
 * on the activity through editDialogListener.
 */
package com.obdera.yuanjian.homework.adapter2;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.frame.extra.LoadingDialog;
import com.obdera.webcast.R;
import com.obdera.yuanjian.exam.entity.ExamTeaObj;
import com.obdera.yuanjian.homework.dialog.HomeworkPublishDialog;
import com.obdera.yuanjian.taskutil.DrawableTextHelper;
import com.obdera.yuanjian.teacher.activity.PrepareView;

import java.util.List;

/**
 * 作业列表数据适配器
 */
public class ExamListAdapter extends BaseAdapter {
    /**
     * Package-visible so PaperActionListener can start activities and show dialogs with it; it is
     * also used to inflate rows and resolve colors against its theme.
     */
    Context context;
    private List<ExamTeaObj> exams;
    /**
     * Receives preview and publish requests coming from the row actions; package-visible for the
     * same reason as context.
     */
    PrepareView activity;

    public ExamListAdapter(Context context, PrepareView activity, List<ExamTeaObj> exams) {
        this.context = context;
        this.exams = exams;
        this.activity = activity;
    }

    /**
     * Opens the publish dialog prefilled with the paper's times, name and answer setting; the
     * dialog reports back through editDialogListener.
     */
    final void showEditDialog(final int paperId, boolean hasChanged, String startTime, String endTime, String name,
                              int showAnswer) {
        HomeworkPublishDialog dialog = new HomeworkPublishDialog(context, R.style.MyDialogStyle, paperId, editDialogListener, startTime, endTime, name, showAnswer);
        dialog.show();
    }

    /**
     * On publish, shows a loading dialog and forwards the values to the activity.
     * submitPrepareInfo takes endTime before startTime, and the paper id is sent as a string, e.g.
     * 42 becomes "42".
     */
    HomeworkPublishDialog.PublishCallback editDialogListener = new HomeworkPublishDialog.PublishCallback() {

        @Override
        public void onPublish(int paperId, String startTime, String endTime, String notify, String classId, String jsonAnswer) {
            LoadingDialog.show2(context);
            activity.submitPrepareInfo(endTime, startTime, jsonAnswer, paperId + "", classId, notify);
        }
    };

    /**
     * Sets all four text views of a row to one color; every open status applies a color, so a
     * recycled row never keeps the gray of an ended paper.
     */
    private void applyBlackText(Resources resources, ExamListAdapter.ExamViewHolder viewHolder) {
        applyTextColor(resources, viewHolder.countView, R.color.black);
        applyTextColor(resources, viewHolder.timeView, R.color.black);
        applyTextColor(resources, viewHolder.titleView, R.color.black);
        applyTextColor(resources, viewHolder.statusView, R.color.black);
    }

    private void applyGrayText(Resources resources, ExamViewHolder viewHolder) {
        applyTextColor(resources, viewHolder.countView, R.color.common_gb_text_gray);
        applyTextColor(resources, viewHolder.timeView, R.color.common_gb_text_gray);
        applyTextColor(resources, viewHolder.titleView, R.color.common_gb_text_gray);
        applyTextColor(resources, viewHolder.statusView, R.color.common_gb_text_gray);
    }

    private void applyTextColor(Resources resources, TextView textView, int color) {
        textView.setTextColor(ResourcesCompat.getColor(resources, color, context.getTheme()));
    }

    /**
     * Replaces the backing list reference and asks the list view to rebind every row.
     */
    public void setExams(List<ExamTeaObj> exams) {
        this.exams = exams;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return exams.size();
    }

    @Override
    public Object getItem(int position) {
        return exams.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids do not follow a paper across setExams calls.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ExamViewHolder viewHolder;
        // A null convertView means there is no row to recycle: inflate one, look up each child
        // once and keep them in a holder in the tag; otherwise reuse that holder.
        if (convertView == null) {
            viewHolder = new ExamViewHolder();
            // Inflated with no parent, so the root's layout attributes in the XML have no parent
            // to be applied against.
            convertView = LayoutInflater.from(context).inflate(R.layout.m_homework_item_paper, null);
            viewHolder.menuButton = (ImageView) convertView.findViewById(R.id.paper_item_iv_options);
            viewHolder.gradeView = (TextView) convertView.findViewById(R.id.paper_item_tv_grade);
            viewHolder.statusView = (TextView) convertView.findViewById(R.id.paper_item_tv_status);
            viewHolder.countView = (TextView) convertView.findViewById(R.id.paper_item_tv_count);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.paper_item_tv_title);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.paper_item_tv_date);
            viewHolder.cardLayout = (RelativeLayout) convertView.findViewById(R.id.paper_item_rl_card);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ExamViewHolder) convertView.getTag();
        }

        final ExamTeaObj exam = exams.get(position);
        viewHolder.titleView.setText(exam.getPaperName());
        // isGrade 0 hides the badge, 1 shows the needs-grading badge and 2 the graded badge; any
        // other value leaves the badge as the recycled row had it.
        switch (exam.getIsGrade()) {
            case 0:
                viewHolder.gradeView.setVisibility(View.GONE);
                break;
            case 1:
                viewHolder.gradeView.setVisibility(View.VISIBLE);
                viewHolder.gradeView.setText("需\n判\n分");
                viewHolder.gradeView.setBackgroundResource(R.drawable.m_hw_item_paper_icon_1);
                break;
            case 2:
                viewHolder.gradeView.setVisibility(View.VISIBLE);
                viewHolder.gradeView.setText("已\n判\n分");
                viewHolder.gradeView.setBackgroundResource(R.drawable.m_hw_item_paper_icon_2);
                break;
        }
        // Each open status sets the visibility of the status, count and time views plus the text
        // color and card background: 0 shows the unpublished label, 1 the start time, 2 the end
        // time and count on the running background, 3 only the count in gray.
        switch (exam.getOpenStatus()) {
            case 0:
                //未发布
                viewHolder.statusView.setText("未发布");
                viewHolder.statusView.setVisibility(View.VISIBLE);
                viewHolder.countView.setVisibility(View.GONE);
                viewHolder.timeView.setVisibility(View.GONE);
                applyBlackText(context.getResources(), viewHolder);
                viewHolder.cardLayout.setBackgroundResource(R.drawable.m_hw_item_bg);
                break;
            case 1:
                //待发布
                viewHolder.statusView.setVisibility(View.GONE);
                viewHolder.timeView.setText(exam.getStartTime());
                DrawableTextHelper.setCompoundDrawable(context, viewHolder.timeView, R.drawable.m_homework_3);
                viewHolder.timeView.setVisibility(View.VISIBLE);
                viewHolder.countView.setVisibility(View.GONE);
                applyBlackText(context.getResources(), viewHolder);
                viewHolder.cardLayout.setBackgroundResource(R.drawable.m_hw_item_bg);
                break;
            case 2:
                //进行中
                viewHolder.timeView.setText(exam.getEndTime());
                DrawableTextHelper.setCompoundDrawable(context, viewHolder.timeView, R.drawable.m_homework_2);
                // Joined over total, e.g. 18 joined of 30 shows "18/30".
                viewHolder.countView.setText(exam.getJoinCnt() + "/" + exam.getTotalCnt());
                viewHolder.countView.setVisibility(View.VISIBLE);
                viewHolder.timeView.setVisibility(View.VISIBLE);
                viewHolder.statusView.setVisibility(View.GONE);
                applyBlackText(context.getResources(), viewHolder);
                viewHolder.cardLayout.setBackgroundResource(R.drawable.m_hw_item_bg_running);
                break;
            case 3:
                //已结束
                viewHolder.countView.setText(exam.getJoinCnt() + "/" + exam.getTotalCnt());
                viewHolder.countView.setVisibility(View.VISIBLE);
                viewHolder.timeView.setVisibility(View.GONE);
                viewHolder.statusView.setVisibility(View.GONE);
                applyGrayText(context.getResources(), viewHolder);
                viewHolder.cardLayout.setBackgroundResource(R.drawable.m_hw_item_bg);
                break;
        }

        // A new listener on every bind, so the menu acts on the exam now shown in this row, not
        // one it showed before recycling.
        viewHolder.menuButton.setOnClickListener(new PaperMoreClickListener(this, exam));

        return convertView;
    }

    /**
     * Cache of a row's child views, created once per inflated row.
     */
    class ExamViewHolder {
        private ImageView menuButton;
        private TextView gradeView;
        private TextView statusView;
        private TextView countView;
        private TextView titleView;
        private TextView timeView;
        private RelativeLayout cardLayout;
    }
}
