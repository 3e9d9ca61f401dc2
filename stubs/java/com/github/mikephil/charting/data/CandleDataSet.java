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

    public void setShadowColorSameAsCandle(boolean same) { mShadowColorSameAsCandle = same; }

    public void setShadowWidth(float width) { mShadowWidth = width; }

    public void setDecreasingColor(int color) { mDecreasingColor = color; }

    public void setIncreasingColor(int color) { mIncreasingColor = color; }

    public void setNeutralColor(int color) { mNeutralColor = color; }

    public void setDecreasingPaintStyle(Paint.Style style) { mDecreasingPaintStyle = style; }

    public void setIncreasingPaintStyle(Paint.Style style) { mIncreasingPaintStyle = style; }

    /** ★ */
    public void setColorUp(int color) { mColorUp = color; }

    /** ★ */
    public void setColorDown(int color) { mColorDown = color; }

    /** ★ One text label per candle (e.g. buy/sell signals); "" for none. */
    public void setValueFormatterStrs(String[] labels) { mValueFormatterStrs = labels; }

    /** ★ Decimal places of the value labels. */
    public void setValueDF(int decimals) { mValueDF = decimals; }

    /** ★ Label the highest and lowest price. */
    public void setDrawMaxMinValues(boolean enabled) { mDrawMaxMinValues = enabled; }
}
