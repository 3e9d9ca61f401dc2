/*
 * Stand-in for MPAndroidChart 2.2.5 com.github.mikephil.charting.utils.ViewPortHandler (library
 * not served): holds the touch matrix (zoom and pan) and limits its x scale to 1 .. the maximum
 * (0 = no maximum), as the library does on refresh.
 */
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.view.View;

public class ViewPortHandler {
    private final Matrix mMatrixTouch = new Matrix();
    private float mMinScaleX = 1f;
    private float mMaxScaleX = Float.MAX_VALUE;

    public Matrix getMatrixTouch() { return mMatrixTouch; }

    public void setMaximumScaleX(float xScale) {
        mMaxScaleX = xScale == 0f ? Float.MAX_VALUE : xScale;
        limitScale(mMatrixTouch);
    }

    /** The x scale of the touch matrix, within the limits. */
    public float getScaleX() {
        float[] v = new float[9];
        mMatrixTouch.getValues(v);
        return Math.min(mMaxScaleX, Math.max(mMinScaleX, v[Matrix.MSCALE_X]));
    }

    public Matrix refresh(Matrix newMatrix, View chart, boolean invalidate) {
        mMatrixTouch.set(newMatrix);
        limitScale(mMatrixTouch);
        if (invalidate) chart.invalidate();
        newMatrix.set(mMatrixTouch);
        return newMatrix;
    }

    private void limitScale(Matrix m) {
        float[] v = new float[9];
        m.getValues(v);
        v[Matrix.MSCALE_X] = Math.min(mMaxScaleX, Math.max(mMinScaleX, v[Matrix.MSCALE_X]));
        v[Matrix.MSCALE_Y] = Math.max(1f, v[Matrix.MSCALE_Y]);
        m.setValues(v);
    }
}
