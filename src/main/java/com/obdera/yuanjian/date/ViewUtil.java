/*
 * Holds two view helpers. One enlarges a child view's touch area by giving its parent a
 * TouchDelegate; the other appends a map of query parameters to a URL string.
 */
package com.obdera.yuanjian.date;

import android.graphics.Rect;
import android.net.Uri;
import android.view.TouchDelegate;
import android.view.View;

import java.util.Map;

/**
 * view相关工具类
 */
public abstract class ViewUtil {

	/**
	 * 扩大view的可点击区域
	 * 
	 * @param view
	 * @param top
	 *            扩大的高度（单位px）
	 * @param bottom
	 *            扩大的高度（单位px）
	 * @param left
	 *            扩大的宽度（单位px）
	 * @param right
	 *            扩大的宽度（单位px）
	 */
	public static void expandTouchArea(final View view, final int top, final int bottom, final int left, final int right) {
		((View) (view.getParent())).post(new Runnable() {
			@Override
			public void run() {
				// This runs from the parent's queue, after layout has given the view its bounds.
				// getHitRect reports the view's bounds in the parent's coordinates.
				Rect r = new Rect();
				view.setEnabled(true);
				view.getHitRect(r);
				// Example: a hit rect from 100 to 140 vertically, with top and bottom of 10,
				// becomes 90 to 150.
				r.top -= top;
				r.bottom += bottom;
				r.left -= left;
				r.right += right;
				TouchDelegate delegate = new TouchDelegate(r, view);
				// A parent holds a single TouchDelegate, so expanding a second child of the same
				// parent replaces the first child's delegate.
				if (View.class.isInstance(view.getParent())) {
					((View) view.getParent()).setTouchDelegate(delegate);
				}
			}
		});
	}

	public static String appendQueryParams(String urlString, Map<String, String> queryParams) {
		// A null URL or map returns the URL unchanged.
		if (null == urlString || null == queryParams)
			return urlString;
		Uri uri = Uri.parse(urlString);
		Uri.Builder uriBuilder = uri.buildUpon();
		for (Map.Entry<String, String> param : queryParams.entrySet()) {
			// Uri.Builder percent-encodes each key and value, and the parameter order follows the
			// map's iteration order.
			uriBuilder.appendQueryParameter(param.getKey(), param.getValue());
		}
		return uriBuilder.toString();
	}

}
