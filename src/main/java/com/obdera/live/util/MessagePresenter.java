/*
 * Detects the soft keyboard opening and closing from global layout changes of the root view, and
 * tells a listener only when that state flips. It registers itself in the constructor, so release
 * must be called to unregister and drop the listener.
 */
package com.obdera.live.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the root view of the live room and tells its listener when the soft keyboard opens or
 * closes (the visible part of the window shrinks by more than a quarter).
 */
public class MessagePresenter implements ViewTreeObserver.OnGlobalLayoutListener {

	public interface Listener {
		void onChanged(boolean keyboardShown);
	}

	private final View rootView;
	private boolean keyboardShown;
	private Listener listener;

	/**
	 * The starting state given here is the one the first layout pass compares against.
	 */
	public MessagePresenter(View rootView, boolean keyboardShown) {
		this.rootView = rootView;
		this.keyboardShown = keyboardShown;
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	@Override
	public void onGlobalLayout() {
		Rect r = new Rect();
		rootView.getWindowVisibleDisplayFrame(r);
		int full = rootView.getRootView().getHeight();
		// Counts the keyboard as shown when the hidden part of the window exceeds a quarter of its
		// height; for a height of 2000 with 1200 visible, 800 > 500 gives true. A height of 0,
		// before layout, always gives false.
		boolean shown = full > 0 && full - r.height() > full / 4;
		// Only a change of state is reported, so repeated layouts with the keyboard open cause no
		// repeated calls.
		if (shown != keyboardShown) {
			keyboardShown = shown;
			if (listener != null) {
				listener.onChanged(shown);
			}
		}
	}

	public void release() {
		rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		listener = null;
	}
}
