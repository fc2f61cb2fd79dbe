/*
 * Wraps an inflated student_item_layout row and looks up its head image, title, subtitle and
 * action button once, right after inflation. Callers get at the button through getActionButton or
 * setActionClickListener.
 */
package com.obdera.yuanjian.sign.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.frame.extra.ItemViewHolder;
import com.obdera.yuanjian.R;

public class StudentItemView extends ItemViewHolder<Object, Object> {

	private Context context;
	
	ImageView icon;
	TextView titleView;
	TextView subtitleView;
	Button actionButton;

	public StudentItemView(Context context) {
		// Inflating with a null parent means the row's layout params are applied only when an
		// adapter or parent attaches it.
		super(View.inflate(context, R.layout.student_item_layout, null));
		this.context = context;
		initViews();
	}

	/**
	 * This relies on itemView, which the super constructor has already set, so it must run after
	 * super.
	 */
	private void initViews() {
		icon = (ImageView) itemView.findViewById(R.id.sign_student_headimg);
		titleView = (TextView) itemView.findViewById(R.id.sign_student_title);
		subtitleView = (TextView) itemView.findViewById(R.id.sign_student_subtitle);
		actionButton = (Button) itemView.findViewById(R.id.sign_student_action);
	}

	public Button getActionButton() {
		return actionButton;
	}

	public void setActionClickListener(View.OnClickListener listener) {
		actionButton.setOnClickListener(listener);
	}

}
