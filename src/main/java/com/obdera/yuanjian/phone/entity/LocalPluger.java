/*
 * Entry with a name and path but no icon. Starting it only shows a success toast reading "启动插件",
 * and the install and news hooks are empty.
 */
package com.obdera.yuanjian.phone.entity;

import android.content.Context;

import com.obdera.yuanjian.phone.ui.ModelApplication;
import com.obdera.yuanjian.phone.util.ToastHelper;

/**
 * 
 * 本地入口<每个模块的插件入口>继承自Pluger
 * 
 */
public class LocalPluger extends Pluger {

    public LocalPluger(String name, String path) {
        super();
        this.name = name;
        this.path = path;
    }

    @Override
    public void start(Context act) {
        ToastHelper.show(ModelApplication.instance, ToastHelper.ToastType.SUCC, "启动插件");

    }
    @Override
    public void Install() {
    }
    @Override
    public void CheckHasNew() {
    }
}
