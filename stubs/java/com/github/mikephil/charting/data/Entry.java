/*
 * Stand-in for MPAndroidChart 2.2.5 com.github.mikephil.charting.data.Entry (library not served):
 * a value at an x index, kept as given.
 */
package com.github.mikephil.charting.data;

public class Entry {
    private float mVal;
    private int mXIndex;

    public Entry(float val, int xIndex) {
        mVal = val;
        mXIndex = xIndex;
    }

    public float getVal() { return mVal; }

    public void setVal(float val) { mVal = val; }

    public int getXIndex() { return mXIndex; }
}
