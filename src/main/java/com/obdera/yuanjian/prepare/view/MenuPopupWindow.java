/*
 * Builds a popup menu from MenuItem text and tag pairs. The constructor inflates one row per item
 * into the list container, and setItemListener later attaches click handlers by row position. The
 * handlers look items up by index, so rows and the items list must stay in the same order, and
 * setItemListener must be called after construction. The popup closes on touches of its layout or
 * outside it. From API 24 its dropdown height is set to the space below the anchor.
 */
package com.obdera.yuanjian.prepare.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdera.yuanjian.R;

import java.util.ArrayList;

/**
 * 弹出菜单窗口
 */
public class MenuPopupWindow extends PopupWindow {
	private Resources resources;
	private LinearLayout listContainer;
	private ArrayList<MenuItem> items;

	public MenuPopupWindow(Context context, ArrayList<MenuItem> items) {
		super(context);
		this.items = items;
		resources = context.getResources();
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.popup_menu_window_layout, null);
		setContentView(layout);
		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		listContainer = (LinearLayout) layout.findViewById(R.id.list);
		for (int i = 0; i < items.size(); i++) {
			MenuItem item = items.get(i);
			View view = inflater.inflate(R.layout.popup_menu_window_item_layout, null);
			// The last row hides its divider so the list ends without a trailing line; a single
			// item shows no divider at all.
			if(i == items.size()-1){
				view.findViewById(R.id.line).setVisibility(View.GONE);
			}
			TextView textView = (TextView) view.findViewById(R.id.text);
			textView.setText(item.getText());
			// The tag is also stored on the TextView, though clicks report the MenuItem itself.
			textView.setTag(item.getTag());
			listContainer.addView(view, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}

		// Touches that reach the layout itself dismiss the popup; returning false leaves them
		// unconsumed.
		layout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				dismiss();
				return false;
			}
		});
		update();
		// The background drawable together with setOutsideTouchable lets a touch outside the popup
		// dismiss it, and focusable routes key events such as back to it.
		setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));
		setOutsideTouchable(true);
		setFocusable(true);
	}

	/**
	 * Pairs list[i] as text with arrayList[i] as tag, e.g. ["Edit","Delete"] with ["1","2"]; a
	 * shorter tag list makes get(i) throw, and extra tags are ignored.
	 */
	public static ArrayList<MenuItem> buildItems(ArrayList<String> list, ArrayList<String> arrayList) {
		ArrayList<MenuItem> items = new ArrayList<>();
		for (int i = 0; i < list.size(); i++) {
			MenuItem item = new MenuItem();
			item.setTag(arrayList.get(i));
			item.setText(list.get(i));
			items.add(item);
		}
		return items;
	}
	/**
	 * Same pairing for arrays; a shorter tag array throws ArrayIndexOutOfBoundsException.
	 */
	public static ArrayList<MenuItem> buildItemsFromArrays(String[] list, String[] arrayList) {
		ArrayList<MenuItem> items = new ArrayList<>();
		for (int i = 0; i < list.length; i++) {
			MenuItem item = new MenuItem();
			item.setTag(arrayList[i]);
			item.setText(list[i]);
			items.add(item);
		}
		return items;
	}

	/**
	 * Sets each row's click handler; a click dismisses first, then reports the item and its
	 * position, and a null listener just closes the menu.
	 */
	public void setItemListener(final OnMenuItemClickListener listener) {
		for (int i = 0; i < listContainer.getChildCount(); i++) {
			final int index = i;
			listContainer.getChildAt(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dismiss();
					if (listener != null) {
						listener.onItemClick(items.get(index), index);
					}
				}
			});
		}
	}

	public interface OnMenuItemClickListener {
		void onItemClick(MenuItem tag, int position);
	}

	@Override
	public void showAsDropDown(View anchor) {
		// From API 24 the height is set to the screen height minus the anchor's visible bottom
		// before showing, e.g. 1920 − 400 = 1520 pixels.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			Rect rect = new Rect();
			anchor.getGlobalVisibleRect(rect);
			int h = anchor.getResources().getDisplayMetrics().heightPixels;
			int height = h - rect.bottom;
			this.setHeight(height);
		}
		super.showAsDropDown(anchor);
	}

	public static class MenuItem {
		private String tag;
		private String text;

		public String getTag() {
			return tag;
		}

		public String getText() {
			return text;
		}

		public void setTag(String tag) {
			this.tag = tag;
		}

		public void setText(String text) {
			this.text = text;
		}
	}
}
