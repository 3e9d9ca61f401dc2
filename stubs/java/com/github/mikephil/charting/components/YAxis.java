/*
 * Stand-in for MPAndroidChart 2.2.5 com.github.mikephil.charting.components.YAxis (library not
 * served).
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.YAxisValueFormatter;

public class YAxis extends AxisBase {
    public enum YAxisLabelPosition { OUTSIDE_CHART }

    public enum AxisDependency { LEFT, RIGHT }

    private final AxisDependency mAxisDependency;
    private YAxisLabelPosition mPosition = YAxisLabelPosition.OUTSIDE_CHART;
    private YAxisValueFormatter mFormatter;
    private int mLabelCount = 6;
    private boolean mForceLabels;
    private boolean mDrawZeroLine;
    private int mZeroLineColor = 0xFF808080;

    public YAxis(AxisDependency axis) {
        mAxisDependency = axis;
    }

    public void setPosition(YAxisLabelPosition pos) { mPosition = pos; }

    public void setValueFormatter(YAxisValueFormatter f) { mFormatter = f; }

    /**
     * Keeps the count as given, where the library clamps it to 2..25.
     */
    public void setLabelCount(int count, boolean force) {
        mLabelCount = count;
        mForceLabels = force;
    }

    public void setDrawZeroLine(boolean enabled) { mDrawZeroLine = enabled; }

    public void setZeroLineColor(int color) { mZeroLineColor = color; }
}
