/*
 * Entry that opens LessonsDetailListAct in a new task from the application instance for a class
 * session, with empty install and news hooks.
 */
package com.obdera.yuanjian.phone.entity;

import android.content.Context;
import android.content.Intent;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.golessons.ui.golesson.LessonsDetailListAct;
import com.obdera.yuanjian.phone.ui.ModelApplication;
import com.statistics.event.ActionTracker;

/**
 * 
 * 上课入口<每个模块的插件入口>继承自Pluger
 * 
 */
public class GoLessonsPluger extends Pluger {

    public GoLessonsPluger(String name, String path) {
        super();
        this.name = name;
        this.path = path;
        this.setImageResource(R.drawable.phone_sy_jz);
    }

    @Override
    public void start(Context act) {
        Intent intent = new Intent(ModelApplication.instance, LessonsDetailListAct.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // lessonMode is a static on ModelApplication set to "shangke" before startActivity, so it
        // applies to whatever reads it next. The "200" event logged here is the same one
        // CoursePluger uses.
        ModelApplication.lessonMode = "shangke";
        ModelApplication.instance.startActivity(intent);
        ActionTracker.onEvent(act, "200");
    }

    @Override
    public void Install() {

    }

    @Override
    public void CheckHasNew() {
    }

}
