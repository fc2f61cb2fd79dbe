/*
 * Handles the reply to the row menu's query. A null result shows the given reason. Otherwise the
 * reply's msg is shown, and only when its code is "1" does it remove the row's entity from the
 * adapter's list, readjust the ListView height, redraw the list and close the dialog. Any other
 * code leaves the dialog open.
 */
package com.obdera.yuanjian.golessons.adapter;

import com.obdera.frame.widget.ToastUtil;
import com.obdera.yuanjian.prepare.util.ResourceOpenHelper;
import com.obdera.yuanjian.teacher.activity.TeacherPrepareApi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

class SubmitCallback implements TeacherPrepareApi.DetailCallback {
    final SubmitClickListener submitClickListener;

    SubmitCallback(SubmitClickListener l) {
        this.submitClickListener = l;
    }

    @Override
    public void onDetailResult(String result, String reason) {
        if (result == null) {
            ToastUtil.show(submitClickListener.parentListener.adapter.context, reason);
            return;
        }
        JSONObject resp = JSON.parseObject(result);
        ToastUtil.show(submitClickListener.parentListener.adapter.context, resp.getString("msg"));
        if ("1".equals(resp.getString("code"))) {
            submitClickListener.parentListener.adapter.activities.remove(submitClickListener.parentListener.entity);
            ResourceOpenHelper.adjustListViewHeight(submitClickListener.parentListener.adapter.listView);
            submitClickListener.parentListener.adapter.notifyDataSetChanged();
            submitClickListener.dialog.dismiss();
        }
    }
}
