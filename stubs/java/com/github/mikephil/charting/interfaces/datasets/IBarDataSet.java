/*
 * Stand-in for MPAndroidChart 2.2.5 com.github.mikephil.charting.interfaces.datasets.IBarDataSet
 * (library not served).
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

public interface IBarDataSet extends IDataSet<BarEntry> {
}
