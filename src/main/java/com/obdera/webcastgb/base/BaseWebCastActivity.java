/*
 * Every live-room screen starts the same way: the title bar is removed, the subclass's content
 * view is set, and only then does the subclass's setup hook run against those views.
 */
package com.obdera.webcastgb.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

/** Base of the live-room screens: no title bar; the subclass makes its content view, then sets itself up. */
public abstract class BaseWebCastActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this call has to stay ahead
		// of it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(createContentView());
		initActivity();
	}

	protected abstract View createContentView();

	protected abstract void initActivity();
}
