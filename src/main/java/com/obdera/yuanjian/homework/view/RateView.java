/*
 * Circular progress ring with a centred percentage. setPercenter stores the value and invalidates,
 * and onDraw then restyles both paints and draws the full background ring, the text and the
 * progress arc over the ring. The ring's rectangle uses the size that onMeasure stored.
 */
package com.obdera.yuanjian.homework.view;

import com.obdera.yuanjian.R;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.obdera.yuanjian.common.util.DisplayUtil;

public class RateView extends View {
    private Context context;
    private int viewWidth;
    private int viewHeight;
    private Paint trackPaint;//画圆环进度
    private Paint textPaint;//绘制圆环内字体
    private int percent = 0; //当前完成率大小
    private float maxValue = 100; //进度条的最大值
    private int progressColor; //环的颜色
    private int trackColor; //画圆环背景
    private int textColor; //内部字体颜色

    public RateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        //初始化画笔
        initPaints();
    }

    /**
     * 将dp转换为px
     */
    private int dp2px(int dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Rounds half away from zero, e.g. 15 dp at density 2.75 is 41.25 + 0.5, truncated to 41.
        return (int) (dpValue * scale + (dpValue >= 0 ? 0.5F : -0.5F));
    }

    private void initPaints() {
        trackPaint = new Paint();
        textPaint = new Paint();
    }

    /**
     * Runs on every draw, so trackPaint is reset to the track colour before the background ring,
     * even though onDraw later switches it to the progress colour.
     */
    private void applyPaintStyle() {
        //文本颜色
        textColor = getResources().getColor(R.color.rate_text);
        //进度条颜色
        progressColor = getResources().getColor(R.color.rate_text);

        trackColor = getResources().getColor(R.color.rate_track);

        trackPaint.setAntiAlias(true);
        trackPaint.setStrokeWidth(DisplayUtil.dipToPx(context, 4.0F));
        trackPaint.setStyle(Paint.Style.STROKE);//	可以指定style来指定画出来的图形是空心的还是实心的
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setColor(trackColor);


        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(textColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        applyPaintStyle();
        // Inset 6 px from each edge of the measured size.
        RectF oval1 = new RectF(6, 6, viewWidth - 6, viewHeight - 6);
        //画空心圆
        canvas.drawArc(oval1, 0, 360, false, trackPaint);
        //绘制百分比文字
        textPaint.setTextSize(dp2px(16));

        // The baseline sits 4 dp below the vertical centre, and CENTER alignment centres the text
        // horizontally.
        canvas.drawText(percent + "%",viewWidth / 2, viewHeight / 2 + dp2px(4), textPaint);

        // Fraction of the ring, e.g. 25 gives 0.25, a 90 degree sweep starting at 270 (the top)
        // and going clockwise; the value is not clamped.
        float slipNum = (float) percent / maxValue;
        //画环形进度
        trackPaint.setColor(progressColor);
        canvas.drawArc(oval1, 270, slipNum * 360, false, trackPaint);

        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int widthSize;
        int heightSize;

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthVal = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightVal = MeasureSpec.getSize(heightMeasureSpec);

        // Width takes the spec's size for EXACTLY and AT_MOST and is 0 when unspecified; height is
        // 15 dp unless the spec is EXACTLY.
        if (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST) {
            widthSize = widthVal;
        } else {
            widthSize = 0;
        }

        if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
            heightSize = dp2px(15);
        } else {
            heightSize = heightVal;
        }

        // Stored for onDraw, which builds the ring rectangle from them.
        viewWidth = widthSize;
        viewHeight = heightSize;
        //保存测量宽度和测量高度
        setMeasuredDimension(viewWidth, viewHeight);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 设置完成率
     */
    public void setPercenter(int percent) {
        // invalidate schedules onDraw so the new value is shown.
        this.percent = percent;
        invalidate();
    }
}
