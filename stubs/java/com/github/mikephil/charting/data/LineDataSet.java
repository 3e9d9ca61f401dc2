/*
 * Stand-in for MPAndroidChart 2.2.5 com.github.mikephil.charting.data.LineDataSet (library not
 * served), with the members of the fork the app was built with (★): fill limits and day breaks.
 * Keeps every setting; nothing is drawn.
 */
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet extends DataSet<Entry> implements ILineDataSet {
    public enum Mode { LINEAR, HORIZONTAL_BEZIER }

    private Mode mMode = Mode.LINEAR;
    private float mLineWidth = 1f;
    private boolean mDrawCircles = true;
    private boolean mDrawFilled;
    private Drawable mFillDrawable;
    private int mFillSizeMax = -1, mFillSizeMin;
    private int[] mPointInterrupt;

    public LineDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }

    public void setMode(Mode mode) { mMode = mode; }

    public void setLineWidth(float width) { mLineWidth = width; }

    public void setDrawCircles(boolean enabled) { mDrawCircles = enabled; }

    public void setDrawFilled(boolean filled) { mDrawFilled = filled; }

    public void setFillDrawable(Drawable drawable) { mFillDrawable = drawable; }

    /** ★ Only the first n points are real (drawn and filled); -1 = all. */
    public void setFillSizeMax(int n) { mFillSizeMax = n; }

    /** ★ The first n points are lead-ins that are not drawn. */
    public void setFillSizeMin(int n) { mFillSizeMin = n; }

    /** ★ Points per day: the line breaks between the groups. */
    public void setDrawPointInterrupt(int[] counts) { mPointInterrupt = counts; }

    public int[] getDrawPointInterrupt() { return mPointInterrupt; }
}
