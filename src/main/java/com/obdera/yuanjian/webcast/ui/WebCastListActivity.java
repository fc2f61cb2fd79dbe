/*
 * Hosts the live-list screen by putting one WebCastListFragment into fragment_container. initView
 * first checks for a fragment already in the container, so a recreated activity reuses it and does
 * not stack a second one; only if none is found does it add and commit a new one.
 */
package com.obdera.yuanjian.webcast.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.phone.ui.BaseUIFragmentActivity;

/**
 * 类说明：直播列表
 */
public class WebCastListActivity extends BaseUIFragmentActivity {
    /**
     * The fragment is added in initView unless one was already restored into the container,
     * in which case the restored one is reused.
     */
    private WebCastListFragment listFragment;

    @Override
    protected View createContentView() {
        return LayoutInflater.from(this).inflate(R.layout.webcast_list_layout, null);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment existing = fragmentManager.findFragmentById(R.id.fragment_container);
        if (existing instanceof WebCastListFragment) {
            listFragment = (WebCastListFragment) existing;
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        listFragment = new WebCastListFragment();
        transaction.add(R.id.fragment_container, listFragment);
        // The commit is asynchronous, so listFragment is set before the fragment's view exists.
        transaction.commit();
    }

    @Override
    protected void releaseResources() {

    }

    @Override
    protected boolean hasTitleBar() {
        // No title bar is requested from the base activity; the fragment supplies its own title
        // through getTitleText.
        return false;
    }
}
