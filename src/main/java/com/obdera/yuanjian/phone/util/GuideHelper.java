/*
 * Shows one-time full-screen guide overlays. Each show method reads a flag named by key from the
 * "shared_guide_config" preferences and returns at once if it is false. Otherwise it builds a
 * dialog with the guide image near the left or right edge over a transparent full-size layer. The
 * first touch runs and clears the static dismiss listener, stores the flag as false, and cancels
 * the dialog. showExamGuides chains the two overlays: the left image first, then the right image
 * shown from the listener.
 */
package com.obdera.yuanjian.phone.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obdera.frame.widget.CustomDialog;
import com.obdera.util.ScreenUtil;
import com.obdera.yuanjian.phone.R;

/**
 * 引导用户显示的帮助类，可以重用
 */
public abstract class GuideHelper {

	/**
	 * Only one listener is held for all guides; setting a new one replaces the old, and a touch
	 * consumes it once.
	 */
	private static DismissListener dismissListener;

	public interface DismissListener {

		public void onDismiss();
	}

	/**
	 * Once set to true, nothing in this class resets it, so showExamGuides opens the right guide
	 * from its listener at most once per process.
	 */
	public static boolean guideShown;

	public static void setDismissListener(DismissListener dismissListener) {
		GuideHelper.dismissListener = dismissListener;
	}

	public static void showExamGuides(final Context context)
	{
		// The listener is set after the left dialog is shown; it only fires on a later touch, so
		// the order still works.
		showLeftGuide(context, R.drawable.exam_guide_left, "exam_guide");
		GuideHelper.setDismissListener(new DismissListener() {
			@Override
			public void onDismiss() {
				if (!GuideHelper.guideShown) {
					GuideHelper.guideShown = true;
					GuideHelper.showRightGuide(context, R.drawable.exam_guide_right, "exam_guide");
				}
			}
		});
	}
	/**
	 * @param context
	 * @param drawableResource
	 *            the guide image resource id
	 * @param key
	 *            the key to control show and hide
	 */
	public static void showRightGuide(final Context context, int drawableResource,
			final String key) {
		final SharedPreferences sp = context.getSharedPreferences("shared_guide_config",
				Context.MODE_PRIVATE);
		// The default of true means a key never written counts as not yet shown.
		if (!sp.getBoolean(key, true)) {
			return;
		}

		final CustomDialog guideDialog = new CustomDialog(context);
		RelativeLayout rl = new RelativeLayout(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		ImageView iv = new ImageView(context);
		iv.setImageResource(drawableResource);
		RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		imgParams.addRule(RelativeLayout.CENTER_VERTICAL);
		imgParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// The margin is 20 scaled by ScreenUtil.scaleX and truncated, for example scaleX 1.33
		// gives 26.6, stored as 26.
		imgParams.rightMargin = Float.valueOf(20f * ScreenUtil.scaleX).intValue();
		iv.setLayoutParams(imgParams);
		rl.addView(iv);
		// The transparent view matches the parent and is added after the image, so the layout has
		// full-size content covering the dialog.
		View viewReplacer = new View(context);
		viewReplacer.setBackgroundColor(Color.TRANSPARENT);
		viewReplacer.setLayoutParams(params);
		rl.addView(viewReplacer);
		rl.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent e) {
				if (dismissListener != null) {
					// The listener runs before the flag is committed. In showExamGuides both
					// guides use "exam_guide", so showRightGuide still reads true and shows;
					// committing first would make it return early.
					dismissListener.onDismiss();
					dismissListener = null;
				}
				sp.edit().putBoolean(key, false).commit();
				guideDialog.cancel();
				return false;
			}
		});

		guideDialog.setContentView(rl);
		Window window = guideDialog.getWindow();
		WindowManager.LayoutParams lp1 = window.getAttributes();
		// Top gravity together with the display's full width and height stretches the dialog
		// window over the whole screen.
		lp1.gravity = Gravity.TOP;
		WindowManager wdm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wdm.getDefaultDisplay(); // 获取屏幕宽、高度
		lp1.width = display.getWidth(); // 宽度为全屏宽度
		lp1.height = display.getHeight(); // 高度为全屏高度
		window.setAttributes(lp1);

		guideDialog.show();
	}

	public static void showLeftGuide(final Context context, int drawableResource, final String key) {
		final SharedPreferences sp = context.getSharedPreferences("shared_guide_config",
				Context.MODE_PRIVATE);
		if (!sp.getBoolean(key, true)) {
			return;
		}

		final CustomDialog guideDialog = new CustomDialog(context);
		RelativeLayout rl = new RelativeLayout(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		ImageView iv = new ImageView(context);
		iv.setImageResource(drawableResource);
		RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		imgParams.addRule(RelativeLayout.CENTER_VERTICAL);
		// With no horizontal rule, RelativeLayout places the image at its left edge, so only a
		// left margin is needed.
		imgParams.leftMargin = Float.valueOf(20f * ScreenUtil.scaleX).intValue();
		iv.setLayoutParams(imgParams);
		rl.addView(iv);
		View viewReplacer = new View(context);
		viewReplacer.setBackgroundColor(Color.TRANSPARENT);
		viewReplacer.setLayoutParams(params);
		rl.addView(viewReplacer);
		rl.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent e) {
				if (dismissListener != null) {
					dismissListener.onDismiss();
					dismissListener = null;
				}
				sp.edit().putBoolean(key, false).commit();
				guideDialog.cancel();
				return false;
			}
		});

		guideDialog.setContentView(rl);
		Window window = guideDialog.getWindow();
		WindowManager.LayoutParams lp1 = window.getAttributes();
		lp1.gravity = Gravity.TOP;
		WindowManager wdm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wdm.getDefaultDisplay(); // 获取屏幕宽、高度
		lp1.width = display.getWidth(); // 宽度为全屏宽度
		lp1.height = display.getHeight(); // 高度为全屏高度
		window.setAttributes(lp1);

		guideDialog.show();
	}

}
