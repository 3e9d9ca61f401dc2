/*
 * Stand-in for MPAndroidChart 2.2.5 com.github.mikephil.charting.data.CandleEntry (library not
 * served): high, low, open and close at an x index; its value is the middle of high and low, as in
 * the library.
 */
package com.github.mikephil.charting.data;

public class CandleEntry extends Entry {
    private float mShadowHigh, mShadowLow, mOpen, mClose;

    public CandleEntry(int xIndex, float shadowH, float shadowL, float open, float close) {
        super((shadowH + shadowL) / 2f, xIndex);
        mShadowHigh = shadowH;
        mShadowLow = shadowL;
        mOpen = open;
        mClose = close;
    }

    public void setHigh(float v) { mShadowHigh = v; setVal((mShadowHigh + mShadowLow) / 2f); }

    public void setLow(float v) { mShadowLow = v; setVal((mShadowHigh + mShadowLow) / 2f); }

    public float getOpen() { return mOpen; }

    public void setOpen(float v) { mOpen = v; }

    public float getClose() { return mClose; }

    public void setClose(float v) { mClose = v; }
}
