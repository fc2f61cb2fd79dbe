/*
 * Queues chat strings and, while started, releases at most one every 800 ms as a white single-line
 * TextView that slides across the full width in 8 s. Rows are used in turn, so three messages in a
 * row land at the top, one third and two thirds of the height. stop empties the queue and removes
 * every flying view. relayout only clears the views and starts the rows again from the top.
 */
package com.obdera.webcastgb.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.LinkedList;

/** Chat messages flying from right to left over the video (bullet comments), one row at a time in turn. */
public class BarrageLayout extends RelativeLayout {

	private static final int ROWS = 3;
	/**
	 * Milliseconds between two releases from the queue. At one message per tick, up to 10 views
	 * can be in flight at once (8000 / 800).
	 */
	private static final long INTERVAL = 800;
	private static final long DURATION = 8000;

	private final LinkedList<String> queue = new LinkedList<String>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean running;
	/**
	 * Row for the next message, always in 0..ROWS-1.
	 */
	private int nextRow;

	private final Runnable showNext = new Runnable() {
		@Override
		public void run() {
			if (!running) {
				return;
			}
			String text = queue.poll();
			if (text != null) {
				fly(text);
			}
			// Reposts even when the queue was empty, so messages added later go out within one
			// interval.
			handler.postDelayed(this, INTERVAL);
		}
	};

	public BarrageLayout(Context context) {
		super(context);
	}

	public BarrageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addBarrage(String text) {
		// Null and empty strings are dropped and never shown.
		if (text != null && text.length() > 0) {
			queue.add(text);
		}
	}

	public void start() {
		// Prevents showNext from being posted twice, which would halve the interval.
		if (!running) {
			running = true;
			handler.post(showNext);
		}
	}

	public void stop() {
		running = false;
		handler.removeCallbacks(showNext);
		queue.clear();
		removeAllViews();
	}

	/** Lays the rows out again after the size changed (rotation). */
	public void relayout() {
		removeAllViews();
		nextRow = 0;
	}

	private void fly(String text) {
		final TextView tv = new TextView(getContext());
		tv.setText(text);
		tv.setTextColor(Color.WHITE);
		tv.setSingleLine(true);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// A height of 900 gives rows of 300 px with tops at 0, 300 and 600. max(1, …) keeps the
		// row height above zero before the first layout, when getHeight is 0.
		int rowHeight = Math.max(1, getHeight() / ROWS);
		lp.topMargin = nextRow * rowHeight;
		nextRow = (nextRow + 1) % ROWS;
		addView(tv, lp);
		// Moves from one layout width right of the left edge to one width left of it, so the text
		// enters from the right and leaves past the left.
		TranslateAnimation anim = new TranslateAnimation(getWidth(), -getWidth(), 0, 0);
		anim.setDuration(DURATION);
		anim.setInterpolator(new LinearInterpolator());
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Removal is posted rather than done in the callback, because the view is still
				// inside its draw pass when the animation ends.
				post(new Runnable() {
					@Override
					public void run() {
						removeView(tv);
					}
				});
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		tv.setVisibility(View.VISIBLE);
		tv.startAnimation(anim);
	}
}
