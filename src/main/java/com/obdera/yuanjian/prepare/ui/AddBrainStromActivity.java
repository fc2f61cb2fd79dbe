/*
 * Gives AddActionActivity a brainstorm's title, chosen as add or edit by whether taskId is set,
 * plus action type "2" and its URL key.
 */
package com.obdera.yuanjian.prepare.ui;

/**
 * 添加/编辑头脑风暴活动
 */
public class AddBrainStromActivity extends AddActionActivity {

    @Override
    protected String title() {
        return taskId == null ? "添加头脑风暴" : "编辑头脑风暴";
    }

    @Override
    protected String actionType() {
        return "2";
    }

    @Override
    protected String urlKey() {
        return "ADD_BRAINSTORM_URL";
    }
}
