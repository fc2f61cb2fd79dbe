/*
 * Entry that opens the extracurricular-activity list after resetting shared filters in
 * ModelApplication. PageExtra.isTeacher picks the teacher or the student screen, and both are
 * started in a new task from the application instance.
 */
package com.obdera.yuanjian.phone.entity;

import android.content.Context;
import android.content.Intent;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.education.view.activity.ExtracurricularActivity;
import com.obdera.yuanjian.education.view.activity.StudentExtracurricularActivity;
import com.obdera.yuanjian.phone.ui.ModelApplication;
import com.statistics.event.ActionTracker;

/**
 * 
 * 课外活动入口<每个模块的插件入口>继承自Pluger
 * 
 */
public class CeShiPluger extends Pluger {

    public CeShiPluger(String name, String path) {
        super();
        this.name = name;
        this.path = path;
        this.imageResource = R.drawable.home_huodong;
    }

    @Override
    public void start(Context act) {
        // These static filter fields and the module tag are shared through ModelApplication. They
        // are reset to empty, and the tag is set to "yuren", before either screen is opened.
        ModelApplication.filterCategory = "";
        ModelApplication.filterSubCategory = "";
        ModelApplication.filterKeyword = "";
        ModelApplication.moduleTag = "yuren";
        if (PageExtra.isTeacher()) {
            Intent intent;
            intent = new Intent(ModelApplication.instance,
                    ExtracurricularActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ModelApplication.instance.startActivity(intent);
            // Both branches log the same "s105" event, so the event alone does not tell the two
            // roles apart.
            ActionTracker.onEvent(act, "s105");
        } else {
            Intent intent = new Intent(ModelApplication.instance,
                    StudentExtracurricularActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ModelApplication.instance.startActivity(intent);
            ActionTracker.onEvent(act, "s105");
        }

    }
    @Override
    public void Install() {
    }
    @Override
    public void CheckHasNew() {
    }

}
