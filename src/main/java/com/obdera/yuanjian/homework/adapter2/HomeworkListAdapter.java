/*
 * Binds a list of teacher homework works to list rows, choosing each row's texts, icon, colours
 * and background from the work's flag value 0 to 3. Each row's menu button gets a
 * WorkClickListener that opens an action dialog. Its WorkActionCallback reaches back into this
 * adapter for the context, the presenter, the class and course names, getClassIds and showDialog.
 * The send dialog opened by showDialog reports back through modifyTimeCallback, which forwards the
 * edited dates, title and class IDs to the presenter's publishHomework. updateWorks swaps in a new
 * list and redraws.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.webcast.R;
import com.obdera.yuanjian.homework.dialog.HomeworkSendDialog;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.taskutil.DrawableTextHelper;
import com.obdera.yuanjian.teacher.activity.TeacherHomeworkPresenter;
import com.obdera.yuanjian.teacher.bean.TeacherHomeworkBean;

import java.util.List;

public class HomeworkListAdapter extends BaseAdapter {

    /**
     * Receives the values confirmed in a send dialog and republishes the work through the
     * presenter. The numeric work and paper IDs are turned into strings, and the current user ID
     * from PageExtra is added.
     */
    HomeworkSendDialog.ModifyTimeCallback modifyTimeCallback = new HomeworkSendDialog.ModifyTimeCallback() {
        @Override
        public void onModify(int workId, int paperId, String openDate, String closeDate, String workTitle, String classIds) {
            teacherActivity.publishHomework(PageExtra.getUid(), "" + workId, "" + paperId, openDate, closeDate, workTitle, classIds);
        }
    };
    Context context;
    /**
     * Presenter used here for publishing and, through WorkActionCallback, for copying homework.
     */
    TeacherHomeworkPresenter teacherActivity;
    private List<TeacherHomeworkBean.Work> works;
    /**
     * Not used for binding rows; WorkActionCallback.edit passes both values to the edit-homework
     * intent.
     */
    String courseId, className;

    public HomeworkListAdapter(Context context, TeacherHomeworkPresenter teacherActivity, List<TeacherHomeworkBean.Work> works, String className, String courseId) {
        this.context = context;
        this.works = works;
        this.teacherActivity = teacherActivity;
        this.courseId = courseId;
        this.className = className;
    }

    @Override
    public int getCount() {
        // Reads the current list on each call, so after updateWorks the count follows the new
        // list.
        return works.size();
    }

    @Override
    public Object getItem(int position) {
        return works.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row IDs are plain positions, so they change whenever updateWorks reorders or replaces
        // the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WorkViewHolder viewHolder = null;
        // Only a newly inflated row looks up its child views; the holder is stored in the tag so
        // recycled rows skip the findViewById calls.
        if (convertView == null) {
            viewHolder = new WorkViewHolder();
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.homework_teacher_exam_list_item, null);
            viewHolder.menuButton = convertView
                    .findViewById(R.id.homework_teacher_exam_list_item_menu);
            viewHolder.statusView = convertView
                    .findViewById(R.id.homework_teacher_exam_list_item_status);
            viewHolder.countView = convertView
                    .findViewById(R.id.homework_teacher_exam_list_item_count);
            viewHolder.titleView = convertView
                    .findViewById(R.id.homework_teacher_exam_list_item_title);
            viewHolder.dateView = convertView
                    .findViewById(R.id.homework_teacher_exam_list_item_date);
            viewHolder.container = convertView
                    .findViewById(R.id.homework_teacher_exam_list_item_container);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (WorkViewHolder) convertView.getTag();
        }


        TeacherHomeworkBean.Work work = works.get(position);

        // Every case below sets the visibility of the status, count and date views, the text
        // colours and the background, because a recycled row may still show another flag's layout.
        // A flag outside 0–3 matches no case and keeps whatever the recycled row last showed,
        // except for the title.
        viewHolder.titleView.setText(work.workName);
        // 按作业状态设置列表项的显示
        switch (work.flag) {
            // Flag 0: only the 未发布 label shows; the count and date are hidden.
            case 0:
                viewHolder.statusView.setText("未发布");
                viewHolder.statusView.setVisibility(View.VISIBLE);
                viewHolder.countView.setVisibility(View.GONE);
                viewHolder.dateView.setVisibility(View.GONE);
                applyTitleColor(context.getResources(), viewHolder);
                viewHolder.container.setBackgroundResource(R.drawable.ylb_shape_teacher_exam_list_item_block);
                break;
            // Flag 1: shows the open date with the publish icon and no count.
            case 1:
                viewHolder.statusView.setVisibility(View.GONE);
                viewHolder.dateView.setText(work.openDate);
                DrawableTextHelper.setCompoundDrawable(context, viewHolder.dateView,
                        R.mipmap.homework_icon_publish);
                viewHolder.dateView.setVisibility(View.VISIBLE);
                viewHolder.countView.setVisibility(View.GONE);
                applyTitleColor(context.getResources(), viewHolder);
                viewHolder.container.setBackgroundResource(R.drawable.ylb_shape_teacher_exam_list_item_block);
                break;
            // Flag 2: close date and submitted/total count on the progress background, e.g.
            // submitNum 12 and totalNum 30 show as 12/30.
            case 2:
                viewHolder.dateView.setText(work.closeDate);
                viewHolder.countView.setText(work.submitNum + "/" + work.totalNum);
                DrawableTextHelper.setCompoundDrawable(context, viewHolder.dateView,
                        R.mipmap.homework_icon_date);
                viewHolder.countView.setVisibility(View.VISIBLE);
                viewHolder.dateView.setVisibility(View.VISIBLE);
                viewHolder.statusView.setVisibility(View.GONE);
                applyTitleColor(context.getResources(), viewHolder);
                viewHolder.container.setBackgroundResource(R.drawable.ylb_shape_teacher_exam_list_item_tablet_progress);
                break;
            // Flag 3: the same fields as flag 2, but with gray text and the plain block
            // background.
            case 3:
                viewHolder.countView.setText(work.submitNum + "/" + work.totalNum);
                DrawableTextHelper.setCompoundDrawable(context, viewHolder.dateView,
                        R.mipmap.homework_icon_date);
                viewHolder.dateView.setText(work.closeDate);
                viewHolder.countView.setVisibility(View.VISIBLE);
                viewHolder.dateView.setVisibility(View.VISIBLE);
                viewHolder.statusView.setVisibility(View.GONE);
                applyTextGray(context.getResources(), viewHolder);
                viewHolder.container.setBackgroundResource(R.drawable.ylb_shape_teacher_exam_list_item_block);
                break;
        }


        // A fresh listener is attached on every bind, so a recycled menu button acts on this
        // position's work rather than the work it was first bound to.
        viewHolder.menuButton.setOnClickListener(new WorkClickListener(this, work));

        return convertView;

    }


    /**
     * Opens a send dialog for one work, and confirming it flows back through modifyTimeCallback.
     * WorkActionCallback.edit calls this for works whose flag is not 0 or 1.
     */
    final void showDialog(int workId, int paperId, String classId, boolean hasChanged, String openDate, String closeDate, String workName, int showAnswer) {

        HomeworkSendDialog sendDialog = new HomeworkSendDialog(context, R.style.MyDialogStyle, workId, paperId, classId, modifyTimeCallback, hasChanged, openDate, closeDate, workName, showAnswer);
        sendDialog.show();
    }


    /**
     * Gives all four text views the title-bar colour; used for flags 0 to 2.
     */
    private void applyTitleColor(Resources resources, WorkViewHolder viewHolder) {
        setTextColorRes(resources, viewHolder.countView, R.color.common_gb_titlebar_textcolor);
        setTextColorRes(resources, viewHolder.dateView, R.color.common_gb_titlebar_textcolor);
        setTextColorRes(resources, viewHolder.titleView, R.color.common_gb_titlebar_textcolor);
        setTextColorRes(resources, viewHolder.statusView, R.color.common_gb_titlebar_textcolor);
    }

    /**
     * Gray variant of applyTitleColor, used only for flag 3.
     */
    private void applyTextGray(Resources resources, WorkViewHolder viewHolder) {
        setTextColorRes(resources, viewHolder.countView, R.color.common_gb_text_gray);
        setTextColorRes(resources, viewHolder.dateView, R.color.common_gb_text_gray);
        setTextColorRes(resources, viewHolder.titleView, R.color.common_gb_text_gray);
        setTextColorRes(resources, viewHolder.statusView, R.color.common_gb_text_gray);
    }

    /**
     * ResourcesCompat resolves the colour with the context's theme across API levels.
     */
    private void setTextColorRes(Resources resources, TextView textView, int res) {
        textView.setTextColor(ResourcesCompat.getColor(resources, res, context.getTheme()));
    }

    /**
     * Puts a comma after each class ID, e.g. classes 5 and 7 give "5,7,". A null or empty
     * classList gives an empty string. WorkActionCallback sends the result as the class ID for
     * editing and sending.
     */
    public String getClassIds(TeacherHomeworkBean.Work work) {
        String classIds = "";

        List<TeacherHomeworkBean.Work.Class> classList = work.classList;
        if (classList == null || classList.size() == 0) {
            return classIds;
        }

        for (int i = 0; i < work.classList.size(); i++) {
            classIds += work.classList.get(i).classID + ",";
        }

        return classIds;
    }

    /**
     * Keeps the given list reference itself, so later changes to homeworks show up on the next
     * redraw.
     */
    public void updateWorks(List<TeacherHomeworkBean.Work> homeworks) {
        works = homeworks;
        notifyDataSetChanged();
    }

    /**
     * Child views of one row, looked up once per inflated row and kept in its tag.
     */
    class WorkViewHolder {
        private ImageView menuButton;
        private TextView statusView;
        private TextView countView;
        private TextView titleView;
        private TextView dateView;
        private LinearLayout container;
    }

}
