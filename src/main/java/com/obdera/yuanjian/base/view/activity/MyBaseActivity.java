/*
 * Adds a last step to onCreate, run after MBaseActivity's onCreate returns.
 */
package com.obdera.yuanjian.base.view.activity;

import android.os.Bundle;

/**
 * MBaseActivity with one more hook, afterInit, run once all the other hooks have run.
 */
public abstract class MyBaseActivity extends MBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        afterInit();
    }

    /**
     * Empty by default, so overriding it is optional.
     */
    protected void afterInit() {
    }
}
