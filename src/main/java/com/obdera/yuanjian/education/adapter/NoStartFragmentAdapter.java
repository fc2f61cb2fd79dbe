/*
 * Shows a student's extracurricular tasks in a RecyclerView through BaseQuickAdapter, which calls
 * convert for each row it binds. The adapter starts with no items, and its data is supplied later
 * through the base class. Each row shows the task theme, a time range, a score label that is
 * visible only for ended tasks, and a status badge.
 */
package com.obdera.yuanjian.education.adapter;

import android.widget.TextView;

import com.obdera.util.StringUtil;
import com.obdera.webcast.R;
import com.obdera.yuanjian.education.bean.StudentExtracurricularListDetailDetailInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class NoStartFragmentAdapter extends BaseQuickAdapter<StudentExtracurricularListDetailDetailInfo.TaskListInfo, BaseViewHolder> {

    public NoStartFragmentAdapter() {
        // Passing null data makes the base adapter start with no items.
        super(R.layout.no_start_fragment_item, null);
    }

    /**
     * Each time string loses its last three characters before the two are joined with 至, so a
     * 19-character time is shown as its first 16 characters.
     */
    @Override
    protected void convert(BaseViewHolder helper, StudentExtracurricularListDetailDetailInfo.TaskListInfo item) {
        //标题
        helper.setText(R.id.classify_description_tv, item.getTheme());
        //时间
        helper.setText(R.id.task_time_tv, item.getStartTime().substring(0, item.getStartTime().length() - 3) + "至" +
                item.getEndTime().substring(0, item.getEndTime().length() - 3));
        // The score label is only made visible for status 2 and is hidden for other statuses, so
        // a recycled row does not keep it visible.
        if (2 == item.getTaskStatus()) {
            helper.setVisible(R.id.tv_score_title, true);
            if (StringUtil.isNotEmptyOrNull(item.getUserScore())) {
                // A score of "5" shows as "+5分"; a null or empty score shows as "+0 分", with a
                // space.
                helper.setText(R.id.tv_score_title, "+" + item.getUserScore() + "分");
            } else {
                helper.setText(R.id.tv_score_title, "+0" + " 分");
            }
        } else {
            helper.setVisible(R.id.tv_score_title, false);
        }
        TextView tv_time = helper.getView(R.id.tv_time);
        // Status 0, 1 and 2 show 未开始 (not started), 进行中 (in progress) and 已结束 (ended), each on its
        // own background shape.
        if (item.getTaskStatus() == 0) {
            tv_time.setText("未开始");
            tv_time.setBackgroundResource(R.drawable.shape_score_noscore);
        } else if (1 == item.getTaskStatus()) {
            tv_time.setText("进行中");
            tv_time.setBackgroundResource(R.drawable.shape_blue_score);
        } else if (2 == item.getTaskStatus()) {
            tv_time.setText("已结束");
            tv_time.setBackgroundResource(R.drawable.shape_gray_time_text);
        }
    }
}
