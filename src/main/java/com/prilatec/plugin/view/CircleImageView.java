/*
 * Custom View that draws a filled, anti-aliased circle of one color, centered in a square area.
 * onMeasure sets the square side and the radius that onDraw later reads, so drawing relies on a
 * measure pass having run first.
 */
package com.prilatec.plugin.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * 纯色圆形视图
 */

public class CircleImageView extends View {

    private int mRadius;
    private int color;

    /**
     * Color is set after the chained constructors return; the three- and four-argument
     * constructors leave it at 0, which paints a fully transparent circle.
     */
    public CircleImageView(Context context,int color) {
        this(context, null,0);
        this.color = color;
    }

    public CircleImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }
    public CircleImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
    }


    // 宽高取较小值，保持正方形
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: a measured 300 by 200 becomes 200 by 200 with radius 100; an odd side such as
        // 201 also gives radius 100 through integer division.
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        mRadius = size / 2;
        setMeasuredDimension(size, size);
    }
    
    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(color);//颜色由自己确定
        paint.setAntiAlias(true);//抗锯齿
        paint.setStyle(Paint.Style.FILL);//实心
        paint.setStrokeWidth(8);//画笔粗细
        // The center uses half of the actual laid-out width and height, while mRadius comes from
        // the measured square side.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, mRadius, paint);//画圆
    }
}
