/*
 * Stand-in for MPAndroidChart 2.2.5 com.github.mikephil.charting.charts.CombinedChart (library
 * not served): a View keeping its CombinedData and settings (see BarLineChartBase); draws no
 * series.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.CombinedData;

public class CombinedChart extends BarLineChartBase<CombinedData> {
    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
