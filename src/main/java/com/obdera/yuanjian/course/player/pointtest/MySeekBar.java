/*
 * Draws a seek bar with a popup image above the thumb that shows the progress as a value in steps
 * of 0.5. init sets up the paint and sizes the popup from screen density. onDraw places the popup
 * with one of four horizontal corrections chosen by the progress. Touches switch the static
 * ViewFlow.scrollEnabled flag off for the length of a press.
 */
package com.obdera.yuanjian.course.player.pointtest;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.obdera.log.Logger2;
import com.obdera.yuanjian.R;

public class MySeekBar extends SeekBar {
	private Paint mPaint;
	private Bitmap bitmap;
	private int bitmapW, bitmapH;
	private int textSize;

	/**
	 * Rounds to the nearest pixel: 22 dp at density 2.0 gives 44.5, which is truncated to 44.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public void init(Context context) {
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setColor(0xFFFF7100);
		// Takes two thirds of the dp size with integer division: at density 2.0, 2 * 44 / 3 = 29
		// px. The popup width and height below follow the same rule, so 47 dp gives 62 px and 43
		// dp gives 57 px.
		textSize = 2 * dip2px(context, 22f) / 3;
		mPaint.setTextSize(textSize);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setStrokeWidth(1f);
		mPaint.setTextAlign(Paint.Align.CENTER);
		// onDraw also decodes the bitmap if it is still null there.
		if (bitmap == null) {
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.mframe_popup_seekbar);
		}
		bitmapW = 2 * dip2px(context, 47f) / 3;
		bitmapH = 2 * dip2px(context, 43f) / 3;
		System.out.println(bitmapW + ":" + bitmapH);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (bitmap == null) {
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.mframe_popup_seekbar);
		}

		final int width = getWidth();

		float offset = 0.0f;
		float ratio = (float) getProgress() / getMax();
		// Gives the thumb position along the padded track. With width 500, paddings of 20, max 100
		// and progress 50, a = 23000 and x = 230 - 20 = 210.
		final float a = (float) getProgress() * (width - getPaddingLeft() - getPaddingRight());
		float x = a / getMax() - getPaddingLeft();

		Logger2.info("", "x:" + x);
		// At progress == max, ratio is 1, so the offset of 20 cancels the -20. At 0 the popup
		// moves right by textSize. Any other value uses 8 * (1.8 - ratio), for example 12.4 px at
		// ratio 0.25.
		if (getProgress() == getMax()) {
			offset = ratio * 20f;
			final RectF rect = new RectF(x + getThumbOffset() - 20f + offset, 0f,
					x + getThumbOffset() + bitmapW - 20f + offset, bitmapH);

			canvas.drawBitmap(bitmap, null, rect, mPaint);
			// getProgress() / 5 is integer division before scaling, so progress 7 shows 0.5 and
			// progress 10 shows 1.0. The text is centred on the popup with its baseline at
			// textSize.
			canvas.drawText(getProgress() / 5 * 0.5f + "", x + getThumbOffset() + bitmapW / 2 - 20f + offset, textSize,
					mPaint);
		} else if (getProgress() == 0) {
			offset = ratio * 20f;
			final RectF rect = new RectF(x + getThumbOffset() + textSize + offset, 0f, x + getThumbOffset() + bitmapW
					+ textSize + offset, bitmapH);
			canvas.drawBitmap(bitmap, null, rect, mPaint);
			canvas.drawText(getProgress() / 5 * 0.5f + "", x + getThumbOffset() + bitmapW / 2 + textSize + offset,
					textSize, mPaint);
		} else if (getProgress() == getMax() / 2) {
			// getMax() / 2 is integer division, so with max 9 this branch is taken at progress 4.
			final RectF rect = new RectF(x + getThumbOffset() + 8f, 0f, x + getThumbOffset() + 8f + bitmapW, bitmapH);
			canvas.drawBitmap(bitmap, null, rect, mPaint);
			canvas.drawText(getProgress() / 5 * 0.5f + "", x + getThumbOffset() + bitmapW / 2 + 8f, textSize, mPaint);
		} else {
			offset = 8f * (1.8f - ratio);
			final RectF rect = new RectF(x + getThumbOffset() + offset, 0f, x + getThumbOffset() + bitmapW + offset,
					bitmapH);
			canvas.drawBitmap(bitmap, null, rect, mPaint);
			canvas.drawText(getProgress() / 5 * 0.5f + "", x + getThumbOffset() + bitmapW / 2 + offset, textSize, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Keeps the static ViewFlow.scrollEnabled false while a finger is on the bar and sets
			// it true on lift. Other actions leave the flag as it is.
			ViewFlow.scrollEnabled = false;
			break;
		case MotionEvent.ACTION_UP:
			ViewFlow.scrollEnabled = true;
			break;
		}
		return super.onTouchEvent(event);
	}

	public MySeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public MySeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MySeekBar(Context context) {
		super(context);
		init(context);
	}
}
