/*
 * Draggable list of task rows, each showing its activity name and two clickable icons. Clicks on
 * the icons go to the base adapter's child-click listener.
 */
package com.obdera.yuanjian.education.adapter;

import android.widget.ImageView;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.education.bean.AddTaskInfo;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class GroupSettingAdapter extends BaseItemDraggableAdapter<AddTaskInfo, BaseViewHolder> {
    /**
     * These two fields hold the icons of whichever row convert bound last; each bind overwrites
     * them, so they do not track any particular row.
     */
    public ImageView firstIconIv;
    public ImageView secondIconIv;

    public GroupSettingAdapter(List<AddTaskInfo> list) {
        super(R.layout.item_group_setting, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, AddTaskInfo item) {
        helper.setText(R.id.tv_name, item.getActName());
        firstIconIv = (ImageView) helper.getView(R.id.iv_icon_1);
        secondIconIv = (ImageView) helper.getView(R.id.iv_icon_2);
        // Registering both icon ids sends their clicks to the adapter's child-click listener
        // rather than the row click.
        helper.addOnClickListener(R.id.iv_icon_1);
        helper.addOnClickListener(R.id.iv_icon_2);
    }
}
