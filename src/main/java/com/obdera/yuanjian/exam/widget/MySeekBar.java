/*
 * A SeekBar that draws a marker bitmap with a number above the thumb position. init sets up the
 * paint, the text size and the marker size from dp values. onDraw places the marker and text from
 * the progress, with separate shifts at zero, at max, at half of max and elsewhere. The label
 * shows the progress in steps of 0.5 for every five units.
 */
package com.obdera.yuanjian.exam.widget;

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
import com.obdera.webcast.R;

public class MySeekBar extends SeekBar {

	private Paint paint;
	private int textOffset;
	private Bitmap thumbBitmap;
	private int thumbWidth;
	private int thumbHeight;

	public MySeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dpToPx(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Rounds to the nearest pixel by adding 0.5 before truncating: 22 dp at density 2 gives
		// 44.
		return (int) (dp * scale + 0.5f);
	}

	public void init(Context context) {
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(0xffff7100);
		// Used both as the text size and as the label's baseline y; at density 2 it is 44 * 2 / 3
		// = 29.
		textOffset = dpToPx(context, 22) * 2 / 3;
		paint.setTextSize(textOffset);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(1);
		paint.setTextAlign(Paint.Align.CENTER);
		if (null == thumbBitmap) {
			thumbBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.img_mark);
		}
		// Integer math multiplies before dividing: 47 dp at density 2 gives 94 * 2 / 3 = 62, and
		// 43 dp gives 57.
		thumbWidth = dpToPx(context, 47) * 2 / 3;
		thumbHeight = dpToPx(context, 43) * 2 / 3;
		System.out.println(thumbWidth + ":" + thumbHeight);
	}

	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (null == thumbBitmap) {
			thumbBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.img_mark);
		}
		int width = getWidth();
		float per = getProgress() / (float) getMax();
		// Progress scaled to the track width inside the padding, minus the left padding: with
		// width 400, padding 20 on each side, max 10 and progress 5, this gives 5 * 360 / 10 - 20
		// = 160.
		float offset = ((float) getProgress() * (width - getPaddingLeft() - getPaddingRight()))
				/ getMax() - getPaddingLeft();
		Logger2.info("", "x:" + offset);
		if (getProgress() == getMax()) {
			// At max, off equals 20 and cancels the -20, so the marker sits at offset plus the
			// thumb offset.
			float off = per * (float) 20.0;
			RectF rectF = new RectF(getThumbOffset() + offset - 20.0f + off, 0,
					getThumbOffset() + offset + thumbWidth - 20.0f + off,
					thumbHeight);
			canvas.drawBitmap(thumbBitmap, null, rectF, paint);
			// Integer division comes first: progress 7 gives 7 / 5 = 1, times 0.5 is "0.5", and
			// progress 10 shows "1.0".
			canvas.drawText(getProgress() / 5 * 0.5f + "", offset
					+ getThumbOffset() + thumbWidth / 2 - 20.0f + off,
					textOffset, paint);
		} else if (getProgress() == 0) {
			float off = per * (float) 20.0;
			RectF rectF = new RectF(getThumbOffset() + offset + textOffset + off,
					0, getThumbOffset() + offset + thumbWidth + textOffset + off,
					thumbHeight);
			canvas.drawBitmap(thumbBitmap, null, rectF, paint);
			canvas.drawText(getProgress() / 5 * 0.5f + "", offset
					+ getThumbOffset() + thumbWidth / 2 + textOffset + off,
					textOffset, paint);
		}else if (getProgress() == getMax()/2) {
			RectF rectF = new RectF(getThumbOffset() + offset + 8.0f, 0,
					getThumbOffset() + offset + thumbWidth + 8.0f,
					thumbHeight);
			canvas.drawBitmap(thumbBitmap, null,rectF, paint);
			canvas.drawText(getProgress() / 5 * 0.5f + "", offset
					+ getThumbOffset() + thumbWidth / 2 + 8.0f, textOffset,
					paint);
		} else {
			// The shift shrinks as progress grows: 12 at 30% and 8 at 80%.
			float off = (1.8f - per) * 8;
			RectF rectF = new RectF(getThumbOffset() + offset + off, 0,
					getThumbOffset() + offset + thumbWidth + off, thumbHeight);
			canvas.drawBitmap(thumbBitmap, null, rectF, paint);
			canvas.drawText(getProgress() / 5 * 0.5f + "", offset
					+ getThumbOffset() + thumbWidth / 2 + off, textOffset,
					paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	public MySeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

}
