/*
 * Binds each TaskInfos to one row of item_add_task_list, showing its theme, whether it is a single
 * or a repeating task, the cycle type and day range for repeating ones, and its period start and
 * end times. Taps on the operate icon go to the host's child-click listener instead of being
 * handled here.
 */
package com.obdera.yuanjian.education.adapter;

import com.obdera.yuanjian.R;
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
        super(R.layout.item_add_task_list, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, TaskInfos item) {

        // Registering the id lets BaseQuickAdapter pass taps on this icon to its item-child-click
        // listener with the row position.
        helper.addOnClickListener(R.id.task_operate_iv);

        helper.setText(R.id.task_theme_tv, item.getTheme());

        if (item.getCycle() == 1) {//周期 1-每天 2-每周 3-每月 其它为单个任务
            helper.setText(R.id.task_kind_tv, "重复任务");
            helper.getView(R.id.repeat_layout).setVisibility(View.VISIBLE);

            helper.setText(R.id.cycle_type_tv, "每天");
            // For a daily cycle the days are joined with a dash, so startDay 3 and endDay 10 show
            // as "3-10".
            helper.setText(R.id.cycle_days_tv, item.getStartDay() + "-" + item.getEndDay());
        } else if (item.getCycle() == 2) {
            helper.setText(R.id.task_kind_tv, "重复任务");
            helper.getView(R.id.repeat_layout).setVisibility(View.VISIBLE);

            helper.setText(R.id.cycle_type_tv, "每周");
            // For a weekly cycle each bound gets a weekday prefix, so 1 and 5 show as "周1-周5".
            helper.setText(R.id.cycle_days_tv, "周" + item.getStartDay() + "-周" + item.getEndDay());
        } else if (item.getCycle() == 3) {
            helper.setText(R.id.task_kind_tv, "重复任务");
            helper.getView(R.id.repeat_layout).setVisibility(View.VISIBLE);

            helper.setText(R.id.cycle_type_tv, "每月");
            // For a monthly cycle each bound gets a day suffix, so 1 and 15 show as "1日-15日".
            helper.setText(R.id.cycle_days_tv, item.getStartDay() + "日-" + item.getEndDay() + "日");
        } else {
            // Recycled rows may still show the repeat row from a previous item, so this branch
            // hides it.
            helper.setText(R.id.task_kind_tv, "单次任务");
            helper.getView(R.id.repeat_layout).setVisibility(View.GONE);
        }

        // Period times are set for every cycle type, including single tasks.
        helper.setText(R.id.period_start_tv, item.getPeriodStartTime());
        helper.setText(R.id.period_end_tv, item.getPeriodEndTime());

    }
}
