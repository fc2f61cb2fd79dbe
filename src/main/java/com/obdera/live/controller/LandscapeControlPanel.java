/*
 * Drives the landscape overlay of the live room: two side panels that hide themselves five seconds
 * after being shown, and a popup for choosing a stream line. All timing runs through one
 * main-looper Handler and one hide task. Any new show cancels the pending hide before it schedules
 * its own, and an open keyboard stops the countdown. init must run before setupLineList,
 * selectLine or onPause, because they use the popup it creates.
 */
package com.obdera.live.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.pojo.QualityInfo;
import com.obdera.live.R;
import com.obdera.media.popup.LinePopupMenu;
import com.obdera.webcastgb.ui.PcLivePlayActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The controls of the live room in landscape: side panels that hide after five seconds, the line
 * (stream source) choice and the bullet-comment switch.
 */
public class LandscapeControlPanel {

	/**
	 * Auto-hide delay in milliseconds.
	 */
	private static final long HIDE_DELAY = 5000;

	private final Context context;
	private final View anchorView;
	private final TextView titleView;
	private final InputMethodManager inputMethodManager;
	private final View container;
	/**
	 * Bound to the main looper, so the hide task always runs on the UI thread, whichever thread
	 * scheduled it.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private View leftPanel;
	private View rightPanel;
	private LinePopupMenu linePopup;
	private boolean barrageEnabled;
	private boolean keyboardShown;

	/**
	 * Hides the panels with autoHide false, so running the hide never schedules another one.
	 */
	private final Runnable hideRunnable = new Runnable() {
		@Override
		public void run() {
			setControlsVisible(false, false);
		}
	};

	public LandscapeControlPanel(Context context, View rootView, TextView titleView,
			InputMethodManager inputMethodManager, View container) {
		this.context = context;
		this.anchorView = rootView;
		this.titleView = titleView;
		this.inputMethodManager = inputMethodManager;
		this.container = container;
	}

	public void init() {
		leftPanel = container.findViewById(R.id.panel_left);
		rightPanel = container.findViewById(R.id.panel_right);
		// Requires the live SDK's room information to be available at this point.
		titleView.setText(DWLive.getInstance().getRoomInfo().getName());
		linePopup = new LinePopupMenu(context);
		// Outside touches and the back key both close the line popup.
		linePopup.setOutsideDismissEnabled(true);
		linePopup.setKeyBackDismissEnabled(true);
	}

	public void setupLineList(int line, List<QualityInfo> qualityList, Surface surface) {
		List<String> lines = new ArrayList<String>();
		for (int i = 0; i < line; i++) {
			lines.add("线路" + (i + 1));
		}
		// The first line is marked as chosen whenever the list is rebuilt.
		linePopup.setCheckedPosition(0).setItems(lines).setItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
				linePopup.setCheckedPosition(position);
				linePopup.hide();
				// Switching the source happens only when the context is the live-play activity;
				// any other context just updates the checked mark.
				if (context instanceof PcLivePlayActivity) {
					((PcLivePlayActivity) context).switchPlaySource(false, position);
				}
			}
		});
	}

	public void selectLine(int index) {
		linePopup.setCheckedPosition(index);
	}

	public void setBarrageEnabled(boolean enabled) {
		this.barrageEnabled = enabled;
	}

	public boolean toggleControls() {
		// The left panel's visibility stands for the state of both panels; before init it is null,
		// so the call then counts as a show.
		boolean show = leftPanel == null || leftPanel.getVisibility() != View.VISIBLE;
		setControlsVisible(show, true);
		return show;
	}

	public void setControlsVisible(boolean visible, boolean autoHide) {
		// Cancelling first means repeated calls restart the five-second countdown instead of
		// stacking several hides.
		handler.removeCallbacks(hideRunnable);
		int v = visible ? View.VISIBLE : View.GONE;
		if (leftPanel != null) {
			leftPanel.setVisibility(v);
		}
		if (rightPanel != null) {
			rightPanel.setVisibility(v);
		}
		// No countdown starts while the keyboard is open, so the panels stay up during typing.
		if (visible && autoHide && !keyboardShown) {
			handler.postDelayed(hideRunnable, HIDE_DELAY);
		}
	}

	/** While the keyboard is open the controls stay. */
	public void onKeyboardChanged(boolean shown) {
		keyboardShown = shown;
		if (shown) {
			handler.removeCallbacks(hideRunnable);
		} else if (leftPanel != null && leftPanel.getVisibility() == View.VISIBLE) {
			handler.postDelayed(hideRunnable, HIDE_DELAY);
		}
	}

	/** Back closes the keyboard first; true when it did. */
	public boolean handleBack() {
		if (keyboardShown && inputMethodManager != null) {
			// Returns true whenever the keyboard is known to be open, not only when the hide
			// request succeeds.
			inputMethodManager.hideSoftInputFromWindow(anchorView.getWindowToken(), 0);
			return true;
		}
		return false;
	}

	/**
	 * Stops the pending hide and closes the popup, so neither outlives the paused screen.
	 */
	public void onPause() {
		handler.removeCallbacks(hideRunnable);
		linePopup.hide();
	}

	public void release() {
		// Passing null removes every pending callback and message on this Handler, not only the
		// hide task.
		handler.removeCallbacksAndMessages(null);
	}
}
