/*
 * Entry for lesson preparation that logs "t101" before starting PrepareCourseActivity from the
 * application instance. FLAG_ACTIVITY_NEW_TASK is needed because that context is not an activity,
 * and the install and news checks are empty.
 */
package com.obdera.yuanjian.phone.entity;

import android.content.Context;
import android.content.Intent;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.phone.ui.ModelApplication;
import com.obdera.yuanjian.prepare.ui.PrepareCourseActivity;
import com.statistics.event.ActionTracker;

/**
 *
 * 备课入口<每个模块的插件入口>继承自Pluger
 *
 */
public class PrepareLessonsPluger extends Pluger {
    public PrepareLessonsPluger(String name, String path) {
        super();
        this.name = name;
        this.path = path;
        this.setImageResource(R.drawable.home_bk);
    }

    @Override
    public void start(Context act) {
        ActionTracker.onEvent(act, "t101");
        Intent intent;
        intent = new Intent(ModelApplication.instance, PrepareCourseActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ModelApplication.instance.startActivity(intent);
    }

    @Override
    public void Install() {
    }

    @Override
    public void CheckHasNew() {
    }
}
