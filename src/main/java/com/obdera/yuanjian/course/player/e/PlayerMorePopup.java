/*
 * Full-screen popup inflated from the more-options layout. Six buttons and the content container
 * all send clicks to the one listener passed in. The fields are public, so the owner can change
 * the buttons or compare a clicked view against them. It uses the AnimBottom animation over a
 * translucent black background, and it consumes touches outside its window.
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

public class PlayerMorePopup extends PopupWindow {
	private Context context;
	public View contentView;
	public Button button1, button2, button3, button4, button5, button6;
	public LinearLayout container;

	public PlayerMorePopup(Context context,
			View.OnClickListener listener) {
		super(context);
		this.context = context;
		contentView = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.player_more_popup, null);
		this.button1 = (Button) contentView.findViewById(R.id.button1);
		this.button2 = (Button) contentView.findViewById(R.id.button2);
		this.button3 = (Button) contentView.findViewById(R.id.button3);
		this.button4 = (Button) contentView.findViewById(R.id.button4);
		this.button5 = (Button) contentView.findViewById(R.id.button5);
		this.button6 = (Button) contentView.findViewById(R.id.button6);
		this.container = (LinearLayout) contentView.findViewById(R.id.container);

		this.button1.setOnClickListener(listener);
		this.button2.setOnClickListener(listener);
		this.button3.setOnClickListener(listener);
		this.button4.setOnClickListener(listener);
		this.button5.setOnClickListener(listener);
		this.button6.setOnClickListener(listener);
		// The container shares the listener, so a tap on the content area outside the six buttons
		// reaches the same handler with the container as the clicked view.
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
