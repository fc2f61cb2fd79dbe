/*
 * Base for message pager fragments. It keeps the attaching Context in mContext, gives onRefresh
 * and onLoadMore empty bodies, and leaves onClick to subclasses.
 */
package com.obdera.frame.jpush.ui;

import android.content.Context;

import android.support.v4.app.Fragment;
import android.view.View;

import com.obdera.frame.widget.XListView;

/**
 * PagerFragment封装
 * 
 */
public abstract class BaseMsgPagerFragment extends Fragment implements View.OnClickListener,
		XListView.OnLoadListener {

	protected Context mContext;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mContext = context;
	}

	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
	}

}
