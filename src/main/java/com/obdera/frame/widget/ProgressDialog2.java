/*
 * A themed dialog whose content is a LoadingView, made visible and given a background drawable
 * each time the dialog is created.
 */
package com.obdera.frame.widget;

import android.content.Context;
import android.os.Bundle;

import com.obdera.ResDrawable;

public class ProgressDialog2 extends BaseDialog {
	
	LoadingView loadingView;

	public ProgressDialog2(Context context) {
		super(context);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadingView = new LoadingView(getContext());
		loadingView.show();
		loadingView.setBackgroundResource(ResDrawable.loadingBackground);
		setContentView(loadingView);
	}

}
