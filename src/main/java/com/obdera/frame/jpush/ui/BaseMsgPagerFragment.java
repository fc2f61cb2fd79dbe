package com.obdera.frame.jpush.ui;

import android.support.v4.app.Fragment;
import android.view.View;

import com.obdera.frame.widget.XListView;

/**
 * PagerFragment封装
 * 
 */
public abstract class BaseMsgPagerFragment extends Fragment implements View.OnClickListener,
		XListView.OnLoadListener {

	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
	}

}
