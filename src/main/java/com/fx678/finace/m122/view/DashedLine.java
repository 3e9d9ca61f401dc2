/*
 * Draws one dashed stroke through the middle of the view, and rebuilds the path on each draw from
 * the current size. setDashStyle and setLineColor change the shared paint and request a redraw.
 */
package com.fx678.finace.m122.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A dashed line across the view: horizontal when the view is wider than high, else vertical.
 */
public class DashedLine extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public DashedLine(Context context) {
        this(context, null);
    }

    public DashedLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // Defaults: 6 px dashes with 6 px gaps, dark grey, 1 px wide.
        setDashStyle(6, 6, 0xff646464, 1);
    }

    public void setDashStyle(float length, float gap, int color, int width) {
        paint.setPathEffect(new DashPathEffect(new float[]{length, gap}, 0));
        paint.setColor(color);
        paint.setStrokeWidth(width);
        invalidate();
    }

    public void setLineColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public int getLineColor() {
        return paint.getColor();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Without the reset, each draw would add another segment to the path kept in the field.
        path.reset();
        // A square view counts as wide, so it gets the horizontal line.
        if (getWidth() >= getHeight()) {
            path.moveTo(0, getHeight() / 2f);
            path.lineTo(getWidth(), getHeight() / 2f);
        } else {
            path.moveTo(getWidth() / 2f, 0);
            path.lineTo(getWidth() / 2f, getHeight());
        }
        canvas.drawPath(path, paint);
    }
}
