/*
 * Entry that opens MorePlugerActivity in a new task from the application instance. Unlike most
 * other entries it logs no event, and its install and news hooks do nothing.
 */
package com.obdera.yuanjian.phone.entity;

import android.content.Context;
import android.content.Intent;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.phone.ui.ModelApplication;
import com.obdera.yuanjian.phone.ui.MorePlugerActivity;

/**
 * 
 * 更多入口<每个模块的插件入口>继承自Pluger
 * 
 */
public class MorePluger extends Pluger {

    public MorePluger(String name, String path) {
        super();
        this.name = name;
        this.path = path;
        this.setImageResource(R.drawable.phone_sy_kb);
    }

    @Override
    public void start(Context act) {
        Intent intent = new Intent(ModelApplication.instance, MorePlugerActivity.class);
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
