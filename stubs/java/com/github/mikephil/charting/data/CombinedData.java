/*
 * Stand-in for MPAndroidChart 2.2.5 com.github.mikephil.charting.data.CombinedData (library not
 * served): line, candle and bar data over the same x labels; its data sets are theirs together
 * (line, bar, candle: the library's order).
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.List;

public class CombinedData extends ChartData<IDataSet<? extends Entry>> {
    private LineData mLineData;
    private CandleData mCandleData;
    private BarData mBarData;

    public CombinedData(List<String> xVals) {
        super(xVals);
    }

    public void setData(LineData data) { mLineData = data; rebuild(); }

    public void setData(CandleData data) { mCandleData = data; rebuild(); }

    public void setData(BarData data) { mBarData = data; rebuild(); }

    public LineData getLineData() { return mLineData; }

    public CandleData getCandleData() { return mCandleData; }

    private void rebuild() {
        mDataSets.clear();
        if (mLineData != null) mDataSets.addAll(mLineData.getDataSets());
        if (mBarData != null) mDataSets.addAll(mBarData.getDataSets());
        if (mCandleData != null) mDataSets.addAll(mCandleData.getDataSets());
    }
}
