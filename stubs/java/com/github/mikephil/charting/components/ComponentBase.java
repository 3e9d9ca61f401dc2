/*
 * Stand-in for MPAndroidChart 2.2.5 com.github.mikephil.charting.components.ComponentBase
 * (library not served): on/off and text colour of a chart part.
 */
package com.github.mikephil.charting.components;

public abstract class ComponentBase {
    private boolean mEnabled = true;
    private int mTextColor = 0xFF000000;

    public void setEnabled(boolean enabled) { mEnabled = enabled; }

    public void setTextColor(int color) { mTextColor = color; }
}
