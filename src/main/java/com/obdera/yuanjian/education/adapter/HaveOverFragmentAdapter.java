/*
 * List adapter for a student's tasks in an extracurricular activity. Each row shows the theme, a
 * time range joined with "至", a status badge and, for ended tasks only, the score earned. It
 * starts with no data (null passed to the base adapter), and items are supplied later through the
 * base adapter.
 */
package com.obdera.yuanjian.education.adapter;

import android.widget.TextView;

import com.obdera.util.StringUtil;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.education.bean.StudentExtracurricularListDetailDetailInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class HaveOverFragmentAdapter extends BaseQuickAdapter<StudentExtracurricularListDetailDetailInfo.TaskListInfo, BaseViewHolder> {


    public HaveOverFragmentAdapter() {
        super(R.layout.item_task_have_over, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, StudentExtracurricularListDetailDetailInfo.TaskListInfo item) {
        helper.setText(R.id.tv_card_title, item.getTheme());
        // Each time loses its last three characters, e.g. "10:00:00" and "11:30:00" give
        // "10:00至11:30"; a time shorter than three characters throws.
        helper.setText(R.id.tv_timing, item.getStartTime().substring(0, item.getStartTime().length() - 3) + "至" +
                item.getEndTime().substring(0, item.getEndTime().length() - 3));
        //任务状态 0.未开始 1.开启 2.关闭/已结束
        if (2 == item.getTaskStatus()) {
            //已结束
            helper.setVisible(R.id.tv_task_score, true);
            // A user score "3" shows "+3分"; an empty or null score shows "+0 分".
            if (StringUtil.isNotEmptyOrNull(item.getUserScore())){
                helper.setText(R.id.tv_task_score, "+" + item.getUserScore() + "分");
            }else {
                helper.setText(R.id.tv_task_score, "+0 分");
            }
        } else {
            // The score is hidden for every status other than 2, so recycled rows of unfinished
            // tasks never show a stale score.
            helper.setVisible(R.id.tv_task_score, false);
        }
        TextView taskStatusTv = (TextView) helper.getView(R.id.tv_status);
        // Statuses other than 0, 1 and 2 set no text or background, so the view keeps what it had
        // before.
        if (item.getTaskStatus() == 0) {
            //未开始
            taskStatusTv.setText("未开始");
            taskStatusTv.setBackgroundResource(R.drawable.bg_task_status_not_start);
        } else if (1 == item.getTaskStatus()) {
            //进行中
            taskStatusTv.setText("进行中");
            taskStatusTv.setBackgroundResource(R.drawable.bg_task_status_in_the_start);
        } else if (2 == item.getTaskStatus()) {
            //已结束
            taskStatusTv.setText("已结束");
            taskStatusTv.setBackgroundResource(R.drawable.bg_task_status_over);
        }
    }

}
