/*
 * Lays out the nine gesture cells as ImageViews in a 3x3 grid sized from the screen width and
 * keeps a matching GesturePoint rectangle for each. It then creates the GestureSignContract that
 * draws lines and handles touches over the same points. setParentView adds both to a parent as
 * squares of screen-width size, with the line layer first.
 */
package com.obdera.yuanjian.sign.gesture;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obdera.util.PackageUtil;
import com.obdera.webcast.R;

import java.util.ArrayList;
import java.util.List;

public class GestureSignView extends ViewGroup {

	public GestureSignView(Context context, boolean verfiyMode, String password, GestureSignContract.GestureSignCallback callback) {
		super(context);
		screenSize = PackageUtil.getScreenSize(context);
		// Each cell is a third of the screen width, e.g. 1080 px gives 360.
		this.cellSize = screenSize[0] / 3;
		this.points = new ArrayList<GesturePoint>();
		this.context = context;
		this.verifyMode = verfiyMode;
		initCells();
		lockView = new GestureSignContract(context, points, verfiyMode, password, callback);
	}
	private GestureSignContract lockView;
	private List<GesturePoint> points;

	private void initCells() {

		// Ids follow insertion order row by row: i/3 is the row and i%3 the column.
		for (int i = 0; i < 9; i++) {
			ImageView item = new ImageView(context);
			item.setBackgroundResource(R.drawable.qd_hb_shoushi_point_backgr);
			this.addView(item);
			invalidate();
            int r_index = i / 3;
            int c_index = i % 3;

            // Each box is inset by cellSize/paddingDivisor on every side. With a 360 cell and
            // divisor 6, the center cell spans 420 to 660 on both axes and is centered at 540.
            int l = (c_index * cellSize) + cellSize / paddingDivisor;
            int t = (r_index * cellSize) + cellSize / paddingDivisor;
            int r = (c_index * cellSize) + cellSize - cellSize / paddingDivisor;
            int b = (r_index * cellSize) + cellSize - cellSize / paddingDivisor;
            GesturePoint point = new GesturePoint(l, r, t, b, item, i);
			points.add(point);
		}
	}
	/** 格子内边距的除数 */
	private int paddingDivisor = 6;

	private boolean verifyMode;
	private Context context;

	private int cellSize;
	private int[] screenSize;

	public void showResult(long delay) {
		lockView.showResultDelayed(delay);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Repeats the initCells formulas so each child sits exactly on its GesturePoint's hit box.
		// Change the two together.
		for (int i = 0; i < getChildCount(); i++) {
				int r_index = i / 3;
				int c_index = i % 3;
				View item = getChildAt(i);
				item.layout((c_index * cellSize) + cellSize / paddingDivisor,
						(r_index * cellSize) + cellSize / paddingDivisor,
						(c_index * cellSize) + cellSize - cellSize / paddingDivisor,
						(r_index * cellSize) + cellSize - cellSize
								/ paddingDivisor);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int l = getChildCount();
		for (int i = 0; i < l; i++) {
			View item = getChildAt(i);
			// Passes the parent's specs straight to each cell; the final cell size is set by
			// onLayout.
			item.measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	/**
	 * 在父亲View中布置手势布局
	 */
	public void setParentView(ViewGroup parent) {
		// Both this grid and the line layer get the same screen-width square, so their coordinates
		// line up.
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				screenSize[0], screenSize[0]);
		setLayoutParams(params);
		this.lockView.setLayoutParams(params);
		// lockView is added before this view, so the point images are drawn above the lines.
		parent.addView(this.lockView);
		parent.addView(this);
	}
}
