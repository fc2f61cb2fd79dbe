/*
 * Shows the plugins that PluginManager returns for the hosting activity in a grid. onCreateView
 * inflates the layout, finds its GridView and binds a PluginGridAdapter to it. The other lifecycle
 * overrides only call the superclass.
 */
package com.obdera.yuanjian.phone.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.phone.adapter.PluginGridAdapter;
import com.obdera.yuanjian.phone.plugin.PluginManager;

public class MorePlugerFragment extends Fragment {

    PluginGridAdapter pluginAdapter;
    GridView gridView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The layout is inflated with no parent and the container argument is never used, so the
        // root is returned detached and the fragment attaches it itself.
        LinearLayout llt_root = (LinearLayout)  View.inflate(getActivity(), R.layout.phone_more_pluger_layout,null);
        gridView = (GridView) llt_root.findViewById(R.id.phone_more_pluger_gridview);

        pluginAdapter = new PluginGridAdapter(getActivity(), PluginManager.getInstance().getPlugins(getActivity()));
        gridView.setAdapter(pluginAdapter);

        return llt_root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
