/*
 * Stand-in for MPAndroidChart 2.2.5 com.github.mikephil.charting.interfaces.datasets.IDataSet
 * (library not served): the read side of a data set.
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface IDataSet<T extends Entry> {
    int getEntryCount();

    T getEntryForIndex(int index);
}
