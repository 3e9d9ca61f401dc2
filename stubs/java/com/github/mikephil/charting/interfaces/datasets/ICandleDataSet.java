/*
 * Stand-in for MPAndroidChart 2.2.5 com.github.mikephil.charting.interfaces.datasets.ICandleDataSet
 * (library not served).
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.CandleEntry;

public interface ICandleDataSet extends IDataSet<CandleEntry> {
}
