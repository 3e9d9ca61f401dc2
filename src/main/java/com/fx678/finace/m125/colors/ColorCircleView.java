package com.fx678.finace.m125.colors;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A small colour dot (an indicator line's colour): a filled circle with an optional ring, drawn
 * over an optional background colour (the dot's colour when the circle colour is 0).
 */
public class ColorCircleView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int circleColor;
    private int borderColor;
    private int backgroundColor;

    public ColorCircleView(Context context) {
        super(context);
    }

    public ColorCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColorCircle(int color) {
        circleColor = color;
        invalidate();
    }

    public void setCircleBorder(int color) {
        borderColor = color;
        invalidate();
    }

    public void setColorBackground(int color) {
        backgroundColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = Math.min(getWidth(), getHeight()) / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(circleColor != 0 ? circleColor : backgroundColor);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, paint);
        if (borderColor != 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(borderColor);
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r - 1, paint);
        }
    }
}
