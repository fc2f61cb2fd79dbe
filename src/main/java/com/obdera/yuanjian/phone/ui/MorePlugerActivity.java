/*
 * Screen with a fixed title that hosts one MorePlugerFragment through the base title activity's
 * addFragment.
 */
package com.obdera.yuanjian.phone.ui;

import android.os.Bundle;
import android.view.KeyEvent;

import com.obdera.yuanjian.phone.ui.fragment.MorePlugerFragment;

/**
 * 更多列表Activity
 *
 */
public class MorePlugerActivity extends BaseTitleActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("更多");
		MorePlugerFragment freeTrailFragment = new MorePlugerFragment();
		addFragment(freeTrailFragment);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Back always finishes the activity yet returns false, since flag is left false; other
		// keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
