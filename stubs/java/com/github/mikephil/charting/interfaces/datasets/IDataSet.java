/*
 * Stand-in for MPAndroidChart 2.2.5 com.github.mikephil.charting.interfaces.datasets.IDataSet
 * (library not served): the read side of a data set.
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

public interface IDataSet<T extends Entry> {
    String getLabel();

    int getEntryCount();

    T getEntryForIndex(int index);

    List<T> getYVals();

    int getColor();

    int getColor(int index);

    List<Integer> getColors();

    boolean isHighlightEnabled();
}
