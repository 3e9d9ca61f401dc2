/*
 * Stand-in for MPAndroidChart 2.2.5 com.github.mikephil.charting.charts.Chart and
 * BarLineChartBase (library not served), flattened into one class: a plain View that keeps the
 * data and the settings handed to it, the highlighted values, the visible range and the touch
 * matrix. It draws no series, only its frame and the no-data text.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Keeps what callers hand it so tests can read it back. The visible x range comes only from a
 * stored left index and the handler's x scale, not from any drawn content area.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {
    private T mData;
    private OnChartGestureListener mGestureListener;
    private OnChartValueSelectedListener mSelectionListener;
    private Highlight[] mIndicesToHighlight;
    private final Legend mLegend = new Legend();
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    private boolean mDrawBorders;
    private float mBorderWidth = 1f;
    private int mBorderColor = 0xFF000000;
    private String mDescription = "Description";
    private String mNoDataText = "No chart data available.";
    private int mNoDataTextColor = 0xFF808080;
    private boolean mDragEnabled = true, mScaleXEnabled = true, mScaleYEnabled = true;
    private boolean mAutoScaleMinMax;
    private boolean mDragDeceleration = true;
    private float mDragDecelerationFriction = 0.9f;
    private final float[] mViewPortOffsets = new float[4];
    private float mLowestX;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** As in the library, null is refused and the chart keeps its data. */
    public void setData(T data) {
        if (data == null) return;
        mData = data;
        mIndicesToHighlight = null;
        notifyDataSetChanged();
    }

    public T getData() { return mData; }

    public void notifyDataSetChanged() {
        mViewPortHandler.refresh(mViewPortHandler.getMatrixTouch(), this, false);
    }

    public void setOnChartGestureListener(OnChartGestureListener l) { mGestureListener = l; }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) { mSelectionListener = l; }

    public void highlightValues(Highlight[] highs) {
        mIndicesToHighlight = highs == null || highs.length == 0 ? null : highs;
        invalidate();
    }

    public void highlightValue(Highlight high) {
        highlightValue(high, false);
    }

    /** Highlights (null clears) and, when asked, tells the selection listener, as a touch does. */
    public void highlightValue(Highlight high, boolean callListener) {
        Entry e = null;
        if (high != null && mData != null) {
            IDataSet<? extends Entry> set = mData.getDataSetByIndex(high.getDataSetIndex());
            if (set != null) {
                for (int i = 0; i < set.getEntryCount(); i++) {
                    if (set.getEntryForIndex(i).getXIndex() == high.getXIndex()) e = set.getEntryForIndex(i);
                }
            }
        }
        if (e == null) high = null;
        highlightValues(high == null ? null : new Highlight[]{high});
        if (callListener && mSelectionListener != null) {
            if (high == null) mSelectionListener.onNothingSelected();
            else mSelectionListener.onValueSelected(e, high.getDataSetIndex(), high);
        }
    }

    public void setDrawBorders(boolean enabled) { mDrawBorders = enabled; }

    public void setBorderWidth(float width) { mBorderWidth = width; }

    public void setBorderColor(int color) { mBorderColor = color; }

    public void setDescription(String desc) { mDescription = desc; }

    public void setNoDataText(String text) { mNoDataText = text; }

    /** ★ (fork) */
    public void setNoDataTextColor(int color) { mNoDataTextColor = color; }

    public void setDragEnabled(boolean enabled) { mDragEnabled = enabled; }

    public void setScaleEnabled(boolean enabled) { mScaleXEnabled = mScaleYEnabled = enabled; }

    public void setScaleYEnabled(boolean enabled) { mScaleYEnabled = enabled; }

    public Legend getLegend() { return mLegend; }

    public XAxis getXAxis() { return mXAxis; }

    public YAxis getAxisLeft() { return mAxisLeft; }

    public YAxis getAxisRight() { return mAxisRight; }

    public void setAutoScaleMinMaxEnabled(boolean enabled) { mAutoScaleMinMax = enabled; }

    public void setDragDecelerationEnabled(boolean enabled) { mDragDeceleration = enabled; }

    public void setDragDecelerationFrictionCoef(float coef) { mDragDecelerationFriction = coef; }

    /**
     * These offsets are only stored for the border rectangle in onDraw. Unlike the library, the
     * view port handler's content area is left unchanged.
     */
    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        mViewPortOffsets[0] = left;
        mViewPortOffsets[1] = top;
        mViewPortOffsets[2] = right;
        mViewPortOffsets[3] = bottom;
    }

    public ViewPortHandler getViewPortHandler() { return mViewPortHandler; }

    public int getXValCount() { return mData == null ? 0 : mData.getXValCount(); }

    /** Moves the left side of the visible range to the given x index. */
    public void moveViewToX(float xIndex) {
        // Unlike the library, the touch matrix is not translated; only this index moves, and it is
        // clamped when read. With 100 x values at x scale 4, 25 are visible, so moveViewToX(90)
        // gives a lowest index of 75 and a highest of ceil(75+25-1) = 99.
        mLowestX = xIndex;
        invalidate();
    }

    /** The number of x values shown at the current zoom (all of them at scale 1). */
    private float visibleRange() {
        return Math.max(1f, getXValCount() / mViewPortHandler.getScaleX());
    }

    public int getLowestVisibleXIndex() {
        float max = Math.max(0f, getXValCount() - visibleRange());
        return (int) Math.max(0f, Math.min(mLowestX, max));
    }

    public int getHighestVisibleXIndex() {
        int n = getXValCount();
        if (n == 0) return 0;
        return Math.min(n - 1, (int) Math.ceil(getLowestVisibleXIndex() + visibleRange() - 1));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mDrawBorders) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(mBorderColor);
            mPaint.setStrokeWidth(mBorderWidth);
            canvas.drawRect(mViewPortOffsets[0], mViewPortOffsets[1], getWidth() - mViewPortOffsets[2],
                    getHeight() - mViewPortOffsets[3], mPaint);
        }
        if (mData == null && mNoDataText != null && mNoDataText.length() > 0) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mNoDataTextColor);
            mPaint.setTextSize(14 * getResources().getDisplayMetrics().density);
            mPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mPaint);
        }
    }
}
