/*
 * Renders activity entries in a draggable recycler list, showing the time limit, the theme and,
 * for detail type "1" only, a send-state label. Every click is forwarded to one ActionListener.
 * The row body calls onItemClick, and the delete view calls onDeleteClick. The state label calls
 * onStatusClick and passes the label view, so the caller can change its text. The constructor
 * passes null as the initial data to the base adapter.
 */
package com.obdera.yuanjian.prepare.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.webcast.R;
import com.obdera.yuanjian.prepare.entity.gson.GsonLesson;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Function：活动adapter
 */

public class EventInfoAdapterNew extends BaseItemDraggableAdapter<GsonLesson.ActivityListEntity, BaseViewHolder> {

    private int position;

    /**
     * @param activity GsonLesson.ActivityListEntity
     * @function 如果是测验展示状态
     */
    @Override
    protected void convert(BaseViewHolder helper, final GsonLesson.ActivityListEntity activity) {
        // For example, a limit of 20 shows as 20`.
        helper.setText(R.id.tv_time_show, activity.getLimitMinute() + "`");
        // Concatenating "" turns a null theme into the text "null" rather than passing null.
        helper.setText(R.id.event_title_show, activity.getTheme() + "");
        final TextView stateTv = helper.getView(R.id.tv_state);
        final TextView deleteView = helper.getView(R.id.tv_delete);
        ImageView classIcon = helper.getView(R.id.iv_class_show);//活动类型icon
        RelativeLayout layout = helper.getView(R.id.rl_item_event_show);
        //状态显示
        if ("1".equals(activity.getDetailType())) {
            // 知识测验
            stateTv.setVisibility(View.VISIBLE);
            // An isPreview of "1" reads 已发送; any other value, including null, shows 发送.
            if ("1".equals(activity.getIsPreview())) {
                stateTv.setText("已发送");
            } else {
                stateTv.setText("发送");
            }
        } else {
            //非测验逻辑，不展示状态
            stateTv.setVisibility(View.INVISIBLE);
        }
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(activity, position);
                }
            }
        });
        // Passes the label view so the listener can update its text after sending.
        stateTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onStatusClick(activity, stateTv);
                }
            }
        });
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDeleteClick(activity);
                }
            }
        });
    }

    /**
     * Being protected, this constructor can be called only from subclasses or from this package.
     */
    protected EventInfoAdapterNew() {
        super(null);
    }

    public interface ActionListener {
        void onItemClick(GsonLesson.ActivityListEntity entity, int position);

        void onStatusClick(GsonLesson.ActivityListEntity entity, TextView view);

        void onDeleteClick(GsonLesson.ActivityListEntity entity);
    }

    /**
     * Assigned through setActionListener; while it is null the three clicks do nothing.
     */
    private ActionListener listener;

    public void setActionListener(ActionListener listener) {
        this.listener = listener;
    }


}
