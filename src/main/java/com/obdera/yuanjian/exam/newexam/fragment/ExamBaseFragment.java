/*
 * Base for exam fragments: it keeps the attaching activity as context. When the framework yields
 * no animation but a nonzero nextAnim resource was passed, it loads that resource itself; any load
 * error is printed and the framework's result is returned.
 */
package com.obdera.yuanjian.exam.newexam.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class ExamBaseFragment extends Fragment {
	public Context context;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.context = activity;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {

		Animation anim = super.onCreateAnimation(transit, enter, nextAnim);
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				if (anim == null && nextAnim != 0) {
					anim = AnimationUtils.loadAnimation(getActivity(), nextAnim);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return anim;
	}

	protected void setTitleRes(int i) {

	}

	protected void initData() {

	}

}
