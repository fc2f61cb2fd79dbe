/*
 * The layout getters fall through from one to the next: getLayoutId2 to getLayoutId to
 * getContentLayoutId, which returns 0. Overriding any one of them supplies the layout.
 * onCreateView inflates it without attaching it to the container, then calls initData2, initView
 * and initViews in that order, all empty by default. context and activity are captured in
 * onAttach, so the four host getters return null before the fragment is attached.
 */
package com.obdera.yuanjian.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Base fragment: inflates the page layout into rootView and then runs the hook where subclasses
 * look up their views. Clicks of views given this fragment as listener arrive in onClick.
 * Subclasses name the two hooks in one of three ways (getLayoutId2/initData2,
 * getLayoutId/initView, getContentLayoutId/initViews); each pair is honoured.
 */
public abstract class ZSGXBaseFragment extends Fragment implements View.OnClickListener {

    public View rootView;
    public Activity activity;
    public Context context;
    /**
     * The page title; subclasses whose layout has one look it up in their hook.
     */
    public TextView headTitle;

    public int getLayoutId2() {
        return getLayoutId();
    }

    public int getLayoutId() {
        return getContentLayoutId();
    }

    public int getContentLayoutId() {
        // 0 is not a valid layout id, so a fragment that overrides none of the three getters fails
        // when it inflates.
        return 0;
    }

    public void initData2() {
    }

    public void initView() {
    }

    public void initViews() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the FragmentManager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutId2(), container, false);
        // All three hooks run again each time the view is recreated, for example on return from
        // the back stack, with rootView already replaced.
        initData2();
        initView();
        initViews();
        return rootView;
    }

    public Activity getHostActivity() {
        return activity;
    }

    public Activity getHostContext() {
        return activity;
    }

    public Activity getCurrentContext() {
        return activity;
    }

    public Activity getFragmentContext() {
        return activity;
    }

    /**
     * Unchecked cast; a wrong target type fails where the result is used.
     */
    public <T extends View> T findView(int id) {
        // Searches only rootView, so the call is valid only after onCreateView.
        return (T) rootView.findViewById(id);
    }

    @Override
    public void onClick(View v) {
    }
}
