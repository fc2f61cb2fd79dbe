/*
 * Holds display metrics in static fields that initScreenMetrics fills and the other helpers read.
 * dpToPx uses density. getScaledSize uses scaleX, so its result depends on whether
 * initScreenMetrics has already run. Resource lookups go through BaseApplication.appContext.
 * expandTouchArea does its work in a Runnable posted to the parent view and installs a
 * TouchDelegate there.
 */
package com.obdera.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.log.Logger2;

/**
 * 调节屏幕 UI
 *
 *
 */
public abstract class ScreenUtil {
	/**
	 * Once initScreenMetrics has run, screenWidth holds the shorter side and screenHeight the
	 * longer one in pixels, whatever the orientation.
	 */
	public static int screenWidth;
	public static int screenHeight;
	public static float density;
	public static float scaleX;
	public static float scaleY;
	public static float widthScale;
	public static int densityDpi;
	// 是否是平板（屏幕对角线大于 6 英寸）
	public static boolean isTablet;

	/**
	 * 屏幕适配布局
	 */
	public static int dpToPx(int dp) {
		// Adding 0.5 before truncation rounds non-negative results to the nearest pixel: 3 dp at
		// density 1.5 gives 4.5 + 0.5 = 5.
		return (int) (dp * density + 0.5f);
	}

	/**
	 * 扩大 view 的触摸区域
	 */
	public static void expandTouchArea(final View buttonView, final int top, final int bottom, final int left, final int right) {
		if (buttonView == null)
			return;
		// The delegate must live on the parent, so a detached view (no parent) is left unchanged.
		final View parentView = (View) buttonView.getParent();
		if (parentView == null)
			return;

		// The hit rectangle is read when the posted Runnable runs, not at call time.
		parentView.post(new Runnable() {
			@Override
			public void run() {
				// 定义一个 Rect ，保存 view 的 Hit Test Rect
				Rect hitRect = new Rect();
				// 传递特定的 view 的 Hit Test Rect 的值给 rect
				buttonView.setEnabled(true);
				// getHitRect yields the view's bounds in the parent's coordinates, which is the
				// space the parent's TouchDelegate tests against.
				buttonView.getHitRect(hitRect);
				// 增加容易触摸的区域
				hitRect.top -= top;
				hitRect.bottom += bottom;
				hitRect.left -= left;
				hitRect.right += right;
				// 在空间里设置触摸代理
				TouchDelegate touchDeleGate = new TouchDelegate(hitRect, buttonView);
				// 设置父view的触摸代理
				if (View.class.isInstance(buttonView.getParent())) {
					((View) buttonView.getParent()).setTouchDelegate(touchDeleGate);
				}

			}
		});
	}

	public static int getColorById(int id) {
		return getResources2().getColor(id);
	}

	/**
	 * Every resource helper below reads this static context on each call, so it must be set before
	 * any of them run.
	 */
	public static Context getAppContext() {
		return BaseApplication.appContext;
	}

	public static Drawable getDrawableById(int id) {
		return getResources2().getDrawable(id);
	}

	public static Resources getResources2() {
		return getAppContext().getResources();
	}

	public static View getRootView(Activity activity) {
		// The first child of the content frame is the layout passed to setContentView; getChildAt
		// returns null if nothing has been set.
		ViewGroup rootView = (ViewGroup) activity.findViewById(android.R.id.content);
		return rootView.getChildAt(0);
	}

	public static String getStringById(int id) {
		return getResources2().getString(id);
	}

	public static void logScreenInfo() {
		if (debugEnabled) {
			String screenMetrics = "screen_width=" + screenWidth + ",screen_height=" + screenHeight + ",density=" + density + ",density_dpi=" + densityDpi + ",scale_x=" + scaleX + ",scale_y=" + scaleY;
			screenMetrics = "[" + screenMetrics + "]";
			Logger2.log(logTag, screenMetrics);
		}
	}

	/**
	 * Swaps the metrics to portrait order, decides whether the device is a tablet, and then
	 * derives scale factors against a fixed design size.
	 */
	public static void initScreenMetrics(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		if (screenWidth > screenHeight) {
			screenWidth = dm.heightPixels;
			screenHeight = dm.widthPixels;
		}
		density = context.getResources().getDisplayMetrics().density;
		densityDpi = context.getResources().getDisplayMetrics().densityDpi;

		float design = 160;
		// The pixel diagonal divided by 160 × density gives the diagonal in inches. For example,
		// 1080×1920 at density 3 gives about 2203 / 480 ≈ 4.6, which is not a tablet.
		double diag = Math.sqrt(screenWidth * screenWidth + screenHeight * screenHeight);
		double designDiag = design * density;

		boolean isTenInch = diag / designDiag > 6;
		isTablet = isTenInch;

		if (isTablet) {
			// Tablets scale against a 768×1024 design and phones against 480×800. widthScale below
			// always uses 480.
			scaleX = screenWidth / 768.0f;
			scaleY = screenHeight / 1024.0f;
		} else {
			scaleX = screenWidth / 480.0f;
			scaleY = screenHeight / 800.0f;
		}
		widthScale = screenWidth / 480.0f;
		logScreenInfo();
	}

	public static String logTag = "UiUtil";
	public static boolean debugEnabled = true;

	public static boolean isMainThread() {
		Looper looper = Looper.myLooper();
		// myLooper returns null on a thread without a looper, which counts as not the main thread.
		return looper != null && looper == Looper.getMainLooper();
	}

	/** 按屏幕比例缩放的尺寸(像素) */
	public static int getScaledSize(int size) {
		// scaleX stays 0 until initScreenMetrics runs, so until then the value is treated as dp.
		// Afterwards, size 100 on a 720-pixel-wide phone gives 100 × 1.5 = 150.
		return scaleX > 0 ? (int) (size * scaleX) : dpToPx(size);
	}

	public static Resources getResources() {
		return getResources2();
	}
}
