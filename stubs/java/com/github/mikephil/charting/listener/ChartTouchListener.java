/*
 * Stand-in for MPAndroidChart 2.2.5 com.github.mikephil.charting.listener.ChartTouchListener
 * (library not served): only its gesture names are used.
 */
package com.github.mikephil.charting.listener;

public abstract class ChartTouchListener {
    public enum ChartGesture {
        NONE, DRAG, X_ZOOM, Y_ZOOM, PINCH_ZOOM, ROTATE, SINGLE_TAP, DOUBLE_TAP, LONG_PRESS, FLING
    }
}
