/*
 * Builds a list fragment's view from a shared layout. Any queued header and footer views are
 * wrapped into one vertical container each, and the empty-state text is set. The header lists and
 * the hint are read only inside onCreateView, so they take effect only if set before the view is
 * created.
 */
package com.obdera.frame.jpush.ui;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.ResId;
import com.obdera.ResLayout;

import java.util.ArrayList;

/**
 * ListFragment封装，主要提供onCreateView方法
 * 
 */
public class BaseListFragment extends ListFragment {
    private ArrayList<View> headerViews = new ArrayList<View>();
    private ArrayList<View> footerViews = new ArrayList<View>();
    private CharSequence emptyHint = "暂无数据";
    private LinearLayout headerLayout;
    private LinearLayout footerLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated without a parent, so the root gets no layout params from container.
        View view = inflater.inflate(ResLayout.listFragment, null);
        ListView listview = (ListView) view.findViewById(android.R.id.list);
        TextView emptyHintView = (TextView) view.findViewById(ResId.emptyHint);
        headerLayout = new LinearLayout(getActivity());
        footerLayout = new LinearLayout(getActivity());
        headerLayout.setOrientation(LinearLayout.VERTICAL);
        footerLayout.setOrientation(LinearLayout.VERTICAL);
        for (View v : headerViews) {
            headerLayout.addView(v);
        }
        for (View v : footerViews) {
            footerLayout.addView(v);
        }
        // Each creation adds exactly one header and one footer container to the list, even when
        // both lists are empty.
        listview.addHeaderView(headerLayout);
        listview.addFooterView(footerLayout);
        emptyHintView.setText(emptyHint);
        return view;
    }

}
