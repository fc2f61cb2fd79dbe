/*
 * Lets the viewer drag the frame within its parent. A move gesture is taken away from the
 * children, each step moves the view by the finger's delta in raw screen coordinates, and the
 * position is clamped so the view never leaves the parent's bounds. Taps without movement still
 * reach the children.
 */
package com.obdera.webcastgb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/** A small window (the video or the slides) that the viewer can drag around within its parent. */
public class DragGroupView extends FrameLayout {

	private float lastX;
	private float lastY;

	public DragGroupView(Context context) {
		super(context);
	}

	public DragGroupView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The start point is recorded here as well, because when a child takes the DOWN event,
		// onTouchEvent never sees it.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			lastX = ev.getRawX();
			lastY = ev.getRawY();
		}
		// Any MOVE event claims the gesture from the children; a tap with no movement goes to
		// them.
		return ev.getAction() == MotionEvent.ACTION_MOVE;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getRawX();
			lastY = event.getRawY();
			return true;
		case MotionEvent.ACTION_MOVE:
			// Raw coordinates are used because the view moves under the finger, and view-relative
			// coordinates would shift with it.
			float dx = event.getRawX() - lastX;
			float dy = event.getRawY() - lastY;
			lastX = event.getRawX();
			lastY = event.getRawY();
			if (getParent() instanceof android.view.View) {
				android.view.View parent = (android.view.View) getParent();
				// Clamp example: parent 1080 wide, view 300 wide, getX 700, dx 200 gives min(780,
				// 900) = 780.
				setX(Math.max(0, Math.min(parent.getWidth() - getWidth(), getX() + dx)));
				setY(Math.max(0, Math.min(parent.getHeight() - getHeight(), getY() + dy)));
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}
}
