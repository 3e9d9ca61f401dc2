/*
 * Stand-in for MPAndroidChart 2.2.5 com.github.mikephil.charting.components.XAxis (library not
 * served).
 */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition { TOP, BOTTOM }

    private XAxisPosition mPosition = XAxisPosition.TOP;

    public void setPosition(XAxisPosition pos) { mPosition = pos; }
}
