package com.obdera.yuanjian.base.activity;

import com.obdera.frame.activity.BaseFragmentActivity;

/**
 * Fragment-holding base activity: once the BaseActivity steps have found the views and read the
 * data, initFragments (called by BaseFragmentActivity after initLoad) sets up the pages.
 */
public abstract class ZSGXBaseFragmentActivity extends BaseFragmentActivity {
}
