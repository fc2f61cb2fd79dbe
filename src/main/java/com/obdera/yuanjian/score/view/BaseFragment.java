/*
 * Base fragment that builds its own root view: a vertical LinearLayout holding a loading layout
 * and a load-error layout, both full size and both hidden at first. Subclasses drive these through
 * showLoading, hideLoading and getErrLayout. The fragment is registered with EventBus only between
 * onStart and onStop.
 */
package com.obdera.yuanjian.score.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obdera.yuanjian.course.data.LoadErrLayout;
import com.obdera.yuanjian.phone.ui.widget.LoadingLayout;

import org.simple.eventbus.EventBus;

public class BaseFragment extends Fragment {
    private LoadErrLayout errLayout;
    private LoadingLayout loadingLayout;
    /**
     * Does nothing before onCreateView has built the layouts, because loadingLayout is still null
     * then.
     */
    public void showLoading(){
        if (null!=loadingLayout){
            loadingLayout.showLoading();
        }
    }
    public void hideLoading(){
        if (null!=loadingLayout){
            loadingLayout.hideLoading();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The loading layout is added before the error layout, so it sits first in the vertical
        // stack. Both start hidden, so neither shows until a subclass asks for it.
        LinearLayout parentLayout = new LinearLayout(getActivity());
        parentLayout.setOrientation(LinearLayout.VERTICAL);
        parentLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        errLayout = new LoadErrLayout(getActivity());
        errLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        loadingLayout = new LoadingLayout(getActivity());
        loadingLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        loadingLayout.hideLoading();
        errLayout.setLayoutVisible(false);
        parentLayout.addView(loadingLayout);
        parentLayout.addView(errLayout);
        return parentLayout;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop keeps the two calls paired on every
        // start/stop cycle. Subscriber methods therefore receive events only while the fragment is
        // started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Returns null until onCreateView has run.
     */
    public LoadErrLayout getErrLayout() {
        return errLayout;
    }
}
