/*
 * Full-screen popup whose smaller and bigger buttons, two more buttons and content container all
 * send clicks to the one listener given. The buttons are public so the listener can compare a
 * clicked view with them. Setup matches the other bottom popups: AnimBottom animation, a
 * translucent black background, and outside touches consumed.
 */
package com.obdera.yuanjian.course.player.e;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.obdera.webcast.R;

public class TextSizePopup extends PopupWindow {
	private Context context;
	private View contentView;
	public Button smallerButton, button2, biggerButton, button4;
	private LinearLayout container;

	public TextSizePopup(Context context,
			View.OnClickListener listener) {
		super(context);
		this.context = context;
		// 字体修改
		contentView = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.player_txt_size_popup, null);
		this.smallerButton = (Button) contentView.findViewById(R.id.player_txt_smaller);
		this.button2 = (Button) contentView.findViewById(R.id.player_txt_size_button2);
		this.biggerButton = (Button) contentView.findViewById(R.id.player_txt_biger);
		this.button4 = (Button) contentView.findViewById(R.id.player_txt_size_button4);
		this.container = (LinearLayout) contentView.findViewById(R.id.popup_content);

		this.smallerButton.setOnClickListener(listener);
		this.button2.setOnClickListener(listener);
		this.biggerButton.setOnClickListener(listener);
		this.button4.setOnClickListener(listener);
		// Registering the container means taps on the popup body that miss the four buttons also
		// reach the listener.
		this.container.setOnClickListener(listener);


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
}
