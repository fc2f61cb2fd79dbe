/*
 * Draws and reads an unlock-style gesture. Touches are hit-tested against the shared GesturePoint
 * list, touched points are joined by lines on an offscreen bitmap, and their ids are appended to a
 * sequence string. On finger up it either compares the sequence with the expected password and
 * reports success or failure with the remaining tries, or hands the raw sequence to the callback.
 * showResultDelayed paints the lines red and blocks touches, and a posted ResetRunnable later
 * clears lines, states and sequence.
 */
package com.obdera.yuanjian.sign.gesture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.obdera.util.PackageUtil;
import com.obdera.webcast.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GestureSignContract extends View {
	private Bitmap bitmap;
	private Canvas canvas;
	private Paint linePaint;
	private List<GesturePoint> points;
	private int[] screenSize;
	private Context context;

	public GestureSignContract(Context context, List<GesturePoint> points,
							   boolean verifyMode, String signPwd, GestureSignCallback callback) {
		super(context);
		this.context = context;
		screenSize = PackageUtil.getScreenSize(context);
		linePaint = new Paint(Paint.DITHER_FLAG);
		// The bitmap is a square with the screen width as each side, matching the layout size that
		// GestureSignView.setParentView sets.
		bitmap = Bitmap.createBitmap(screenSize[0], screenSize[0],
				Bitmap.Config.ARGB_8888);
		canvas = new Canvas();
		canvas.setBitmap(bitmap);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(10);
		linePaint.setColor(context.getResources().getColor(R.color.common_gb_green));
		linePaint.setAntiAlias(true);
		this.points = points;
		connections = new ArrayList<Pair<GesturePoint, GesturePoint>>();
		initMidpoints();
		this.callback = callback;
		this.verifyMode = verifyMode;
		sequence = new StringBuilder();
		this.expectedPassword = signPwd;
	}
	/**
	 * 是否可以接收触控事件
	 */
	private boolean enabled = true;
	/**
	 * activity 中使用这些方法，来给予使用者反馈
	 */
	private GestureSignCallback callback;

	// 已连接的点对
	private List<Pair<GesturePoint, GesturePoint>> connections;
	private GesturePoint lastPoint;
	private boolean verifyMode;
	private StringBuilder sequence;
	private String expectedPassword;
	/**
	 * Maps a "smaller,bigger" id pair to the point lying between them on the grid.
	 */
	private Map<String, GesturePoint> pointMap;

	private void redrawConnections() {
		// Clears the whole bitmap first, so redrawing only the committed pairs drops the line that
		// followed the finger on the last move.
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		for (Pair<GesturePoint, GesturePoint> p : connections) {
			canvas.drawLine(p.first.getCenterX(), p.first.getCenterY(),
					p.second.getCenterX(), p.second.getCenterY(), linePaint);
		}
	}

	private void showErrorLines() {
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		// Turns the paint red. onTouchEvent sets it back to green on the next event.
		linePaint.setColor(Color.rgb(255, 105, 105));
		for (Pair<GesturePoint, GesturePoint> p : connections) {
			p.first.setState(2);
			p.second.setState(2);
			canvas.drawLine(p.first.getCenterX(), p.first.getCenterY(),
					p.second.getCenterX(), p.second.getCenterY(), linePaint);
		}
		invalidate();
	}

	/**
	 * Orders the two ids so that both 2→0 and 0→2 look up key "0,2" and get point 1. Returns null
	 * for neighbouring points.
	 */
	private GesturePoint findMidpoint(GesturePoint p1, GesturePoint p2) {
		int id1 = p1.getId();
        int id2 = p2.getId();
        int smaller = id1 < id2 ? id1 : id2;
        int bigger = id1 < id2 ? id2 : id1;
        String key = smaller + "," + bigger;
        return this.pointMap.get(key);
	}

	private GesturePoint findPointById(int num) {
        for (GesturePoint point : this.points) {
            if (point.getId() == num) {
                return point;
            }
        }
        return null;
    }

	/**
	 * Rectangles are half-open, so an x equal to rightX misses. Returns the first hit, or null for
	 * the gaps between cells.
	 */
	private GesturePoint findPointAt(int x, int y) {
		for (GesturePoint me : points) {
			int l = me.getLeftX();
			int r = me.getRightX();
			if (x >= l && x < r) {
				int t = me.getTopY();
				int b = me.getBottomY();
				if (y >= t && y < b) {
					return me;
				}
			}

		}
		return null;
	}
	// 两端点之间被跨过的中间点
	private void initMidpoints(){
        this.pointMap = new HashMap<String, GesturePoint>();
        this.pointMap.put("0,2",  findPointById(1));
        this.pointMap.put("0,6",  findPointById(3));
        this.pointMap.put("0,8",  findPointById(4));
        this.pointMap.put("1,7",  findPointById(4));
        this.pointMap.put("2,6",  findPointById(4));
        this.pointMap.put("2,8",  findPointById(5));
        this.pointMap.put("3,5",  findPointById(4));
        this.pointMap.put("6,8",  findPointById(7));
    }

	/**
	 * A positive delay marks the attempt wrong and freezes input until the reset. With zero or
	 * less, the reset is still posted, just without the red lines. new Handler() binds to the
	 * calling thread's looper.
	 */
	public void showResultDelayed(long delay) {
		if (delay > 0) {
			enabled = false;
			showErrorLines();
		}
		new Handler().postDelayed(new ResetRunnable(), delay);
	}

	final class ResetRunnable implements Runnable {
		@Override
		public void run() {
			// Starts a fresh sequence so the next attempt begins empty.
			sequence = new StringBuilder();
			GestureSignContract.this.connections.clear();
			redrawConnections();
			for (GesturePoint me : points) {
				me.setState(0);
			}
			invalidate();
			enabled = true;
		}
	}
	
	
	/**
	 * Counts the remaining tries, starting at 5 and lowered by each failed verify. Nothing in this
	 * class raises it again.
	 */
	private int errorTimes = 5;

	public int getErrorTimes() {
		return errorTimes;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(bitmap, 0, 0, null);
	}

	private int downX;
	private int downY;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While a result is on show, events are consumed but ignored.
		if (enabled == false)
			return true;
		linePaint.setColor(context.getResources().getColor(R.color.common_gb_green));
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = (int) event.getX();
			downY = (int) event.getY();
			// A press between cells leaves lastPoint null. The first point reached while moving
			// then starts the gesture.
			GesturePoint me = findPointAt(downX, downY);
			this.lastPoint = me;
			if (lastPoint != null) {
				lastPoint.setState(1);
				sequence.append(lastPoint.getId());
			}
			invalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			// Redraws the committed lines on every move, then adds either a new segment or a line
			// from the last point to the finger.
			redrawConnections();
			int x = (int) event.getX();
			int y = (int) event.getY();
			GesturePoint currentPoint = findPointAt(x, y);
			if (lastPoint == null && currentPoint == null)
				return true;// 避免NPE，两种都是null时直接return
			if (lastPoint == null) {// 第一个点不存在
				lastPoint = currentPoint;// 直接认为currentPoint是第一个点
				lastPoint.setState(1);
				sequence.append(lastPoint.getId());
			}
			// Links only to a different point that is not yet used; otherwise it just draws to the
			// finger. Example: 0 then 2 with 1 unused records "012". If 1 is already used, it
			// records "...2" and draws 0–2 directly.
			if (currentPoint != null && !lastPoint.equals(currentPoint) && 1 != currentPoint.getState()) {
				canvas.drawLine(lastPoint.getCenterX(), lastPoint.getCenterY(),
						currentPoint.getCenterX(), currentPoint.getCenterY(),
						linePaint);
				currentPoint.setState(1);
				GesturePoint mid = findMidpoint(lastPoint, currentPoint);
				if (mid != null && 1 != mid.getState()) {
					Pair<GesturePoint, GesturePoint> p = new Pair<GesturePoint, GesturePoint>(
							this.lastPoint, mid);
					connections.add(p);
                    sequence.append(mid.getId());
					p = new Pair<GesturePoint, GesturePoint>(mid, currentPoint);
					connections.add(p);
                    sequence.append(currentPoint.getId());
					mid.setState(1);
					this.lastPoint = currentPoint;
				} else {
					Pair<GesturePoint, GesturePoint> p = new Pair<GesturePoint, GesturePoint>(
							this.lastPoint, currentPoint);
					connections.add(p);
                    sequence.append(currentPoint.getId());
					this.lastPoint = currentPoint;
				}
			} else {
				canvas.drawLine(lastPoint.getCenterX(), lastPoint.getCenterY(),
						event.getX(), event.getY(), linePaint);
			}
			invalidate();
			break;

		case MotionEvent.ACTION_UP:
			// The whole sequence must match. Each mismatch lowers errorTimes before reporting, so
			// the first failure reports 4. Lines and sequence stay until showResultDelayed resets
			// them.
			if(verifyMode){
				if(expectedPassword.equals(sequence.toString())){
					callback.onVerifySuccess();
				}else{
					errorTimes--;
					callback.onVerifyFailed(getErrorTimes());
				}
			}else{
				callback.onSequenceInput(sequence.toString());
			}
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * Receives either the raw sequence or the verify outcome on each finger up.
	 */
	public interface GestureSignCallback {
		public void onSequenceInput(String password);
		public void onVerifySuccess();
		public void onVerifyFailed(int errorTimes);
	}
}
