/*
 * Entry that logs "b101" and opens CheckActivity. Install and CheckHasNew are empty.
 */
package com.obdera.yuanjian.phone.entity;

import android.content.Context;
import android.content.Intent;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.check.CheckActivity;
import com.statistics.event.ActionTracker;

/**
 * 
 * 学生考核入口<每个模块的插件入口>继承自Pluger
 * 
 */
public class AssessPluger extends Pluger {

    public AssessPluger(String name, String path) {
        super();
        this.name = name;
        this.path = path;
        this.imageResource = R.drawable.home_xskh;
    }

    @Override
    public void start(Context context) {
        ActionTracker.onEvent(context, "b101");
        Intent intent;
        // The launch uses the application instance, not the passed context, so
        // FLAG_ACTIVITY_NEW_TASK is required to start from a non-activity context. The context
        // argument is used only for tracking.
        intent = new Intent(BaseApplication.instance, CheckActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApplication.instance.startActivity(intent);
    }

    @Override
    public void Install() {


    }

    @Override
    public void CheckHasNew() {
    }

}
