/*
 * Stand-in for MPAndroidChart 2.2.5 com.github.mikephil.charting.data.ChartData (library not
 * served): the x labels and the data sets, kept as given.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData<T extends IDataSet<? extends Entry>> {
    protected List<String> mXVals;
    protected List<T> mDataSets;

    public ChartData(List<String> xVals) {
        mXVals = xVals == null ? new ArrayList<String>() : xVals;
        mDataSets = new ArrayList<>();
    }

    /**
     * Unlike the library, no y range is computed and sets are not checked against the x labels.
     */
    public ChartData(List<String> xVals, List<T> sets) {
        this(xVals);
        if (sets != null) mDataSets = sets;
    }

    public int getXValCount() { return mXVals.size(); }

    public List<T> getDataSets() { return mDataSets; }

    public int getDataSetCount() { return mDataSets.size(); }

    public T getDataSetByIndex(int index) {
        return index < 0 || index >= mDataSets.size() ? null : mDataSets.get(index);
    }
}
