/*
 * Stand-in for MPAndroidChart 2.2.5
 * com.github.mikephil.charting.listener.OnChartValueSelectedListener (library not served).
 */
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public interface OnChartValueSelectedListener {
    void onValueSelected(Entry e, int dataSetIndex, Highlight h);

    void onNothingSelected();
}
