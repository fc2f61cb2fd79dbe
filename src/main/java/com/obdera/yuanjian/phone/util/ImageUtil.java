/*
 * Shows the current user's avatar in an ImageView by trying three sources in order. It checks a
 * static in-memory map keyed by uid + url, then ImageCompressor's local copy, then a Volley
 * ImageRequest. A network result is also saved locally and put in the map. The default head icon
 * is shown first, so the view has an image while lookups run.
 */
package com.obdera.yuanjian.phone.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.util.NetworkUtil;
import com.obdera.yuanjian.session.AppPreferences;
import com.obdera.yuanjian.phone.R;
import com.obdera.yuanjian.phone.entity.PageExtra;

import com.android.volley.VolleyError;
import com.android.volley.Response;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class ImageUtil {
	/**
	 * Trimming clears the whole map rather than evicting single entries: if it already holds more
	 * than ten entries before an insert it is emptied, so it never exceeds eleven.
	 */
	private static Map<String, Bitmap> bitmapCache = new LinkedHashMap<String, Bitmap>();
	private static void trimMemoryCache() {
		final int size = bitmapCache.size();
		if (size > 10) {
			clearMemoryCache();
		}
	}

	public static void clearMemoryCache() {
		bitmapCache.clear();
	}

	public static void loadImage(final Context context, final ImageView imageView) {
		try {
			Bitmap defaultBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.headicon);
			showBitmap(imageView, defaultBitmap);
			
			
			final String uid = PageExtra.getUid();
			final String url = AppPreferences.getInstance3()
					.getImageUrl(uid);
			Log.d("ImageUtil", "url="+url);
			// Keying by uid plus url keeps the same url cached separately for different users.
			Bitmap cacheBitmap = bitmapCache.get(PageExtra.getUid() + url);

			if (cacheBitmap == null) {

				// A null or empty url leaves the default icon in place.
				if (!TextUtils.isEmpty(url)) {

					Bitmap imageBitmap = null;
					try {
						// 从本地读
						ImageCompressor imageCompressor = ImageCompressor.getInstance();

						imageBitmap = imageCompressor.loadBitmap(url, context);

					} catch (OutOfMemoryError error) {
						error.printStackTrace();
						ImageUtil.clearMemoryCache();
					}

					if (imageBitmap != null) {
						Log.d("ImageUtil", "get from file cache");
						showBitmap(imageView, imageBitmap);
						trimMemoryCache();
						bitmapCache.put(PageExtra.getUid() + url, imageBitmap);
					} else {
						// 本地无缓存,去网络拿
						if (NetworkUtil.isNetworkAvailable(context)
								&& url != null && url.startsWith("http")) {
							BaseApplication.getInstance().addToRequestQueue(
									new com.android.volley.toolbox.ImageRequest(url,
											new Response.Listener<Bitmap>() {

												@Override
												public void onResponse(Bitmap response) {
													if (response != null) {
														Log.d("ImageUtil",
																"get from Net");
														showBitmap(imageView,
																response);
														ImageCompressor
																.getInstance()
																.saveBitmap(url,
																		response,
																		context);
														trimMemoryCache();
														// The key uses PageExtra.getUid() at response time
														// rather than the uid read when the request was
														// made.
														bitmapCache.put(
																PageExtra
																		.getUid()
																		+ url,
																response);
													}

												}
											}, 0, 0, Bitmap.Config.RGB_565,
											new Response.ErrorListener() {

												@Override
												public void onErrorResponse(VolleyError error) {
													Log.d("ImageUtil",
															"onErrorResponse");
												}
											}));
						}
					}
				}
			} else {
				Log.d("ImageUtil", "get from memory cache");
				showBitmap(imageView, cacheBitmap);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError error) {
			error.printStackTrace();
			ImageUtil.clearMemoryCache();
		}
	}

	/**
	 * An OutOfMemoryError while setting the bitmap is printed and swallowed, so the view keeps its
	 * previous image.
	 */
	private static void showBitmap(ImageView imageView, Bitmap imageBitmap) {
		try {

			imageView.setImageBitmap(imageBitmap);
		} catch (OutOfMemoryError error) {
			error.printStackTrace();
		}
	}

}
