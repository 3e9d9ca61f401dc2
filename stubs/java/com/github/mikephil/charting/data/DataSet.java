/*
 * Stand-in for MPAndroidChart 2.2.5 com.github.mikephil.charting.data.DataSet and BaseDataSet
 * (library not served), flattened into one class: the entries, the label, the colours and the
 * settings common to all data sets, kept as given.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> implements IDataSet<T> {
    protected List<T> mYVals;
    private final String mLabel;
    private List<Integer> mColors = new ArrayList<>();
    private boolean mHighlightEnabled = true;
    private boolean mDrawVerticalHighlight = true, mDrawHorizontalHighlight = true;
    private int mHighLightColor;
    private boolean mDrawValues = true;
    private float mValueTextSize = 17f;
    private int mValueTextColor;
    private YAxis.AxisDependency mAxisDependency = YAxis.AxisDependency.LEFT;

    /**
     * Unlike the library, the y minimum and maximum of the entries are not computed here.
     */
    public DataSet(List<T> yVals, String label) {
        mYVals = yVals == null ? new ArrayList<T>() : yVals;
        mLabel = label;
        mColors.add(0xFF8CEAFF);
    }

    @Override public int getEntryCount() { return mYVals.size(); }

    @Override public T getEntryForIndex(int index) { return mYVals.get(index); }

    public void setColor(int color) {
        mColors = new ArrayList<>();
        mColors.add(color);
    }

    public void setColors(List<Integer> colors) { mColors = colors; }

    public void setColors(int[] colors) {
        mColors = new ArrayList<>();
        for (int c : colors) mColors.add(c);
    }

    public void setHighlightEnabled(boolean enabled) { mHighlightEnabled = enabled; }

    public void setDrawVerticalHighlightIndicator(boolean enabled) { mDrawVerticalHighlight = enabled; }

    public void setDrawHorizontalHighlightIndicator(boolean enabled) { mDrawHorizontalHighlight = enabled; }

    public void setHighLightColor(int color) { mHighLightColor = color; }

    public void setDrawValues(boolean enabled) { mDrawValues = enabled; }

    /**
     * Kept as given, where the library converts the size from dp to pixels.
     */
    public void setValueTextSize(float size) { mValueTextSize = size; }

    public void setValueTextColor(int color) { mValueTextColor = color; }

    public void setAxisDependency(YAxis.AxisDependency dependency) { mAxisDependency = dependency; }
}
