/*
 * Stand-in for MPAndroidChart 2.2.5 com.github.mikephil.charting.components.AxisBase (library not
 * served): the axis settings, kept as given.
 */
package com.github.mikephil.charting.components;

public abstract class AxisBase extends ComponentBase {
    private boolean mDrawLabels = true, mDrawGridLines = true, mDrawAxisLine = true;
    private int mGridColor = 0xFF808080;
    private float[] mGridDash;

    public void setDrawLabels(boolean enabled) { mDrawLabels = enabled; }

    public void setDrawGridLines(boolean enabled) { mDrawGridLines = enabled; }

    public void setDrawAxisLine(boolean enabled) { mDrawAxisLine = enabled; }

    public void setGridColor(int color) { mGridColor = color; }

    /**
     * Only stores the three numbers, where the library builds a DashPathEffect from them.
     */
    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        mGridDash = new float[]{lineLength, spaceLength, phase};
    }
}
