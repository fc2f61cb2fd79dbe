/*
 * List adapter for task rows in a calendar view. Each row shows a task's theme, time range, single
 * or repeating type and a status badge. items is typed as List<?>, but getView casts every element
 * to CalendarListInfo.DateListInfo.TaskListInfo, so only lists of that type can be shown.
 * colorMode, fixed at construction, picks the row background for the whole list.
 */
package com.obdera.yuanjian.education.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.log.LogUtils;
import com.obdera.yuanjian.education.bean.CalendarListInfo;

import java.util.List;

/**
 * 任务列表的适配器，支持颜色控制
 */
public class CurrentTaskAdapter extends BaseAdapter {
    /**
     * 颜色控制
     */
    private int colorMode;
    /**
     * 任务信息 可采用泛型
     */
    private List<?> items;

    public CurrentTaskAdapter(List<?> items, int colorMode) {
        this.items = items;
        this.colorMode = colorMode;
    }

    @Override
    public int getCount() {
        // Returns 0 for a null or empty list, so getView is not called in that case.
        return items != null && !items.isEmpty() ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent; the holder is stored as the tag so recycled rows skip the
            // view lookups.
            convertView = View.inflate(parent.getContext(), R.layout.item_task, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A list element of any other type throws ClassCastException here.
        CalendarListInfo.DateListInfo.TaskListInfo item = (CalendarListInfo.DateListInfo.TaskListInfo) items.get(position);
        LogUtils.logError("--->" + colorMode);
        //颜色控制
        if (1 == colorMode){
            holder.locationViewLl.setBackgroundColor(Color.parseColor("#FFEBEBEB"));
        }else {
            holder.locationViewLl.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
        holder.taskNameTv.setText(item.getTheme());
        // Each time string loses its last three characters, e.g. "08:00:00" and "09:30:00" give
        // "08:00-09:30"; a null time or one shorter than three characters throws.
        holder.taskDateTv.setText(item.getStartTime().substring(0, item.getStartTime().length()-3) + "-" +
                item.getEndTime().substring(0, item.getEndTime().length() - 3));
        //任务形式 0.单次任务 1.重复任务
        if (item.getCycle() == 0){
            holder.taskTypeTv.setText("单次任务");
        }else {
            holder.taskTypeTv.setText("重复任务");
        }

        //任务状态 0.未开始 1.进行中 2.已结束
        if (item.getTaskStatus() == 0) {
            //未开始
            holder.taskStatusTv.setText("未开始");
            holder.taskStatusTv.setBackgroundResource(R.drawable.bg_task_status_not_start);
        } else  if (1 == item.getTaskStatus()) {
            //进行中
            holder.taskStatusTv.setText("进行中");
            holder.taskStatusTv.setBackgroundResource(R.drawable.bg_task_status_in_the_start);
        } else if (2 == item.getTaskStatus()) {
            //已结束
            holder.taskStatusTv.setText("已结束");
            holder.taskStatusTv.setBackgroundResource(R.drawable.bg_task_status_over);
        }
        return convertView;
    }

    /**
     * Holder for one task row's views, filled by the ViewBinding class through ButterKnife.bind.
     */
    static class ViewHolder {
        /**
         * 任务
         */
        @BindView(R.id.ll_location_view)
        LinearLayout locationViewLl;
        @BindView(R.id.tv_task_name)
        TextView taskNameTv;
        @BindView(R.id.tv_task_date)
        TextView taskDateTv;
        @BindView(R.id.tv_task_type)
        TextView taskTypeTv;
        @BindView(R.id.tv_task_status)
        TextView taskStatusTv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }
}
