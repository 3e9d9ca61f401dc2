/*
 * Stand-in for MPAndroidChart 2.2.5 com.github.mikephil.charting.highlight.Highlight (library not
 * served), with the fork's price-label format (★ setDf).
 */
package com.github.mikephil.charting.highlight;

import java.text.DecimalFormat;

public class Highlight {
    private final int mXIndex;
    private final int mDataSetIndex;
    private DecimalFormat mDf;

    public Highlight(int xIndex, int dataSetIndex) {
        mXIndex = xIndex;
        mDataSetIndex = dataSetIndex;
    }

    public int getXIndex() { return mXIndex; }

    public int getDataSetIndex() { return mDataSetIndex; }

    /** ★ Format of the crosshair's price label. */
    public void setDf(DecimalFormat df) { mDf = df; }
}
