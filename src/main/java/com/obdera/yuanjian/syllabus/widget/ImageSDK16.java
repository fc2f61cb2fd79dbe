/*
 * Forwards to View.postOnAnimation, which runs the Runnable on the next animation frame; the class
 * targets API 16.
 */
package com.obdera.yuanjian.syllabus.widget;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class ImageSDK16 {
	public static void postOnAnimation(View view, Runnable runnable) {
		view.postOnAnimation(runnable);
	}

}
