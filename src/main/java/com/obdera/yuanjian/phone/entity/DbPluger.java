/*
 * Placeholder entry with no name, path or icon set. Starting it, installing it and checking for
 * news all do nothing.
 */
package com.obdera.yuanjian.phone.entity;

import android.content.Context;

/**
 * 
 * db入口<每个模块的插件入口>继承自Pluger
 * 
 */
public class DbPluger extends Pluger {

    public DbPluger() {
        super();

    }

    @Override
    public void start(Context act) {
    }

    @Override
    public void Install() {
    }

    @Override
    public void CheckHasNew() {
    }
}
