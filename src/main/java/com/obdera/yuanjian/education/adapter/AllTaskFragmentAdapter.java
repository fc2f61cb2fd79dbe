/*
 * Shows one row per task in a student's task list: the theme, the start and end times without
 * their last three characters, and a status label with a matching background. The earned score
 * appears only for finished tasks.
 */
package com.obdera.yuanjian.education.adapter;

import com.obdera.yuanjian.R;
import android.widget.TextView;

import com.obdera.util.StringUtil;
import com.obdera.yuanjian.education.bean.StudentExtracurricularListDetailDetailInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 课外教育 -> 任务详情 ->全部任务适配器
 */
public class AllTaskFragmentAdapter extends BaseQuickAdapter<StudentExtracurricularListDetailDetailInfo.TaskListInfo, BaseViewHolder> {

    /**
     * Starts with no list; BaseQuickAdapter uses an empty one in place of null until data is set.
     */
    public AllTaskFragmentAdapter() {
        super(R.layout.item_alltask_fragment_list, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, StudentExtracurricularListDetailDetailInfo.TaskListInfo item) {
        helper.setText(R.id.task_theme_tv, item.getTheme());
        // Both times must be at least three characters long, because the last three are cut off;
        // for example "08:30:45" shows as "08:30".
        helper.setText(R.id.task_time_tv, item.getStartTime().substring(0,item.getStartTime().length()-3)
                + "至" + item.getEndTime().substring(0,item.getEndTime().length()-3));
        // Only status 2 shows a score: "12" shows as "+12分", and an empty or null score falls back
        // to "+0 分".
        if (2 == item.getTaskStatus()) {
            helper.setVisible(R.id.task_score_tv, true);
            if (StringUtil.isNotEmptyOrNull(item.getUserScore())) {
                helper.setText(R.id.task_score_tv, "+" + item.getUserScore() + "分");
            } else {
                helper.setText(R.id.task_score_tv, "+0 分");
            }
        } else {
            helper.setVisible(R.id.task_score_tv, false);
        }

        TextView gradientTextView = (TextView) helper.getView(R.id.gradient_text_view);
        // Statuses 0, 1 and 2 each set their own label and background; any other status leaves the
        // label's existing text and background as they are.
        if (item.getTaskStatus() == 0) {
            gradientTextView.setText("未开始");
            gradientTextView.setBackgroundResource(R.drawable.task_statu_bg_green);
        } else if (1 == item.getTaskStatus()) {
            gradientTextView.setText("进行中");
            gradientTextView.setBackgroundResource(R.drawable.task_statu_bg_red);
        } else if (2 == item.getTaskStatus()) {
            gradientTextView.setText("已结束");
            gradientTextView.setBackgroundResource(R.drawable.task_statu_bg_gray);
        }

    }
}
