/*
 * Backs a ListView of lesson activities, drawing each row from item_activity_list. Rows with
 * detail type "2" show duration, join count, status and coins; other rows show only the type icon
 * and title. A row tap goes to the ItemClickListener set by setItemListener. The swipe delete
 * button, enabled only for teachers, opens a confirm dialog whose nested listeners call
 * TeacherPrepareApi. When the reply has code "1", the entity is removed from the shared activities
 * list, the list is resized and the view is refreshed. setActivities and a successful delete both
 * pass the ListView stored by setListView to ResourceOpenHelper.adjustListViewHeight before
 * notifyDataSetChanged.
 */
package com.obdera.yuanjian.prepare.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.util.StringUtil;
import com.obdera.webcast.R;
import com.obdera.yuanjian.golessons.util.TimeUtils;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.prepare.entity.gson.GsonLesson;
import com.obdera.yuanjian.prepare.util.ResourceOpenHelper;
import com.obdera.yuanjian.prepare.view.ActivityDialog;
import com.obdera.yuanjian.prepare.view.SwipeMenuView;
import com.obdera.yuanjian.session.AppPreferences;
import com.obdera.yuanjian.teacher.activity.TeacherPrepareApi;
import com.obdera.frame.widget.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Function：活动分类列表
 */

public class ActivityListAdapter extends BaseAdapter {
    /**
     * Set through setListView and resized after each data change, so the list's height follows its
     * rows.
     */
    ListView listView;
    List<GsonLesson.ActivityListEntity> activities = new ArrayList<GsonLesson.ActivityListEntity>();
    LayoutInflater inflater;
    Context context;
    /**
     * 0 selects the gray row background; any other value selects bg_activity_list_2.
     */
    public int layoutMode;
    /**
     * If empty, this is filled from preferences on the first confirmed delete and kept for later
     * deletes.
     */
    public String prepareId;
    /**
     * One instance is created per adapter and shared by every delete confirmation.
     */
    TeacherPrepareApi requester; // 删除活动用

    public ActivityListAdapter(Context context, List<GsonLesson.ActivityListEntity> activities, int mode) {
        this.context = context;
        // The list passed in is used directly; a null list leaves the adapter empty until
        // setActivities is called.
        this.activities = activities != null ? activities : new ArrayList<GsonLesson.ActivityListEntity>();
        this.layoutMode = mode;
        inflater = LayoutInflater.from(context);
        init();
        requester = new TeacherPrepareApi();
    }

    public void setActivities(List<GsonLesson.ActivityListEntity> activities) {
        // Stores the caller's list by reference, so a later delete also removes the entry from the
        // caller's list.
        this.activities = activities;
        ResourceOpenHelper.adjustListViewHeight(listView);
        notifyDataSetChanged();
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    private void init() {
    }

    @Override
    public int getCount() {
        return activities.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the entity; rows read the activities list directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_activity_list, null);
            holder = new ViewHolder();
            holder.deleteView = (TextView) convertView.findViewById(R.id.tv_delete);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_list_event_title);
            holder.durationView = (TextView) convertView.findViewById(R.id.tv_list_duration); // 活动做题时间
            holder.participantsView = (TextView) convertView.findViewById(R.id.tv_list_participants);
            holder.statusView = (TextView) convertView.findViewById(R.id.tv_list_status);
            holder.badgeIcon = (ImageView) convertView.findViewById(R.id.icon_badge);
            holder.stateIcon = (ImageView) convertView.findViewById(R.id.iv_list_state_icon);
            holder.typeIcon = (ImageView) convertView.findViewById(R.id.iv_list_type_icon);
            holder.coinsView = (TextView) convertView.findViewById(R.id.tv_get_coins);
            holder.accessoryIcon = (ImageView) convertView.findViewById(R.id.iv_ison_accessory);
            holder.rootLayout = (LinearLayout) convertView.findViewById(R.id.ll_root_activity);
            holder.swipeMenu = (SwipeMenuView) convertView.findViewById(R.id.sv_list_event);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every holder field is rebound on each call, because a recycled row still carries the
        // previous item's visibility, text and listeners.
        final GsonLesson.ActivityListEntity activity = activities.get(position);
        //教师，学生的区别在这里显示
        if (PageExtra.isTeacher()) { // 老师
            holder.swipeMenu.setSwipeEnable(true);
        } else {
            holder.swipeMenu.setSwipeEnable(false);
        }
        if (layoutMode == 0) {
            holder.rootLayout.setBackgroundResource(R.drawable.bg_activity_list_gray);
        } else {
            holder.rootLayout.setBackgroundResource(R.drawable.bg_activity_list_2);
        }
        if (null != activity) {
            if ("2".equals(activity.getDetailType())) {
                holder.typeIcon.setImageResource(TimeUtils.getIconRes(activity.getType()));
            } else {
                holder.typeIcon.setImageResource(TimeUtils.getTypeIconRes(activity.getRsc_type_id()));
            }
            if (StringUtil.isNotEmptyOrNull(activity.getAccessory())) {
                // The accessory icon shows only for the exact string "1"; null, empty or any other
                // value hides it.
                if ("1".equals(activity.getAccessory())) {
                    holder.accessoryIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.accessoryIcon.setVisibility(View.GONE);
                }
            } else {
                holder.accessoryIcon.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(activity.getTypeName())) {
                holder.titleView.setText(activity.getTheme());
            } else {
                // For example, type name "Quiz" and theme "Ch 3" give "[Quiz]Ch 3".
                holder.titleView.setText("[" + activity.getTypeName() + "]" + activity.getTheme());
            }
            if ("2".equals(activity.getDetailType())) {
                // For example, a limit of 15 shows as 15'.
                holder.durationView.setText(activity.getLimitMinute() + "'");
                holder.participantsView.setText(activity.getJoinNum() + "人参与");
                holder.statusView.setText(TimeUtils.getStatusText(activity.getCurState()));
                holder.statusView.setVisibility(View.VISIBLE);
                holder.participantsView.setVisibility(View.VISIBLE);
                holder.durationView.setVisibility(View.VISIBLE);
                holder.badgeIcon.setVisibility(View.VISIBLE);
                holder.stateIcon.setVisibility(View.VISIBLE);
                holder.typeIcon.setImageResource(TimeUtils.getIconRes(activity.getType()));
                holder.stateIcon.setImageResource(TimeUtils.getStatusIconRes(activity.getCurState()));
                if (!PageExtra.isTeacher()) {
                    if ("1".equals(activity.getDetailType())) {
                        // 知识测验不显示小金豆数量
                        holder.coinsView.setVisibility(View.GONE);
                    } else {
                        holder.coinsView.setVisibility(View.VISIBLE);
                        // An empty coin count is written back into the entity as "0", so the row
                        // reads "已获得0金豆" and later binds see the same value.
                        if (TextUtils.isEmpty(activity.getGetCoins())) {
                            activity.setGetCoins("0");
                        }
                        holder.coinsView.setText("已获得" + activity.getGetCoins() + "金豆");
                    }
                } else {
                    holder.coinsView.setVisibility(View.GONE);
                }
            } else {
                holder.statusView.setVisibility(View.GONE);
                holder.participantsView.setVisibility(View.GONE);
                holder.durationView.setVisibility(View.GONE);
                holder.badgeIcon.setVisibility(View.GONE);
                holder.stateIcon.setVisibility(View.GONE);
                holder.coinsView.setVisibility(View.GONE);
                holder.typeIcon.setImageResource(TimeUtils.getTypeIconRes(activity.getRsc_type_id()));
            }
            // Writes "0" back into the entity when the join count is empty, so later binds and
            // other readers of this entity see 0.
            if (TextUtils.isEmpty(activity.getJoinNum())) {
                activity.setJoinNum("0");
            }
            // 整个条目的点击事件
            holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemListener.onItemClick(activity, position);
                }
            });
            // 删除按钮的点击事件
            holder.deleteView.setOnClickListener(new DeleteClickListener(this, activity));
            // 活动类型图标的点击事件
            holder.typeIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });
        }
        return convertView;
    }

    /**
     * Receives the tapped row's entity and its position in the list.
     */
    public interface ItemClickListener {
        void onItemClick(GsonLesson.ActivityListEntity activityEntity, int position);
    }

    public static class ViewHolder {
        TextView titleView;
        TextView durationView;
        TextView participantsView;
        TextView statusView;
        TextView coinsView;
        TextView deleteView;
        ImageView accessoryIcon;
        ImageView stateIcon;
        ImageView badgeIcon;
        ImageView typeIcon;
        LinearLayout rootLayout;
        SwipeMenuView swipeMenu;
    }

    private ItemClickListener itemListener;

    public void setItemListener(ItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * 侧滑界面的删除按钮点击事件
     */
    class DeleteClickListener implements View.OnClickListener {
        final ActivityListAdapter adapter;
        final GsonLesson.ActivityListEntity entity;

        DeleteClickListener(ActivityListAdapter adapter, GsonLesson.ActivityListEntity entity) {
            this.adapter = adapter;
            this.entity = entity;
        }

        @Override
        public void onClick(View v) {
            // The dialog stays open when the prepare id is missing or the server reply has any
            // code other than "1"; only a successful delete dismisses it.
            ActivityDialog dialog = new ActivityDialog(adapter.context, ActivityDialog.MODE_DELETE, 1);
            dialog.show();
            dialog.confirmButton.setOnClickListener(new ConfirmClickListener(this, dialog));
        }

        class ConfirmClickListener implements View.OnClickListener {
            final DeleteClickListener deleteListener;

            ConfirmClickListener(DeleteClickListener deleteListener, ActivityDialog dialog) {
                this.deleteListener = deleteListener;
                this.dialog = dialog;
            }

            final ActivityDialog dialog;

            @Override
            public void onClick(View v) {
                // 调用接口删除该活动
                if (TextUtils.isEmpty(deleteListener.adapter.prepareId)) {
                    // Falls back to the stored xjbk_prepareID value. A non-empty result stays in
                    // the adapter for later deletes.
                    deleteListener.adapter.prepareId = AppPreferences.getInstance().getString("xjbk_prepareID", null);
                }
                if (TextUtils.isEmpty(deleteListener.adapter.prepareId)) {
                    // Without a prepare id no request is sent and no message is shown.
                    return;
                }
                // Sends the detail id, detail type, prepare id and type; the reply arrives in
                // RemoveCallback.
                deleteListener.adapter.requester.queryDetailWithType(deleteListener.entity.getDetailID(), deleteListener.entity.getDetailType(), deleteListener
                        .adapter.prepareId, deleteListener.entity.getType(), new RemoveCallback(this));
            }

            class RemoveCallback implements TeacherPrepareApi.DetailCallback {
                final ConfirmClickListener confirmListener;

                RemoveCallback(ConfirmClickListener confirmListener) {
                    this.confirmListener = confirmListener;
                }

                @Override
                public void onDetailResult(String content, String msg) {
                    // A null content is treated as a failed request, and the msg argument is shown
                    // instead.
                    if (content == null) {
                        ToastUtil.show(confirmListener.deleteListener.adapter.context, msg);
                    } else {
                        // The server's msg is shown whatever the code. For example, code "0" shows
                        // its message but keeps the row.
                        com.alibaba.fastjson.JSONObject joWapper = com.alibaba.fastjson.JSON.parseObject(content);
                        ToastUtil.show(confirmListener.deleteListener.adapter.context, joWapper.getString("msg"));
                        if ("1".equals(joWapper.getString("code"))) {
                            // Removal uses equals on the entity and removes the first match from
                            // the list shared with the caller.
                            confirmListener.deleteListener.adapter.activities.remove(confirmListener.deleteListener.entity);
                            ResourceOpenHelper.adjustListViewHeight(confirmListener.deleteListener.adapter.listView);
                            confirmListener.deleteListener.adapter.notifyDataSetChanged();
                            confirmListener.dialog.dismiss(); // 如果删除成功，直接移除这个dialog
                        }
                    }
                }
            }
        }
    }
}
