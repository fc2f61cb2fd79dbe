/*
 * Full-screen popup inflated from the download dialog layout, with two buttons that both report to
 * the one click listener passed in, so the listener must tell them apart by the clicked view.
 */
package com.obdera.yuanjian.course.player.e;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.obdera.webcast.R;

/**
 * popupwindow （两个按钮）
 */
public class ButtonPopup extends PopupWindow {
	private View contentView;
	private Button firstButton, secondButton;

	public ButtonPopup(Context context, View.OnClickListener listener) {
		super(context);
		contentView = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.player_download_dialog, null);
		firstButton = (Button) contentView
				.findViewById(R.id.player_btn_first_button);
		secondButton = (Button) contentView
				.findViewById(R.id.player_btn_second_button);

		firstButton.setOnClickListener(listener);
		secondButton.setOnClickListener(listener);

		setContentView(contentView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setAnimationStyle(R.style.AnimBottom);
		// A black tint at alpha 0x44, about 27% opaque, covers the whole screen, since width and
		// height both match the parent.
		setBackgroundDrawable(new ColorDrawable(0x44000000));
	}
}
