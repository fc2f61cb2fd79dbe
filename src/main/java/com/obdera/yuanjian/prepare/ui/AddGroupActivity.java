/*
 * Adds a group count to the shared add-action form. addFields creates the number input,
 * checkFields accepts only 2 to 20, and putFields sends the trimmed text as groupNum.
 */
package com.obdera.yuanjian.prepare.ui;

import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.Map;

/**
 * 添加/编辑分组任务活动：另需填写分组数（2 至 20 组）。
 */
public class AddGroupActivity extends AddActionActivity {
    private EditText groupCountInput;

    @Override
    protected String title() {
        return taskId == null ? "添加分组任务" : "编辑分组任务";
    }

    @Override
    protected String actionType() {
        return "3";
    }

    @Override
    protected String urlKey() {
        return "ADD_GROUPTASK_URL";
    }

    @Override
    protected void addFields(LinearLayout form) {
        groupCountInput = input("分组数", InputType.TYPE_CLASS_NUMBER);
        // Starts at 4 groups, which is inside the accepted range.
        groupCountInput.setText("4");
    }

    @Override
    protected String checkFields() {
        String text = groupCountInput.getText().toString().trim();
        // An empty box counts as 0, so it fails the range check below instead of reaching
        // parseInt.
        int count = text.isEmpty() ? 0 : Integer.parseInt(text);
        if (count < 2 || count > 20) {
            return "分组数应在2到20之间";
        }
        // null signals a valid count; otherwise the message string is returned.
        return null;
    }

    @Override
    protected void putFields(Map<String, String> params) {
        params.put("groupNum", groupCountInput.getText().toString().trim());
    }
}
