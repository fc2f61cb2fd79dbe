package com.obdera.yuanjian.education.adapter;

import android.view.View;

import com.obdera.yuanjian.education.bean.TaskInfos;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 添加课外教育任务 -> 任务适配器
 */
public class AddEducationTaskAdapter extends BaseQuickAdapter<TaskInfos, BaseViewHolder> {

    public AddEducationTaskAdapter(List<TaskInfos> data) {
        super(2131427726, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, TaskInfos item) {

        helper.addOnClickListener(2131297046);

        helper.setText(2131298174, item.getTheme());

        // Only cycles 1 to 3 show the repeat row. Any other value is treated as a single task.
        if (item.getCycle() == 1) {//周期 1-每天 2-每周 3-每月 其它为单个任务
            helper.setText(2131298591, "重复任务");
            helper.getView(2131297890).setVisibility(View.VISIBLE);

            helper.setText(2131298583, "每天");
            // Daily tasks show the raw day range, for example "3-10".
            helper.setText(2131298584, item.getStartDay() + "-" + item.getEndDay());
        } else if (item.getCycle() == 2) {
            helper.setText(2131298591, "重复任务");
            helper.getView(2131297890).setVisibility(View.VISIBLE);

            helper.setText(2131298583, "每周");
            // Weekly tasks prefix each day with 周, so days 1 and 5 become "周1-周5".
            helper.setText(2131298584, "周" + item.getStartDay() + "-周" + item.getEndDay());
        } else if (item.getCycle() == 3) {
            helper.setText(2131298591, "重复任务");
            helper.getView(2131297890).setVisibility(View.VISIBLE);

            helper.setText(2131298583, "每月");
            helper.setText(2131298584, item.getStartDay() + "日-" + item.getEndDay() + "日");
        } else {
            // Recycled rows may still show the repeat row from a previous item, so this branch
            // hides it.
            helper.setText(2131298591, "单次任务");
            helper.getView(2131297890).setVisibility(View.GONE);
        }

        helper.setText(2131298593, item.getPeriodStartTime());
        helper.setText(2131298588, item.getPeriodEndTime());

    }
}
