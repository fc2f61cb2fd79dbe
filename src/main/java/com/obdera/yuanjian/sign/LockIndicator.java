/*
 * Draws a grid of cell drawables, three by three by default, and marks cells as selected according
 * to the path string set through setPath. Cells are numbered 1 to 9 row by row. A cell uses the
 * selected drawable when its number appears anywhere in path. Cell size and gaps come from the
 * selected drawable's intrinsic size in the constructor, and onMeasure sizes the view to fit the
 * grid exactly.
 */
package com.obdera.yuanjian.sign;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.obdera.yuanjian.R;

public class LockIndicator extends View {
       
    /** 行数. */  
    private int rowCount = 3;  
  
    /** 列数. */  
    private int columnCount = 3;  
  
    /** 每个格子的高度. */  
    private int cellHeight = 40;  
  
    /** 每个格子的宽度. */  
    private int cellWidth = 40;  
  
    /** 格子之间的垂直间距. */  
    private int verticalGap = 5;  
  
    /** 格子之间的水平间距. */  
    private int horizontalGap = 5;  
  
    /** 画线条的笔刷粗细. */  
    private int strokeWidth = 3;  
  
    private Paint paint = null;  
  
    private Drawable normalDrawable = null;  
    private Drawable selectedDrawable = null;  
  
    public LockIndicator(Context context, AttributeSet attrs) {  
        super(context, attrs);  
  
        paint = new Paint();  
        paint.setAntiAlias(true);  
        paint.setStrokeWidth(strokeWidth);  
        paint.setStyle(Paint.Style.STROKE);  
        normalDrawable = getResources().getDrawable(R.drawable.lock_indicator_normal);  
        selectedDrawable = getResources().getDrawable(R.drawable.lock_indicator_selected);  
          
        // Both drawables get the same bounds at the origin, and onDraw moves the canvas instead of
        // the bounds. With a 40x40 drawable both gaps become 10.
        if (selectedDrawable != null) {  
            cellWidth = selectedDrawable.getIntrinsicWidth();  
            cellHeight = selectedDrawable.getIntrinsicHeight();  
            verticalGap = cellWidth / 4;  
            horizontalGap = cellHeight / 4;  
            selectedDrawable.setBounds(0, 0, cellWidth, cellHeight);  
            normalDrawable.setBounds(0, 0, cellWidth, cellHeight);  
        }  
    }  
  
    /** 
     * 记录已经选中过的点, 当path中含有"3"时, 表示已经选择过第三个点, 以此类推. 
     */  
    private String path; 
  
    @Override  
    protected void onDraw(Canvas canvas) {  
        if (selectedDrawable == null || normalDrawable == null) {  
            return;  
        }  
  
        // Each cell's offset is its index times cell size plus gap: with 40-pixel cells and
        // 10-pixel gaps, column 2 starts at x = 100.
        for (int i = 0; i < rowCount; i++) {  
            for (int j = 0; j < columnCount; j++) {  
                // 画笔颜色：黑色  
                paint.setColor(Color.BLACK);  
                // 横向步长 = 格子自身的高度 + 格子之间的水平间距  
                int x = cellHeight * j + horizontalGap * j;  
                // 纵向步长 = 格子自身的宽度 + 格子之间的垂直间距  
                int y = cellWidth * i + verticalGap * i;  
                // save and restore around each translate keep the offsets from adding up across
                // cells.
                canvas.save();  
                canvas.translate(x, y);  
  
                // Row i and column j map to a 1-based number; for example, row 1, column 2 gives
                // 6. With the default nine cells each number is a single character.
                int select = i * columnCount + j + 1;
                String cellDigit = String.valueOf(select);  
  
                // A null or empty path draws every cell as normal.
                if (!TextUtils.isEmpty(path)) {  
                    if (path.indexOf(cellDigit) == -1) {  
                        normalDrawable.draw(canvas);  
                    } else {  
                        selectedDrawable.draw(canvas);  
                    }  
                } else {  
                    normalDrawable.draw(canvas);  
                }  
  
                canvas.restore();  
            }  
        }  
    }  
  
    @Override  
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {  
        // For 40-pixel cells and 10-pixel gaps the view measures 3 x 40 + 2 x 10 = 140 pixels each
        // way; the parent's measure specs are not consulted.
        if (selectedDrawable != null) {  
            // 占用的宽度 = 横向步长 x 列数 - 最后一个间距  
            int width = (cellHeight * columnCount + horizontalGap * (columnCount - 1));  
            // 占用的高度 = 纵向步长 x 行数 - 最后一个间距  
            int height = (cellWidth * rowCount + verticalGap * (rowCount - 1));  
            setMeasuredDimension(width, height);  
        }  
    } 
    
    /**
     * The new path takes effect on the next draw, which invalidate schedules.
     */
    public void setPath(String s) {  
        this.path = s;  
        invalidate();  
    } 
    
}
