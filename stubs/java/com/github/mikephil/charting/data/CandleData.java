/*
 * Stand-in for MPAndroidChart 2.2.5 com.github.mikephil.charting.data.CandleData (library not
 * served).
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ICandleDataSet;

import java.util.ArrayList;
import java.util.List;

public class CandleData extends ChartData<ICandleDataSet> {
    public CandleData(List<String> xVals, ICandleDataSet set) {
        super(xVals, new ArrayList<ICandleDataSet>());
        mDataSets.add(set);
    }
}
