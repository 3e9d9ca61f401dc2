/*
 * Stand-in for MPAndroidChart 2.2.5 com.github.mikephil.charting.formatter.YAxisValueFormatter
 * (library not served).
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.YAxis;

public interface YAxisValueFormatter {
    String getFormattedValue(float value, YAxis yAxis);
}
