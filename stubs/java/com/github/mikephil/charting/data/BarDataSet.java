/*
 * Stand-in for MPAndroidChart 2.2.5 com.github.mikephil.charting.data.BarDataSet (library not
 * served), with the fork's up/down colours (★). Keeps every setting; nothing is drawn.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {
    private float mBarSpace = 15f;
    private int mColorUp, mColorDown;

    public BarDataSet(List<BarEntry> yVals, String label) {
        super(yVals, label);
    }

    public void setBarSpacePercent(float percent) { mBarSpace = percent; }

    /** ★ Colour of bars at or above zero. */
    public void setColorUp(int color) { mColorUp = color; }

    /** ★ Colour of bars below zero. */
    public void setColorDown(int color) { mColorDown = color; }
}
