/*
 * Holds one cell of the gesture grid: its touch rectangle in pixels, the derived center used as a
 * line end, the ImageView that shows it, a numeric id that goes into the entered sequence, and a
 * state that also swaps the view's background. GestureSignView builds these points, and
 * GestureSignContract hit-tests them, links them and recolours them through setState.
 */
package com.obdera.yuanjian.sign.gesture;

import android.widget.ImageView;

import com.obdera.webcast.R;

/**
 * 这是手势的点对象
 * 
 */
public class GesturePoint {
	/**
	 * The center is the integer midpoint of the rectangle. For l=420 and r=660, centerX is 540.
	 */
	public GesturePoint(int l, int r, int t, int b, ImageView view, int id) {
		this.leftX = l;
		this.rightX = r;
		this.topY = t;
		this.bottomY = b;
		this.view = view;
		this.centerX = (l + r) / 2;
		this.centerY = (t + b) / 2;
		this.id = id;
	}

	private int leftX, rightX, topY, bottomY, centerX, centerY;

	private int id;
	public int getBottomY() {
		return bottomY;
	}

	public int getCenterX() {
		return centerX;
	}

	public int getCenterY() {
		return centerY;
	}

	public int getLeftX() {
		return leftX;
	}

	public int getId() {
		return id;
	}
	public int getState() {
		return state;
	}

	public int getRightX() {
		return rightX;
	}

	public int getTopY() {
		return topY;
	}

	private ImageView view;
	/**
	 * Compares the rectangle and the view but not id or state, so two points are equal when they
	 * cover the same box with the same ImageView.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (GesturePoint.class != obj.getClass())
			return false;
		GesturePoint other = (GesturePoint) obj;
		if (bottomY != other.bottomY)
			return false;
		if (view == null) {
			if (other.view != null)
				return false;
		} else if (!view.equals(other.view))
			return false;
		if (leftX != other.leftX)
			return false;
		if (rightX != other.rightX)
			return false;
		if (topY != other.topY)
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + bottomY;
		result = prime * result + ((view == null) ? 0 : view.hashCode());
		result = prime * result + leftX;
		result = prime * result + rightX;
		result = prime * result + topY;
		return result;
	}

	private int state;

	/**
	 * State 0 restores the idle background. GestureSignContract uses 1 for a point already in the
	 * gesture and 2 while showing a wrong entry. Any other value is stored but leaves the
	 * background as it was.
	 */
	public void setState(int state) {
		this.state = state;
		switch (state) {
		case 0:
			view.setBackgroundResource(R.drawable.qd_hb_shoushi_point_backgr);
			break;
		case 1:
			view.setBackgroundResource(R.drawable.qd_hb_shoushi_point_backgr_d);
			break;
		case 2:
			view.setBackgroundResource(R.drawable.qd_hb_shoushi_point_backgr_w);
			break;
		default:
			break;
		}
	}

	@Override
	public String toString() {
		return "Point [leftX=" + leftX + ", rightX=" + rightX + ", topY=" + topY
				+ ", bottomY=" + bottomY + "]";
	}
}
