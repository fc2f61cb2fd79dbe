/*
 * Custom View that keeps a list of strokes and a list of texts and repaints all of both on every
 * onDraw. setDrawVO and setDrawText append one item, the list setters replace their list, and
 * clearScreen empties both. setWH fixes the measured size in pixels; until it is called, the view
 * measures like a plain View.
 */
package com.obdera.webcast.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.obdera.webcast.vo.DrawPathVO;
import com.obdera.webcast.vo.DrawTextVO;

import java.util.ArrayList;
import java.util.List;

/**
 * The layer over a slide page on which the teacher's pen strokes and texts are drawn.
 * Stroke types: "2" straight line, "3" rectangle, "4" ellipse (first and last point), else free pen.
 */
public class DrawPan extends View {

	private final List<DrawPathVO> paths = new ArrayList<DrawPathVO>();
	private final List<DrawTextVO> texts = new ArrayList<DrawTextVO>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int panWidth;
	private int panHeight;

	public DrawPan(Context context) {
		this(context, null);
	}

	public DrawPan(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setWH(int width, int height) {
		this.panWidth = width;
		this.panHeight = height;
		// requestLayout makes onMeasure run again with the new size; invalidate alone would only
		// repaint.
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (panWidth > 0 && panHeight > 0) {
			setMeasuredDimension(panWidth, panHeight);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	public void setDrawVO(DrawPathVO vo) {
		paths.add(vo);
		invalidate();
	}

	public void setDrawInfo(ArrayList<DrawPathVO> list) {
		paths.clear();
		if (list != null) {
			paths.addAll(list);
		}
		invalidate();
	}

	public void setDrawText(DrawTextVO vo) {
		texts.add(vo);
		invalidate();
	}

	public void setDrawTextArr(ArrayList<DrawTextVO> list) {
		texts.clear();
		if (list != null) {
			texts.addAll(list);
		}
		invalidate();
	}

	public void clearScreen() {
		paths.clear();
		texts.clear();
		invalidate();
	}

	public void ondestroy() {
		// Unlike clearScreen, this does not invalidate, so the last drawing stays on screen until
		// the view repaints.
		paths.clear();
		texts.clear();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setStyle(Paint.Style.STROKE);
		for (DrawPathVO vo : paths) {
			// A stroke needs at least one x,y pair; missing or shorter point arrays are skipped.
			if (vo.path == null || vo.path.length < 2) {
				continue;
			}
			// Forcing the alpha byte to full makes the color opaque, e.g. 0x00FF00 becomes
			// 0xFF00FF00.
			paint.setColor(0xff000000 | vo.color);
			paint.setStrokeWidth(Math.max(1, vo.lineSize));
			float[] p = vo.path;
			float x0 = p[0], y0 = p[1];
			// With a single x,y pair the start and end are the same point, which gives a zero-size
			// line or shape.
			float x1 = p[p.length - 2], y1 = p[p.length - 1];
			if ("2".equals(vo.paintType)) {
				canvas.drawLine(x0, y0, x1, y1, paint);
			} else if ("3".equals(vo.paintType)) {
				// min and max order the corners so that a shape dragged up or left still draws,
				// e.g. (50,80) to (10,20) draws from 10,20 to 50,80.
				canvas.drawRect(Math.min(x0, x1), Math.min(y0, y1), Math.max(x0, x1), Math.max(y0, y1), paint);
			} else if ("4".equals(vo.paintType)) {
				canvas.drawOval(new RectF(Math.min(x0, x1), Math.min(y0, y1), Math.max(x0, x1), Math.max(y0, y1)), paint);
			} else {
				Path path = new Path();
				path.moveTo(x0, y0);
				// The i + 1 bound drops a trailing odd coordinate instead of reading past the end
				// of the array.
				for (int i = 2; i + 1 < p.length; i += 2) {
					path.lineTo(p[i], p[i + 1]);
				}
				canvas.drawPath(path, paint);
			}
		}
		paint.setStyle(Paint.Style.FILL);
		for (DrawTextVO vo : texts) {
			if (vo.text == null) {
				continue;
			}
			paint.setColor(0xff000000 | vo.color);
			paint.setTextSize(vo.fontSize > 0 ? vo.fontSize : 16);
			// drawText places text by its baseline, so adding the text size moves posY to roughly
			// the top of the text.
			canvas.drawText(vo.text, vo.posX, vo.posY + paint.getTextSize(), paint);
		}
	}
}
