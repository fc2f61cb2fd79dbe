/*
 * Popup list of text choices shown below an anchor view, with one checked item drawn in a
 * highlight color. The setters return the menu itself so calls can be chained, and each change to
 * the items or the checked position refreshes the adapter. Item clicks go straight to the listener
 * set on the ListView; the menu itself marks no item as chosen.
 */
package com.obdera.media.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdera.webcastgb.base.popup.DismissListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 线路选择弹框: 文字列表, 选中项高亮, 点击项交给 setItemClickListener 设置的监听
 */
public class LinePopupMenu {

	private final Context context;
	private final PopupWindow popupWindow;
	private final ListView listView;
	private final List<String> items = new ArrayList<String>();
	/**
	 * -1 means no item is highlighted; any value outside the list also highlights nothing.
	 */
	private int checkedPosition = -1;
	/**
	 * Optional; called from the popup's own dismiss callback, however the popup was closed.
	 */
	private DismissListener dismissListener;

	private final BaseAdapter adapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public String getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled TextView when one is given, so scrolling makes no new views.
			TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
			// Padding is 12 density-independent pixels vertically and twice that horizontally.
			int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
			text.setPadding(padding * 2, padding, padding * 2, padding);
			text.setText(getItem(position));
			text.setTextColor(position == checkedPosition ? Color.parseColor("#FF9800") : Color.WHITE);
			return text;
		}
	};

	public LinePopupMenu(Context context) {
		this.context = context;
		listView = new ListView(context);
		listView.setAdapter(adapter);
		listView.setBackgroundColor(Color.parseColor("#CC000000"));
		// WRAP_CONTENT on both axes sizes the popup to the list's content.
		popupWindow = new PopupWindow(listView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (dismissListener != null) {
					dismissListener.onDismiss();
				}
			}
		});
	}

	/** 点击弹框外部时关闭 */
	public LinePopupMenu setOutsideDismissEnabled(boolean enabled) {
		popupWindow.setOutsideTouchable(enabled);
		// A background drawable is set together with outside-touch dismissal, and removed with it
		// when disabled.
		popupWindow.setBackgroundDrawable(enabled ? new ColorDrawable(Color.TRANSPARENT) : null);
		return this;
	}

	/** 按返回键时关闭 */
	public LinePopupMenu setKeyBackDismissEnabled(boolean enabled) {
		// Focus lets the popup receive the back key and close on it.
		popupWindow.setFocusable(enabled);
		return this;
	}

	public LinePopupMenu setDismissListener(DismissListener listener) {
		this.dismissListener = listener;
		return this;
	}

	public LinePopupMenu setItems(List<String> list) {
		// The items are copied into the menu's own list, so later changes to the passed list do
		// not reach it; null simply clears the menu.
		items.clear();
		if (list != null) {
			items.addAll(list);
		}
		adapter.notifyDataSetChanged();
		return this;
	}

	public LinePopupMenu setCheckedPosition(int position) {
		checkedPosition = position;
		adapter.notifyDataSetChanged();
		return this;
	}

	public LinePopupMenu setItemClickListener(AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
		return this;
	}

	public void show(View anchor) {
		// Does nothing without an anchor or while already showing, so repeated calls never stack
		// popups.
		if (anchor != null && !popupWindow.isShowing()) {
			popupWindow.showAsDropDown(anchor);
		}
	}

	public void hide() {
		// Checking first makes hide safe to call when the popup is already closed.
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}
}
