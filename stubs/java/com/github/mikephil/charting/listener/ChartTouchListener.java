/*
 * Stand-in for MPAndroidChart 2.2.5 com.github.mikephil.charting.listener.ChartTouchListener
 * (library not served): only its gesture type is used, in OnChartGestureListener.
 */
package com.github.mikephil.charting.listener;

public abstract class ChartTouchListener {
    public enum ChartGesture { }
}
