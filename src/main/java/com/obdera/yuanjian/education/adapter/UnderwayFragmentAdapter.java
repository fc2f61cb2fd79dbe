/*
 * Shows in-progress extracurricular tasks in a RecyclerView through BaseQuickAdapter, which calls
 * convert for each row it binds. The adapter starts empty and gets its data later through the base
 * class. Each row shows the theme, a shortened time range, a score for ended tasks and a colored
 * status badge.
 */
package com.obdera.yuanjian.education.adapter;

import android.widget.TextView;

import com.obdera.util.StringUtil;
import com.obdera.webcast.R;
import com.obdera.yuanjian.education.bean.StudentExtracurricularListDetailDetailInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 描述: 进行中 列表中的Adapter
 */
public class UnderwayFragmentAdapter extends BaseQuickAdapter<StudentExtracurricularListDetailDetailInfo.TaskListInfo, BaseViewHolder> {

    public UnderwayFragmentAdapter() {
        // With null data the base adapter begins with no items.
        super(R.layout.under_way_fragment_item, null);
    }

    /**
     * The last three characters of both the start and end strings are cut before they are joined
     * with 至, so a 16-character time shows as 13 characters.
     */
    @Override
    protected void convert(BaseViewHolder helper, StudentExtracurricularListDetailDetailInfo.TaskListInfo item) {
        //标题
        helper.setText(R.id.classify_description_tv, item.getTheme());
        //时间
        helper.setText(R.id.task_time_tv, item.getStartTime().substring(0, item.getStartTime().length() - 3) + "至" +
                item.getEndTime().substring(0, item.getEndTime().length() - 3));
        // The score is shown only for finished tasks (status 2), and an empty score shows as "+0
        // 分". The label is hidden for other statuses.
        if (2 == item.getTaskStatus()) {
            helper.setVisible(R.id.tv_score_title, true);
            if (StringUtil.isNotEmptyOrNull(item.getUserScore())) {
                // A score of "12" is shown as "+12分".
                helper.setText(R.id.tv_score_title, "+" + item.getUserScore() + "分");
            } else {
                helper.setText(R.id.tv_score_title, "+0" + " 分");
            }
        } else {
            helper.setVisible(R.id.tv_score_title, false);
        }
        TextView tv_time = helper.getView(R.id.tv_time);
        // Statuses 0, 1 and 2 give 未开始, 进行中 and 已结束 (not started, in progress, ended), each with a
        // different background shape.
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
