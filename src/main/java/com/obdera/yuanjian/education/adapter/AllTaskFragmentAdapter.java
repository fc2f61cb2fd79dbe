package com.obdera.yuanjian.education.adapter;

import android.widget.TextView;

import com.obdera.util.StringUtil;
import com.obdera.yuanjian.education.bean.StudentExtracurricularListDetailDetailInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 课外教育 -> 任务详情 ->全部任务适配器
 */
public class AllTaskFragmentAdapter extends BaseQuickAdapter<StudentExtracurricularListDetailDetailInfo.TaskListInfo, BaseViewHolder> {

    public AllTaskFragmentAdapter() {
        // Starts with no data. Items are expected to be supplied later through the adapter.
        super(2131427727, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, StudentExtracurricularListDetailDetailInfo.TaskListInfo item) {
        helper.setText(2131298174, item.getTheme());
        // Drops the last three characters of each time, for example "2020-01-01 08:00:00" becomes
        // "2020-01-01 08:00". Strings shorter than three characters throw.
        helper.setText(2131298177, item.getStartTime().substring(0,item.getStartTime().length()-3)
                + "至" + item.getEndTime().substring(0,item.getEndTime().length()-3));
        // The score is shown only for finished tasks (status 2). An empty score shows as +0.
        if (2 == item.getTaskStatus()) {
            helper.setVisible(2131298175, true);
            if (StringUtil.isNotEmptyOrNull(item.getUserScore())) {
                helper.setText(2131298175, "+" + item.getUserScore() + "分");
            } else {
                helper.setText(2131298175, "+0 分");
            }
        } else {
            helper.setVisible(2131298175, false);
        }

        TextView gradientTextView = (TextView) helper.getView(2131298176);
        // For statuses other than 0, 1 or 2, the text and background keep whatever a recycled row
        // showed before.
        if (item.getTaskStatus() == 0) {
            gradientTextView.setText("未开始");
            gradientTextView.setBackgroundResource(2131231966);
        } else if (1 == item.getTaskStatus()) {
            gradientTextView.setText("进行中");
            gradientTextView.setBackgroundResource(2131231968);
        } else if (2 == item.getTaskStatus()) {
            gradientTextView.setText("已结束");
            gradientTextView.setBackgroundResource(2131231965);
        }

    }
}
