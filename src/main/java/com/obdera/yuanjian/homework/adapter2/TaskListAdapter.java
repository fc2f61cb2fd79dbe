/*
 * Binds one of two task lists to rows, chosen once by listType: 2 shows activity tasks, any other
 * value daily tasks. getView fills a shared row layout differently per type and wires an edit
 * button whose behavior depends on the activity's editType. In edit type "2" a click sends a
 * detail query through TeacherPrepareApi with this adapter as the callback. onDetailResult then
 * reports the outcome and asks the activity to reload lesson data on success.
 */
package com.obdera.yuanjian.homework.adapter2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.util.StringUtil;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.webcast.R;
import com.obdera.yuanjian.base.bean.ActivityListBen;
import com.obdera.yuanjian.base.bean.DailyTaskListBen;
import com.obdera.yuanjian.session.AppPreferences;
import com.obdera.yuanjian.teacher.activity.NewNrepareLessonsActivity;
import com.obdera.yuanjian.teacher.activity.TeacherPrepareApi;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class TaskListAdapter extends BaseAdapter implements TeacherPrepareApi.DetailCallback {

    /**
     * Fixed at construction; every list method branches on it, so only one of activityList and
     * dailyTaskList is used, and the constructor creates only that one, leaving the other null.
     */
    int listType;
    Context context;
    TeacherPrepareApi presenter;

    public List<ActivityListBen> activityList;
    public List<DailyTaskListBen> dailyTaskList;
    NewNrepareLessonsActivity activity;

    public TaskListAdapter(Context context, int listType, NewNrepareLessonsActivity activity) {
        this.context = context;
        this.listType = listType;
        this.activity = activity;
        presenter = new TeacherPrepareApi();
        if (2 == this.listType) {
            activityList = new ArrayList<>();
        } else {
            dailyTaskList = new ArrayList<>();
        }
    }

    /**
     * A null rse means no response body: the msg argument is shown as a toast. Otherwise the toast
     * shows the response's own msg field, after lessons are reloaded when its code is "1".
     */
    @Override
    public void onDetailResult(String rse, String msg) {
        if (rse == null) {
            ToastUtil.show(context, msg);
            return;
        }

        // The parseObject and getString calls parse rse and read fields from it by name.
        JSONObject wrapper = JSON.parseObject(rse);
        if ("1".equals(wrapper.getString("code"))) {
            //成功
            activity.loadLessonData();
        }
        ToastUtil.show(context, wrapper.getString("msg"));
    }

    /**
     * Maps type codes "1" to "4" to names; null or any other code, e.g. "7", gives "其他任务".
     */
    public String getTaskTypeName(String type) {
        String name = "其他任务";
        if ("1".equals(type)) {
            name = "调查/问卷";

        } else if ("2".equals(type)) {
            name = "头脑风暴";
        } else if ("3".equals(type)) {
            name = "分组任务";
        } else if ("4".equals(type)) {
            name = "随堂测";
        }
        return name;
    }

    /**
     * Only the list matching the listType argument is replaced, the other list argument is
     * ignored, and the argument is not stored. Rows do not refresh until notifyDataSetChanged is
     * called.
     */
    public void setData(int listType, List<ActivityListBen> activityList, List<DailyTaskListBen> dailyTaskList) {
        if (2 == listType) {
            this.activityList = activityList;
        } else {
            this.dailyTaskList = dailyTaskList;
        }
    }

    @Override
    public int getCount() {
        if (2 == this.listType) {
            return activityList.size();
        } else {
            return dailyTaskList.size();
        }
    }

    @Override
    public Object getItem(int position) {
        if (2 == this.listType) {
            return activityList.get(position);
        } else {
            return dailyTaskList.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        final TaskViewHolder holder;
        // Any exception while binding is printed and swallowed, and the view is returned as far as
        // it got, or null if inflation itself failed.
        try {

            if (convertView == null) {
                holder = new TaskViewHolder();
                convertView = View.inflate(context, R.layout.m_prepare_item_task, null);
                // The tag is set before bindViews fills the holder; both refer to the same object,
                // so the order does not matter.
                convertView.setTag(holder);
                holder.bindViews(convertView);
            } else {
                holder = (TaskViewHolder) convertView.getTag();
            }

            if (2 == this.listType) {
                ActivityListBen task = this.activityList.get(position);
                // Activity rows hide the status and date views and show no icon beside the type
                // name.
                holder.statusView.setVisibility(View.GONE);
                holder.dateView.setVisibility(View.GONE);
                holder.titleView.setText(task.getTheme());

                holder.typeView.setCompoundDrawables(null, null, null, null);
                // The limit is shown with a minute mark, e.g. "15" gives "15'"; when
                // StringUtil.isNotEmptyOrNull rejects it or it is null, the view is hidden.
                if (StringUtil.isNotEmptyOrNull(task.getLimitMinute()) && task.getLimitMinute() != null) {
                    holder.limitView.setVisibility(View.VISIBLE);
                    holder.limitView.setText(task.getLimitMinute() + "'");
                } else {
                    holder.limitView.setVisibility(View.GONE);
                }
                holder.typeView.setText(getTaskTypeName(task.getType()));
            } else {
                DailyTaskListBen task = this.dailyTaskList.get(position);
                holder.statusView.setVisibility(View.VISIBLE);
                holder.limitView.setVisibility(View.GONE);
                holder.dateView.setVisibility(View.VISIBLE);

                holder.dateView.setText(task.getEndDate());
                holder.titleView.setText(task.getTheme());
                Drawable drawable = context.getResources().getDrawable(R.drawable.m_student_icon);
                // 这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.typeView.setCompoundDrawables(drawable, null, null, null);
                // The type view reuses its slot for joined over total, e.g. 12 of 40 shows
                // "12/40".
                holder.typeView.setText(task.getJoinNum() + "/" + task.getTotalNum());
            }

            // Listeners are replaced on each bind, so a recycled row acts on its current position.
            holder.statusView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtil.show(context, "aaaaaa");
                }
            });
            holder.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // editType is read from the activity at click time, not bind time: "3" and
                    // anything other than "2" only show toasts, while "2" queries task details.
                    if ("3".equals(activity.editType)) {
                        ToastUtil.show(context, "编辑删除");
                    } else if ("2".equals(activity.editType)) {
                        // The stored "xjbk" value is parsed to get prepareID. With the "" default,
                        // the parse result depends on JSON.parseObject.
                        String prepareId = AppPreferences.getInstance().getString("xjbk", "");
                        JSONObject json =
                                JSON.parseObject(prepareId);

                        // Looks the item up again by the bound position at click time, so the list
                        // must still hold an item there.
                        if (2 == listType) {
                            ActivityListBen task = activityList.get(position);
                            // The result comes back through onDetailResult on this adapter.
                            presenter.queryDetail(task.getDetailID(), task.getDetailType(), json.getString("prepareID"), TaskListAdapter.this);
                        } else {
                            DailyTaskListBen task = dailyTaskList.get(position);
                            presenter.queryDetail(task.getItemDetailID(), task.getDetailType(), json.getString("prepareID"), TaskListAdapter.this);

                        }
                    } else {
                        ToastUtil.show(context, "其他删除");
                    }
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return convertView;
    }


    /**
     * Holds the views of one task row; bindViews fills them once per inflated row.
     */
    public class TaskViewHolder {
        TextView titleView;
        TextView typeView;
        TextView dateView;
        ImageView iconView;
        TextView limitView;
        ImageView statusView;
        TextView editButton;

        public void bindViews(View view) {
            this.titleView = (TextView) view.findViewById(R.id.item_teacher_tv_type);
            this.typeView = (TextView) view.findViewById(R.id.item_teacher_tv_task);
            this.dateView = (TextView) view.findViewById(R.id.item_teacher_tv_time);
            this.iconView = (ImageView) view.findViewById(R.id.item_teacher_iv_icon);
            this.limitView = (TextView) view.findViewById(R.id.item_teacher_tv_limit);
            this.statusView = (ImageView) view.findViewById(R.id.item_teacher_iv_status);
            this.editButton = (TextView) view.findViewById(R.id.task_edit);
        }
    }

}
