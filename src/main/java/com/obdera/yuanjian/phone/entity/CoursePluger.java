/*
 * Entry that sets the shared module tag to "dayiban", opens CwareActivity in a new task from the
 * application instance, and logs "200".
 */
package com.obdera.yuanjian.phone.entity;

import android.content.Context;
import android.content.Intent;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.course.ui.CwareActivity;
import com.obdera.yuanjian.phone.ui.ModelApplication;
import com.statistics.event.ActionTracker;

/**
 * 
 * 课件入口<每个模块的插件入口>继承自Pluger
 * 
 */
public class CoursePluger extends Pluger {

    public CoursePluger(String name, String path) {
        super();
        this.name = name;
        this.path = path;
        this.setImageResource(R.drawable.home_jz);
    }

    @Override
    public void start(Context act) {
        // The tag is a static on ModelApplication and is written before the launch. FaqPluger
        // writes the same value.
        ModelApplication.moduleTag = "dayiban";
        Intent intent = new Intent(ModelApplication.instance, CwareActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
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
