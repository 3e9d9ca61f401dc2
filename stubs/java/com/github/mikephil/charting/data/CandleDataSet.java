/*
 * Stand-in for MPAndroidChart 2.2.5 com.github.mikephil.charting.data.CandleDataSet (library not
 * served), with the members of the fork the app was built with (★): up/down colours, per-candle
 * value labels, label decimals, max/min labels. Keeps every setting; nothing is drawn.
 */
package com.github.mikephil.charting.data;

import android.graphics.Paint;

import com.github.mikephil.charting.interfaces.datasets.ICandleDataSet;

import java.util.List;

public class CandleDataSet extends DataSet<CandleEntry> implements ICandleDataSet {
    private boolean mShowCandleBar = true;
    private boolean mShadowColorSameAsCandle;
    private float mShadowWidth = 3f;
    private int mDecreasingColor, mIncreasingColor, mNeutralColor;
    private Paint.Style mDecreasingPaintStyle = Paint.Style.FILL, mIncreasingPaintStyle = Paint.Style.STROKE;
    private int mColorUp, mColorDown;
    private String[] mValueFormatterStrs;
    private int mValueDF;
    private boolean mDrawMaxMinValues;

    public CandleDataSet(List<CandleEntry> yVals, String label) {
        super(yVals, label);
    }

    public void setShowCandleBar(boolean show) { mShowCandleBar = show; }

    public boolean getShowCandleBar() { return mShowCandleBar; }

    public void setShadowColorSameAsCandle(boolean same) { mShadowColorSameAsCandle = same; }

    public boolean getShadowColorSameAsCandle() { return mShadowColorSameAsCandle; }

    public void setShadowWidth(float width) { mShadowWidth = width; }

    public float getShadowWidth() { return mShadowWidth; }

    public void setDecreasingColor(int color) { mDecreasingColor = color; }

    public int getDecreasingColor() { return mDecreasingColor; }

    public void setIncreasingColor(int color) { mIncreasingColor = color; }

    public int getIncreasingColor() { return mIncreasingColor; }

    public void setNeutralColor(int color) { mNeutralColor = color; }

    public int getNeutralColor() { return mNeutralColor; }

    public void setDecreasingPaintStyle(Paint.Style style) { mDecreasingPaintStyle = style; }

    public Paint.Style getDecreasingPaintStyle() { return mDecreasingPaintStyle; }

    public void setIncreasingPaintStyle(Paint.Style style) { mIncreasingPaintStyle = style; }

    public Paint.Style getIncreasingPaintStyle() { return mIncreasingPaintStyle; }

    /** ★ */
    public void setColorUp(int color) { mColorUp = color; }

    public int getColorUp() { return mColorUp; }

    /** ★ */
    public void setColorDown(int color) { mColorDown = color; }

    public int getColorDown() { return mColorDown; }

    /** ★ One text label per candle (e.g. buy/sell signals); "" for none. */
    public void setValueFormatterStrs(String[] labels) { mValueFormatterStrs = labels; }

    public String[] getValueFormatterStrs() { return mValueFormatterStrs; }

    /** ★ Decimal places of the value labels. */
    public void setValueDF(int decimals) { mValueDF = decimals; }

    public int getValueDF() { return mValueDF; }

    /** ★ Label the highest and lowest price. */
    public void setDrawMaxMinValues(boolean enabled) { mDrawMaxMinValues = enabled; }

    public boolean isDrawMaxMinValues() { return mDrawMaxMinValues; }
}
