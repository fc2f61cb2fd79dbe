/*
 * Places child views in a grid of fixed-size cells, left to right and then row by row, and draws a
 * 1-pixel gray border around the whole view. setmCellWidth and setmCellHeight must give nonzero
 * sizes before any measure or layout pass, because both passes divide by the cell width. The width
 * passed to setWidth sets the column count during measuring and the horizontal centering offset
 * during layout. onMeasure limits each child to at most one cell and sizes itself by the number of
 * rows.
 */
package com.obdera.webcast.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class FixGridLayout extends ViewGroup {
	private int mCellWidth;
	private int mCellHeight;
	private int parentWidth;
	private int columns;
	private int rowNum;
	private int widthMeasureSpec;
	private int heightMeasureSpec;

	public FixGridLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FixGridLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public FixGridLayout(Context context) {
		super(context);
	}

	protected void dispatchDraw(Canvas canvas) { // 完成界面绘制时的一系列操作
		// The border is drawn before super.dispatchDraw, so children paint over it.
		int width = getWidth();
		int height = getHeight();
		Paint paint = new Paint();
		paint.setColor(Color.GRAY);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1.0f);
		paint.setAntiAlias(true);
		Rect r = new Rect(0, 0, width, height);
		canvas.drawRect(r, paint);
		super.dispatchDraw(canvas);
	}

	@Override
	protected void onLayout(boolean bol, int left, int top, int right, int bottom) {
		int xpos = 0;
		int ypos = 0;

		int cellWidth = this.mCellWidth;
		int cellHeight = this.mCellHeight;

		//计算列数
		columns = (right - left) / cellWidth;

		//容错一下，容器宽度太小可能columns为0，做成1列
		if (columns <= 0) {
			columns = 1;
		}

		int childCount = getChildCount();
		int rowColumn = 0;

		for (int i = 0; i < childCount; i++) {
			View childView = getChildAt(i);
			int width = childView.getMeasuredWidth();
			int height = childView.getMeasuredHeight();

			// Centers the block of columns within parentWidth, using this child's width. Example:
			// parentWidth 500, cellWidth 100, child width 80, columns 4 gives (500 - 320 - 60) / 2
			// = 60.
			int space = ((parentWidth -  columns * width - (columns -1 ) * (cellWidth - width)) / 2);
			//计算左坐标
			int childleft = xpos + space;
			//计算上边坐标
			int childTop = ypos + (cellHeight - height) / 2;
			//计算每个子view的坐标
			childView.layout(childleft, childTop, childleft + width, childTop + height);

			// After the last column, moves back to x 0 and down one cell height.
			if (rowColumn >= (columns - 1)) {
				rowColumn = 0;
				xpos = 0;
				ypos += cellHeight;
			} else {
				rowColumn++;
				xpos += cellWidth;
			}
		}
	}

	@Override
	protected void onMeasure(int maxWidth, int maxHeight) {
		this.widthMeasureSpec = maxWidth;
		this.heightMeasureSpec = maxHeight;

		//然后在开始干事，申明了2个变量。 cellWidthSpec, cellHeightSpec ，用个变量MeasureSpec方式规死自己
		int cellWidthSpec = MeasureSpec.makeMeasureSpec(mCellWidth, MeasureSpec.AT_MOST);
		int cellHeightSpec = MeasureSpec.makeMeasureSpec(mCellHeight, MeasureSpec.AT_MOST);

		//请来一下你们的儿子，一个个的放进来看
		int childCount = getChildCount();
		// Columns here come from parentWidth, while onLayout uses the actual width; a parentWidth
		// below the cell width is treated as one column.
		this.columns = this.parentWidth / mCellWidth;
		if (this.columns <= 0) {
			this.columns = 1;
		}
		// For example, 7 children in 3 columns gives ceil(2.33) = 3 rows.
		this.rowNum = (int) Math.ceil((float) childCount / columns); // 计算行数

		//让每个孩子都走一下他们的规格与模式
		for (int index = 0, count = childCount; index < count; ++index) {
			View child = getChildAt(index);
			child.measure(cellWidthSpec, cellHeightSpec); //让每个孩子都走这种规定的规格与模式
		}

		//根据系统给的规格与模式，设置本控件的宽度与高度值
		this.setMeasuredDimension(
				resolveSize(mCellWidth * childCount,this.widthMeasureSpec),
				resolveSize(mCellHeight * rowNum,this.heightMeasureSpec));
	}

	/**
	 * Does not request a layout, so the value applies from the next measure pass.
	 */
	public void setWidth(int w) {
		this.parentWidth = w ;
	}

	/**
	 * onMeasure and onLayout both overwrite this value, so it does not survive the next pass.
	 */
	public void setColumns(int col) {
		this.columns = col;
	}

	public void setmCellHeight(int cellHeight) {
		mCellHeight = cellHeight;
		requestLayout();
	}

	public void setmCellWidth(int cellWidth) {
		mCellWidth = cellWidth;
		requestLayout();
	}
}
