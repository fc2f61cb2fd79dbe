/*
 * Binds attendance rows for a draggable RecyclerView list: each student's name, class and
 * attendance status, plus a reply badge when the record has a leave request. Taps on the status
 * label, and on a badge still awaiting a reply, go through the base adapter's child-click listener
 * and are not handled here.
 */
package com.obdera.yuanjian.education.adapter;

import android.graphics.Color;

import com.obdera.util.StringUtil;
import com.obdera.webcast.R;
import com.obdera.yuanjian.education.bean.SignAndLeaveInfo;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SignAndLeaveAdapter extends BaseItemDraggableAdapter<SignAndLeaveInfo.AttendanceListInfo, BaseViewHolder> {

    public SignAndLeaveAdapter(List<SignAndLeaveInfo.AttendanceListInfo> data) {
        super(R.layout.right_rv_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SignAndLeaveInfo.AttendanceListInfo item) {
        helper.setText(R.id.student_name_tv, item.getFullname());
        helper.setText(R.id.class_name_tv, item.getClassName());
        // attStatus 1 to 5 show normal sign-in, personal leave, sick leave, late and absent.
        if (1 == item.getAttStatus()) {
            helper.setText(R.id.sign_status_tv, "正常签到");
        } else if (2 == item.getAttStatus()) {
            helper.setText(R.id.sign_status_tv, "事假");
        } else if (3 == item.getAttStatus()) {
            helper.setText(R.id.sign_status_tv, "病假");
        } else if (4 == item.getAttStatus()) {
            helper.setText(R.id.sign_status_tv, "迟到 ");
        } else if (5 == item.getAttStatus()) {
            helper.setText(R.id.sign_status_tv, "缺勤 ");
        }
        helper.addOnClickListener(R.id.sign_status_tv);
        // The badge is shown only when a leave ID is present, and is hidden otherwise.
        if (StringUtil.isNotEmptyOrNull(item.getLeaveID())) {
            helper.setVisible(R.id.allow_tv, true);
            // Drops any click listener left on a reused badge, so that only isAllow "0" (shown as
            // 批复, reply) makes it clickable again.
            helper.getView(R.id.allow_tv).setOnClickListener(null);
            if ("0".equals(item.getIsAllow())) {
                helper.addOnClickListener(R.id.allow_tv);
                helper.setText(R.id.allow_tv, "批复");
            } else if ("1".equals(item.getIsAllow())) {
                // Answered requests get a white background and black text: "1" shows 已同意
                // (approved) and "2" shows 未同意 (not approved).
                helper.setBackgroundColor(R.id.allow_tv, Color.parseColor("#FFFFFF"));
                helper.setTextColor(R.id.allow_tv, Color.parseColor("#000000"));
                helper.setText(R.id.allow_tv, "已同意");
            } else if ("2".equals(item.getIsAllow())) {
                helper.setBackgroundColor(R.id.allow_tv, Color.parseColor("#FFFFFF"));
                helper.setTextColor(R.id.allow_tv, Color.parseColor("#000000"));
                helper.setText(R.id.allow_tv, "未同意");
            }
        } else {
            helper.setVisible(R.id.allow_tv, false);
        }

    }

}
