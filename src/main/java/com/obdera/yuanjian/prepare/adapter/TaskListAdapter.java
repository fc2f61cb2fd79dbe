/*
 * Binds task entries into swipeable rows of item_task_list, picking the type icon from taskTypeID
 * and the colours, border, date and counters from curStatus and from whether PageExtra reports a
 * teacher. Tapping a row that has started sends a red-point click request and opens the task
 * through TaskNavigator with subjectId. The detail icon opens TaskDetailActivity. The delete view
 * asks for confirmation, calls TeacherPrepareApi, and on success removes the entry from items,
 * resizes listView and refreshes. Swiping is enabled for teachers only, and setListView must be
 * called before any delete so the resize has a list to act on.
 */
package com.obdera.yuanjian.prepare.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.util.StringUtil;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.webcast.R;
import com.obdera.yuanjian.golessons.util.StringRequestHelper;
import com.obdera.yuanjian.exam.LogUtil;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.util.ApiRequestBuilder;
import com.obdera.yuanjian.prepare.entity.gson.GsonMyTaskList;
import com.obdera.yuanjian.prepare.ui.PrepareDetailListActivity;
import com.obdera.yuanjian.prepare.ui.TaskDetailActivity;
import com.obdera.yuanjian.prepare.util.ResourceOpenHelper;
import com.obdera.yuanjian.prepare.view.ActivityDialog;
import com.obdera.yuanjian.prepare.view.SwipeMenuView;
import com.obdera.yuanjian.taskutil.DrawableTextHelper;
import com.obdera.yuanjian.taskutil.TaskNavigator;
import com.obdera.yuanjian.teacher.activity.TeacherPrepareApi;
import com.obdera.yuanjian.teacher.activity.TeacherPrepareApi.ResultCallback;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 作业、考试、互动列表适配器
 */
public class TaskListAdapter extends BaseAdapter {

    /**
     * Backing list: updateData replaces it, and a confirmed delete removes entries from it in
     * place.
     */
    List<GsonMyTaskList.TaskListEntity> items = new ArrayList<GsonMyTaskList.TaskListEntity>();
    Context context;
    /**
     * One API client per adapter, used here only for the delete request.
     */
    TeacherPrepareApi taskApi;
    /**
     * Set through setListView and used only to resize the list after a delete; it is separate from
     * the ListView passed to updateData.
     */
    ListView listView;
    /**
     * Passed unchanged to TaskNavigator whenever a task is opened; public so the owner can set it
     * after construction.
     */
    public String subjectId;
    /**
     * Stored only by the second constructor; with the first it stays null.
     */
    PrepareDetailListActivity activity;

    /**
     * Neither constructor loads data; the list stays empty until updateData supplies entries.
     */
    public TaskListAdapter(Context ctx) {
        this.context = ctx;
        taskApi = new TeacherPrepareApi();
    }

    public TaskListAdapter(Context ctx, PrepareDetailListActivity activity) {
        this.context = ctx;
        this.activity = activity;
        taskApi = new TeacherPrepareApi();
    }

    /**
     * 点击了作业列表项目
     */
    private void openTask(Context ctx, GsonMyTaskList.TaskListEntity item) {
        // TaskNavigator chooses what to open from the entry itself together with subjectId.
        TaskNavigator.openTaskByType(ctx, item, subjectId);
    }

    /**
     * 显示黑字
     */
    private void applyBlackText(Resources resources, TaskViewHolder vh) {
        // Used for not-started and active rows; applyGrayText is the counterpart for status "0",
        // and both recolour the same five text views.
        setTextColorRes(resources, vh.titleText, R.color.black);
        setTextColorRes(resources, vh.countText, R.color.black);
        setTextColorRes(resources, vh.dateText, R.color.black);
        setTextColorRes(resources, vh.dailyText, R.color.black);
        setTextColorRes(resources, vh.amountText, R.color.black);
    }

    private void applyGrayText(Resources resources, TaskViewHolder vh) {
        setTextColorRes(resources, vh.titleText, R.color.common_gb_text_gray);
        setTextColorRes(resources, vh.countText, R.color.common_gb_text_gray);
        setTextColorRes(resources, vh.dateText, R.color.common_gb_text_gray);
        setTextColorRes(resources, vh.dailyText, R.color.common_gb_text_gray);
        setTextColorRes(resources, vh.amountText, R.color.common_gb_text_gray);
    }

    private void setTextColorRes(Resources resources, TextView tv, int colorRes) {
        // ResourcesCompat resolves the colour against the context theme on every API level, which
        // the older Resources.getColor(int) cannot do.
        int color1 = ResourcesCompat.getColor(resources, colorRes, context.getTheme());
        tv.setTextColor(color1);
    }

    /**
     * 服务器交互：提交
     */
    public void submitRequest(String dailyTaskID) {
        // Sends a GET with the task ID and the fixed argument "2" to the red-point click URL, with
        // a 20000 ms timeout; the response is only logged and failures are ignored, and the click
        // handler goes on to open the task whatever the outcome.
        StringRequestHelper.getWithTimeout(new ApiRequestBuilder().getRedPointClickUrl(dailyTaskID, "2"), new StringRequestHelper.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtil.log(">]response=" + result);
                new Thread(
                        new Runnable() {
                            @Override
                            public void run() {
                            }
                        }
                ).start();
            }

            @Override
            public void onFailure() {
            }
        }, 20000);

    }


    /**
     * Resizes the ListView passed in here and then refreshes; the listView field still has to be
     * set through setListView for deletes to resize.
     */
    public void updateData(List<GsonMyTaskList.TaskListEntity> items, ListView listview) {
        this.items = items;
        ResourceOpenHelper.adjustListViewHeight(listview);
        this.notifyDataSetChanged();
    }

    /**
     * Must be called before a delete can succeed, since the delete callback resizes this field.
     */
    public void setListView(ListView listView) {
        this.listView = listView;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the entity itself, while getItemId returns only the position.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        TaskViewHolder holder = null;
        // finalView is what gets returned, so if binding throws midway the catch below only logs
        // and the row comes back partly bound.
        View finalView = view;
        try {
            if (view == null) {
                view = View.inflate(context, R.layout.item_task_list, null);
                finalView = view;
                holder = new TaskViewHolder();
                view.setTag(holder);
                // Calling bindViews after setTag works because the tag holds the same holder
                // object that bindViews fills in.
                holder.bindViews(view);
            } else {
                holder = (TaskViewHolder) view.getTag();
                finalView = view;
            }

            // entity here and entry below refer to the same list element, and the click listeners
            // capture both.
            GsonMyTaskList.TaskListEntity entity = items.get(position);
            holder.titleText.setText(entity.getTheme());
            // Only an accessory value of exactly "1" shows the attachment icon; null, empty or any
            // other value hides it.
            if (StringUtil.isNotEmptyOrNull(entity.getAccessory())){
                if ("1".equals(entity.getAccessory())) {
                    holder.accessoryIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.accessoryIcon.setVisibility(View.GONE);
                }
            } else {
                holder.accessoryIcon.setVisibility(View.GONE);
            }


            String taskTypeID = entity.getTaskTypeID();
            // Type IDs "1", "2" and "3" each select their own icon; any other ID sets none, so a
            // recycled row keeps its earlier icon. A null ID makes the string switch throw
            // NullPointerException, which the final catch logs, leaving the rest of the row
            // unbound.
            switch (taskTypeID) {
                case "1":
                    holder.typeIcon.setImageResource(R.drawable.task_zuoye_icon);
                    break;
                case "2":
                    holder.typeIcon.setImageResource(R.drawable.task_huodong_icon);
                    break;
                case "3":
                    holder.typeIcon.setImageResource(R.drawable.task_kaoshi_icon);
                    break;
                default:
                    break;
            }

            // The teacher bar is shown to students and hidden from teachers.
            if (PageExtra.isTeacher()) {
                holder.teacherBar.setVisibility(View.GONE);
            } else {
                holder.teacherBar.setVisibility(View.VISIBLE);
            }

            ImageView unreadIcon = holder.unreadIcon;
            TextView dateText = holder.dateText;
            TextView dailyText = holder.dailyText;
            TextView amountText = holder.amountText;

            // Status "1" is the not-started state, the one the click handler refuses to open; "0"
            // and "2" have their own styles, and any other value changes none of the
            // status-dependent views, so a recycled row keeps its earlier look.
            String curStatus = entity.getCurStatus();
            switch (curStatus) {
                case "1":
                    // Not started: black text, gray border, counters hidden and the start date
                    // with the normal time icon.
                    applyBlackText(context.getResources(), holder);
                    holder.itemLayout.setBackgroundResource(R.drawable.edittext_border_gray);
                    holder.countText.setVisibility(View.GONE);
                    dateText.setVisibility(View.VISIBLE);
                    dailyText.setVisibility(View.GONE);
                    amountText.setVisibility(View.GONE);
                    dateText.setText(entity.getStartDate());
                    DrawableTextHelper.setCompoundDrawable(context, dateText, R.drawable.task_time_icon);
                    // The unread dot appears only for students whose entry has isRead other than
                    // 1; teachers never see it.
                    if (!PageExtra.isTeacher()) {
                        if (1 == entity.getIsRead()) {
                            unreadIcon.setVisibility(View.INVISIBLE);
                        } else {
                            unreadIcon.setVisibility(View.VISIBLE);
                        }
                    } else {
                        unreadIcon.setVisibility(View.INVISIBLE);
                    }
                    break;
                case "0":
                    // Status "0" has gray text, a gray border, the end date with the gray time
                    // icon and never an unread dot.
                    unreadIcon.setVisibility(View.INVISIBLE);
                    applyGrayText(context.getResources(), holder);
                    holder.itemLayout.setBackgroundResource(R.drawable.edittext_border_gray);
                    // A submitContent of "0" shows dailyText in place of the date and the count.
                    if ("0".equals(entity.getSubmitContent())) {
                        holder.countText.setVisibility(View.GONE);
                        dateText.setVisibility(View.GONE);
                        dailyText.setVisibility(View.VISIBLE);
                    } else {
                        holder.countText.setVisibility(View.VISIBLE);
                        dateText.setVisibility(View.VISIBLE);
                        dailyText.setVisibility(View.GONE);
                    }
                    dateText.setText(entity.getEndDate());
                    DrawableTextHelper.setCompoundDrawable(context, dateText, R.drawable.task_time_icon_gray);
                    // For students on entries whose detailType is not "1", the coin line replaces
                    // dailyText and the date shows again. For example, getCoins "5" reads
                    // "已获得5金豆"; a null or empty value is first written back into the entity as
                    // "0", so the model object itself changes.
                    if (!PageExtra.isTeacher() && !"1".equals(entity.getDetailType())) {
                        amountText.setVisibility(View.VISIBLE);
                        dailyText.setVisibility(View.GONE);
                        dateText.setVisibility(View.VISIBLE);
                        if (TextUtils.isEmpty(entity.getGetCoins())) {
                            entity.setGetCoins("0");
                        }
                        amountText.setText("已获得" + entity.getGetCoins() + "金豆");
                        int color1 = ResourcesCompat.getColor(context.getResources(), R.color.gold_bean_color, context.getTheme());
                        amountText.setTextColor(color1);
                    }
                    break;
                case "2":
                    // Status "2" uses the same unread-dot rule as status "1".
                    if (!PageExtra.isTeacher()) {
                        if (1 == entity.getIsRead()) {
                            unreadIcon.setVisibility(View.INVISIBLE);
                        } else {
                            unreadIcon.setVisibility(View.VISIBLE);
                        }
                    } else {
                        unreadIcon.setVisibility(View.INVISIBLE);
                    }
                    applyBlackText(context.getResources(), holder);
                    // Active rows have black text and the normal border rather than the gray one.
                    holder.itemLayout.setBackgroundResource(R.drawable.edittext_border);
                    if ("0".equals(entity.getSubmitContent())) {
                        holder.countText.setVisibility(View.GONE);
                        dateText.setVisibility(View.GONE);
                        dailyText.setVisibility(View.VISIBLE);
                    } else {
                        holder.countText.setVisibility(View.VISIBLE);
                        dateText.setVisibility(View.VISIBLE);
                        dailyText.setVisibility(View.GONE);
                    }
                    DrawableTextHelper.setCompoundDrawable(context, dateText, R.drawable.task_time_icon_gray);
                    dateText.setText(entity.getEndDate());
                    // Students always see the date here, overriding the submitContent choice
                    // above; teachers lose the unread dot entirely (GONE rather than INVISIBLE).
                    if (!PageExtra.isTeacher()) {
                        dateText.setVisibility(View.VISIBLE);
                        dailyText.setVisibility(View.GONE);
                        dateText.setVisibility(View.VISIBLE);
                    } else {
                        unreadIcon.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }


            // For example, joinNum 3 and totalNum 20 give "3/20".
            String s = entity.getJoinNum() + "/" + entity.getTotalNum();
            holder.countText.setText(s);


            //点击条目
            final GsonMyTaskList.TaskListEntity entry = items.get(position);

            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Status is read from the entity at click time; a not-started task only shows
                    // a toast and is not opened.
                    if ("1".equals(entity.getCurStatus())) {
                        ToastUtil.show(context, "任务暂未开始");
                    } else {
                        // For tasks of type "2", the ID and status are stored in PageExtra before
                        // the task is opened.
                        if (entry.getTaskTypeID().equals("2")) {
                            PageExtra.setCurrentShowTaskId(entry.getDailyTaskID());
                            PageExtra.setCurrentShowTaskStatus(entry.getCurStatus());
                        }
                        // Every opened task first triggers the red-point request, then navigation,
                        // without waiting for the request's result.
                        submitRequest(entry.getDailyTaskID());
                        openTask(context, entry);
                    }

                }
            });
            //点击详情
            if (PageExtra.isTeacher()) {
                // This runs after the status branches, so the count is visible for teachers and
                // hidden for students whatever those branches set.
                holder.countText.setVisibility(View.VISIBLE);
            } else {
                holder.countText.setVisibility(View.GONE);
            }

            holder.detailIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TaskDetailActivity.start(context, entry);
                }
            });
            //点击删除
            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Each tap builds a new confirmation dialog; only its confirm view gets a
                    // listener here.
                    final ActivityDialog activityDialog = new ActivityDialog(context, ActivityDialog.STYLE, 1);
                    activityDialog.show();
                    activityDialog.confirmView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A null result means failure and the error text is shown. Otherwise
                            // the JSON msg is always shown, and only code "1" counts as success:
                            // the entry is removed from items, listView is resized, the list
                            // refreshes and the dialog closes. Any other code leaves the dialog
                            // open and the list unchanged.
                            taskApi.queryDailyTask(entity.getDailyTaskID(), new ResultCallback() {
                                @Override
                                public void onResult(String result, String error) {
                                    if (result == null) {
                                        ToastUtil.show(context, error);
                                        return;
                                    }
                                    JSONObject mJson = JSON.parseObject(result);
                                    ToastUtil.show(context, mJson.getString("msg"));
                                    if ("1".equals(mJson.getString("code"))) {
                                        items.remove(entity);
                                        ResourceOpenHelper.adjustListViewHeight(listView);
                                        notifyDataSetChanged();
                                        activityDialog.dismiss();
                                    }
                                }

                            });

                        }
                    });
                }
            });

            if (PageExtra.isTeacher()) {
                // Swiping the row is enabled for teachers only.
                holder.swipeMenu.setSwipeEnable(true);
            } else {
                holder.swipeMenu.setSwipeEnable(false);
            }
        } catch (Exception e) {
            // Any exception while binding is logged and swallowed, so the list keeps drawing and
            // this row is returned with whatever had been set before the failure.
            e.printStackTrace();
        }

        return finalView;
    }

    /**
     * A non-static holder, filled once by bindViews when a row is inflated and reused through the
     * view tag after that.
     */
    public class TaskViewHolder {
        TextView titleText;
        TextView countText;
        TextView dateText;
        ImageView accessoryIcon;
        ImageView typeIcon;
        ImageView unreadIcon;
        ImageView detailIcon;
        TextView deleteView;
        SwipeMenuView swipeMenu;
        TextView dailyText;
        TextView amountText;
        LinearLayout teacherBar;
        RelativeLayout itemLayout;


        /**
         * Assigns all thirteen holder fields from the inflated row; titleText and typeIcon use the
         * resource_* IDs defined in this layout.
         */
        public void bindViews(View layout) {
            deleteView = (TextView) layout.findViewById(R.id.task_delete);
            titleText = (TextView) layout.findViewById(R.id.resource_name_txt);
            countText = (TextView) layout.findViewById(R.id.task_count);
            dateText = (TextView) layout.findViewById(R.id.task_date);
            dailyText = (TextView) layout.findViewById(R.id.task_not_to_buy);
            amountText = (TextView) layout.findViewById(R.id.task_coin_number);
            accessoryIcon = (ImageView) layout.findViewById(R.id.item_task_has_accessory);
            typeIcon = (ImageView) layout.findViewById(R.id.resource_item_icon_img);
            unreadIcon = (ImageView) layout.findViewById(R.id.teacher_task_unread_icon);
            detailIcon = (ImageView) layout.findViewById(R.id.prepare_task_item_detail_btn);
            teacherBar = (LinearLayout)layout.findViewById(R.id.teacher_task_bar);
            itemLayout = (RelativeLayout)layout.findViewById(R.id.task_itemLayout);
            swipeMenu = (SwipeMenuView) layout.findViewById(R.id.swipeMenu);
        }
    }

}
