/*
 * Stand-in for MPAndroidChart 2.2.5 com.github.mikephil.charting.data.LineData (library not
 * served), with the fork's centre value (★ setmCenterValue: the y value the chart is centred on).
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineData extends ChartData<ILineDataSet> {
    private float mCenterValue = Float.NaN;

    public LineData(List<String> xVals, List<ILineDataSet> sets) {
        super(xVals, sets);
    }

    public LineData(List<String> xVals, ILineDataSet set) {
        super(xVals, one(set));
    }

    private static List<ILineDataSet> one(ILineDataSet set) {
        List<ILineDataSet> l = new ArrayList<>();
        l.add(set);
        return l;
    }

    /** ★ */
    public void setmCenterValue(float value) { mCenterValue = value; }

    public float getmCenterValue() { return mCenterValue; }
}
