/*
 * Stand-in for MPAndroidChart 2.2.5 com.github.mikephil.charting.charts.LineChart (library not
 * served), with the fork's highlight limit (★ setHighLightMax): a View keeping its LineData and
 * settings (see BarLineChartBase); draws no series.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.LineData;

public class LineChart extends BarLineChartBase<LineData> {
    private int mMaxVisibleCount = 100;
    private float mVisibleXRangeMin, mVisibleXRangeMax;
    private int mHighLightMax = -1;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxVisibleValueCount(int count) { mMaxVisibleCount = count; }

    public void setVisibleXRangeMinimum(float minXRange) { mVisibleXRangeMin = minXRange; }

    public void setVisibleXRangeMaximum(float maxXRange) { mVisibleXRangeMax = maxXRange; }

    /** ★ Only the first n points (the real ones, not the padding) can be highlighted. */
    public void setHighLightMax(int n) { mHighLightMax = n; }

    public int getHighLightMax() { return mHighLightMax; }
}
