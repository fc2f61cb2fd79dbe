/*
 * Full-screen popup for picking one of four colour swatches. The constructor inflates the layout
 * and routes clicks on the swatches and on the content container to one listener. It then marks
 * the swatch matching PlayerConfig's background colour by resetting all four to their plain
 * drawables and giving the match its selector drawable. getColorViewById maps a clicked id back to
 * its swatch, and findView reaches any other view of the content.
 */
package com.obdera.yuanjian.course.player.e;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdera.player.video.PlayerConfig;
import com.obdera.webcast.R;

public class ColorThemePopup extends PopupWindow {
	private Context context;
	private View contentView;
	TextView grayView, peachView, greenView, blueView;
	private LinearLayout container;

	public ColorThemePopup(Context context,
			View.OnClickListener listener) {
		super(context);
		this.context = context;
		// 颜色主题修改
		contentView = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.player_color_theme_popup, null);
		this.grayView = (TextView) contentView.findViewById(R.id.gray_theme);
		this.peachView = (TextView) contentView.findViewById(R.id.peach_theme);
		this.greenView = (TextView) contentView.findViewById(R.id.green_theme);
		this.blueView = (TextView) contentView.findViewById(R.id.blue_theme);
		this.container = (LinearLayout) contentView.findViewById(R.id.popup_content);

		this.grayView.setOnClickListener(listener);
		this.peachView.setOnClickListener(listener);
		this.greenView.setOnClickListener(listener);
		this.blueView.setOnClickListener(listener);
		this.container.setOnClickListener(listener);

		// The colour is compared case-insensitively. When it matches none of the four values, no
		// swatch background is changed here. Each match calls clearSelection first, so only one
		// swatch ends up highlighted.
		if (PlayerConfig.getBackgroundColor().equalsIgnoreCase("#ffdbbd")) {
			clearSelection();
			peachView.setBackgroundResource(R.drawable.player_theme_peach_selector);
		}

		if (PlayerConfig.getBackgroundColor().equalsIgnoreCase("#e5ffae")) {
			clearSelection();
			greenView.setBackgroundResource(R.drawable.player_theme_green_selector);
		}

		if (PlayerConfig.getBackgroundColor().equalsIgnoreCase("#baffee")) {
			clearSelection();
			blueView.setBackgroundResource(R.drawable.player_theme_blue_selector);
		}
		if (PlayerConfig.getBackgroundColor().equalsIgnoreCase("#ecedee")) {
			clearSelection();
			grayView.setBackgroundResource(R.drawable.player_theme_gray_selector);
		}

		setContentView(contentView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

		// 设置动画
		this.setAnimationStyle(R.style.AnimBottom);
		// 设置背景色
		setBackgroundDrawable(new ColorDrawable(0x44000000));
		// 设置可触摸
		setTouchable(true);
		// 拦截窗口外部的触摸事件
		setTouchInterceptor(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * Resets all four swatches to their unselected drawables. Call it before giving one swatch its
	 * selector drawable, so that only one looks chosen.
	 */
	public void clearSelection(){
		peachView.setBackgroundResource(R.drawable.player_theme_peach	);
		greenView.setBackgroundResource(R.drawable.player_theme_green);
		grayView.setBackgroundResource(R.drawable.player_theme_gray);
		blueView.setBackgroundResource(R.drawable.player_theme_blue);
	}


	/**
	 * Maps a clicked id to its swatch. Any other id, such as the container's, gives null.
	 */
	public TextView getColorViewById(int id){
		if (id == R.id.gray_theme) {
			return grayView;
		} else if (id == R.id.peach_theme) {
			return peachView;
		} else if (id == R.id.green_theme) {
			return greenView;
		} else if (id == R.id.blue_theme) {
			return blueView;
		}else {
			return null;
		}
	}

	/** a view of the popup's content */
	public View findView(int id) {
		return contentView.findViewById(id);
	}
}
